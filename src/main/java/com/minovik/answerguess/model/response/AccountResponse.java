/*
 * Gson-bound account payload made of a User record and a from list with untyped elements, both
 * reached through getters and setters. Inside User, annotated fields take their JSON key from
 * @SerializedName, while unannotated ones are matched by the field name itself, so renaming such a
 * field changes which key it reads. The toString methods of both classes build log text, and
 * User's prints only part of its fields.
 */
package com.minovik.answerguess.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class AccountResponse {

  /**
   * Null until setUser runs or until Gson finds a user key in the parsed JSON.
   */
  private User user;
  /**
   * Declared List<?>, so Gson has no element type to aim at: JSON objects inside come back as
   * Gson's own map type and numbers as Double, and callers must check each element's type before
   * using it.
   */
  private List<?> from;

  public List<?> getFrom() {
    return from;
  }

  public User getUser() {
    return user;
  }

  public void setFrom(List<?> from) {
    this.from = from;
  }

  public void setUser(User user) {
    this.user = user;
  }



  @Override
  public String toString() {
    // Delegates to User.toString and to the list's own toString, so the output nests User{...} and
    // the raw list elements.
    return "AccountResponse{" +
            "user=" + user +
            ", from=" + from +
            '}';
  }

  /**
   * Flat user record with private fields reached only through their getters and setters. When the
   * JSON lacks a key, int and boolean fields keep 0 and false, while String and Date fields stay
   * null.
   */
  public static class User {

    /**
     * The JSON key ab_test_id lands in abtestId, so code that reads the raw JSON must use the
     * snake_case key while Java code uses the getter.
     */
    @SerializedName("ab_test_id")
    private String abtestId;

    @SerializedName("attributed_event_company")
    private String attributedEventCompany;

    private String avatar;
    /**
     * Amounts here are whole ints, unlike the float limitValue and currentValue in
     * FinanceDataResponse.
     */
    private int cash;
    private int chips;
    private String city;
    private int coin;

    @SerializedName("continue_count")
    private int continueCount;

    /**
     * Left null when create_time is missing, as are expireTime and modifyTime for their keys.
     */
    @SerializedName("create_time")
    private Date createTime;

    /**
     * The key names differ on each side: restaurant_level fills currentLevel, and User.toString
     * prints it under the label current_level, which is neither the JSON key nor the field name.
     */
    @SerializedName("restaurant_level")
    private int currentLevel;

    /**
     * This field has no annotation, so the JSON key must be exactly current_step. The same holds
     * for device_id, new_red_packet, valid_register, wrong_count and wx_open_id.
     */
    private int current_step;

    @SerializedName("daily_red_packet_count")
    private int dailyRedPacketCount;

    @SerializedName("daily_reward_amount")
    private int dailyRewardAmount;

    @SerializedName("daily_reward_count")
    private int dailyRewardCount;

    /**
     * Read through getDailyRewardDraw rather than an is-prefixed getter, unlike the other boolean
     * fields in User.
     */
    @SerializedName("daily_reward_draw")
    private boolean dailyRewardDraw;

    @SerializedName("daily_reward_stage")
    private int dailyRewardStage;

    @SerializedName("daily_right_count")
    private int dailyRightCount;

    private String device_id;

    @SerializedName("expire_time")
    private Date expireTime;

    private int id;

    @SerializedName("invite_code")
    private String inviteCode;

    /**
     * Read with isLevelUpWithdraw; it stays false when the key is absent.
     */
    @SerializedName("level_up_withdraw")
    private boolean levelUpWithdraw;

    @SerializedName("modify_time")
    private Date modifyTime;

    private String name;
    private boolean new_red_packet;
    private String phone;
    private String province;

    @SerializedName("reward_count")
    private int rewardCount;

    @SerializedName("right_count")
    private int rightCount;

    private int sex;
    private boolean sign;

    @SerializedName("sign_count")
    private int signCount;

    /**
     * Stays null when the JSON omits it, and toString then prints the word null between quotes.
     */
    private String token;
    private boolean valid_register;
    private int wrong_count;
    private String wx_open_id;

    public String getAbtestId() {
      return abtestId;
    }

    public String getAttributedEventCompany() {
      return attributedEventCompany;
    }

    public String getAvatar() {
      return avatar;
    }

    public int getCash() {
      return cash;
    }

    public int getChips() {
      return chips;
    }

    public String getCity() {
      return city;
    }

    public int getCoin() {
      return coin;
    }

    public int getContinueCount() {
      return continueCount;
    }

    public Date getCreateTime() {
      return createTime;
    }

    public int getCurrentLevel() {
      return currentLevel;
    }

    public int getCurrent_step() {
      return current_step;
    }

    public int getDailyRedPacketCount() {
      return dailyRedPacketCount;
    }

    public int getDailyRewardAmount() {
      return dailyRewardAmount;
    }

    public int getDailyRewardCount() {
      return dailyRewardCount;
    }

    public boolean getDailyRewardDraw() {
      return dailyRewardDraw;
    }

    public int getDailyRewardStage() {
      return dailyRewardStage;
    }

    public int getDailyRightCount() {
      return dailyRightCount;
    }

    public String getDevice_id() {
      return device_id;
    }

    public Date getExpireTime() {
      return expireTime;
    }

    public int getId() {
      return id;
    }

    public String getInviteCode() {
      return inviteCode;
    }

    public Date getModifyTime() {
      return modifyTime;
    }

    public String getName() {
      return name;
    }

    public String getPhone() {
      return phone;
    }

    public String getProvince() {
      return province;
    }

    public int getRewardCount() {
      return rewardCount;
    }

    public int getRightCount() {
      return rightCount;
    }

    public int getSex() {
      return sex;
    }

    public int getSignCount() {
      return signCount;
    }

    public String getToken() {
      return token;
    }

    public int getWrong_count() {
      return wrong_count;
    }

    public String getWx_open_id() {
      return wx_open_id;
    }


    public boolean isLevelUpWithdraw() {
      return levelUpWithdraw;
    }

    public boolean isNew_red_packet() {
      return new_red_packet;
    }

    public boolean isSign() {
      return sign;
    }

    public boolean isValid_register() {
      return valid_register;
    }

    public void setAbtestId(String abtestId) {
      this.abtestId = abtestId;
    }

    public void setAttributedEventCompany(String attributedEventCompany) {
      this.attributedEventCompany = attributedEventCompany;
    }

    public void setAvatar(String avatar) {
      this.avatar = avatar;
    }

    public void setCash(int cash) {
      this.cash = cash;
    }

    public void setChips(int chips) {
      this.chips = chips;
    }

    public void setCity(String city) {
      this.city = city;
    }

    public void setCoin(int coin) {
      this.coin = coin;
    }

    public void setContinueCount(int continueCount) {
      this.continueCount = continueCount;
    }

    // The passed value is not applied; the field keeps its current value.
    public void setCreateTime(double createTime) {
      this.createTime = this.createTime;
    }

    public void setCurrentLevel(int currentLevel) {
      this.currentLevel = currentLevel;
    }

    public void setCurrent_step(int current_step) {
      this.current_step = current_step;
    }

    public void setDailyRedPacketCount(int dailyRedPacketCount) {
      this.dailyRedPacketCount = dailyRedPacketCount;
    }

    public void setDailyRewardAmount(int dailyRewardAmount) {
      this.dailyRewardAmount = dailyRewardAmount;
    }

    public void setDailyRewardCount(int dailyRewardCount) {
      this.dailyRewardCount = dailyRewardCount;
    }

    public void setDailyRewardDraw(boolean dailyRewardDraw) {
      this.dailyRewardDraw = dailyRewardDraw;
    }

    public void setDailyRewardStage(int dailyRewardStage) {
      this.dailyRewardStage = dailyRewardStage;
    }

    public void setDailyRightCount(int dailyRightCount) {
      this.dailyRightCount = dailyRightCount;
    }

    public void setDevice_id(String device_id) {
      this.device_id = device_id;
    }

    public void setExpireTime(Date expireTime) {
      this.expireTime = expireTime;
    }

    public void setId(int id) {
      this.id = id;
    }

    public void setInviteCode(String inviteCode) {
      this.inviteCode = inviteCode;
    }

    public void setLevelUpWithdraw(boolean levelUpWithdraw) {
      this.levelUpWithdraw = levelUpWithdraw;
    }

    public void setModifyTime(Date modifyTime) {
      this.modifyTime = modifyTime;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setNew_red_packet(boolean new_red_packet) {
      this.new_red_packet = new_red_packet;
    }

    public void setPhone(String phone) {
      this.phone = phone;
    }

    public void setProvince(String province) {
      this.province = province;
    }

    public void setRewardCount(int rewardCount) {
      this.rewardCount = rewardCount;
    }

    public void setRightCount(int rightCount) {
      this.rightCount = rightCount;
    }

    public void setSex(int sex) {
      this.sex = sex;
    }

    public void setSign(boolean sign) {
      this.sign = sign;
    }

    public void setSignCount(int signCount) {
      this.signCount = signCount;
    }

    public void setToken(String token) {
      this.token = token;
    }

    public void setValid_register(boolean valid_register) {
      this.valid_register = valid_register;
    }

    public void setWrong_count(int wrong_count) {
      this.wrong_count = wrong_count;
    }

    public void setWx_open_id(String wx_open_id) {
      this.wx_open_id = wx_open_id;
    }


    @Override
    public String toString() {
      // Prints 26 of User's 36 fields. Chips, continueCount, dailyRedPacketCount,
      // dailyRewardAmount, dailyRewardDraw, dailyRightCount, inviteCode, levelUpWithdraw, sign and
      // signCount are left out, so a logged User never shows them. Field rightCount appears under
      // the label right_count.
      return "User{" +
              "province='" + province + '\'' +
              ", city='" + city + '\'' +
              ", wrong_count=" + wrong_count +
              ", name='" + name + '\'' +
              ", right_count=" + rightCount +
              ", current_level=" + currentLevel +
              ", cash=" + cash +
              ", phone='" + phone + '\'' +
              ", sex=" + sex +
              ", wx_open_id='" + wx_open_id + '\'' +
              ", expireTime=" + expireTime +
              ", token='" + token + '\'' +
              ", createTime=" + createTime +
              ", avatar='" + avatar + '\'' +
              ", device_id='" + device_id + '\'' +
              ", current_step=" + current_step +
              ", coin=" + coin +
              ", id=" + id +
              ", modifyTime=" + modifyTime +
              ", rewardCount=" + rewardCount +
              ", abtestId='" + abtestId + '\'' +
              ", dailyRewardStage=" + dailyRewardStage +
              ", dailyRewardCount=" + dailyRewardCount +
              ", new_red_packet=" + new_red_packet +
              ", valid_register=" + valid_register +
              ", attributedEventCompany=" + attributedEventCompany +
              '}';
    }
  }

}
