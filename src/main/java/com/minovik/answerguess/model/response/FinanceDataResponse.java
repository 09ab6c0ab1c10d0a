/*
 * Gson-bound draw data with two views. Field luckyDraw is a single CoinCashItem, while commonDraw
 * wraps level, day and coin counters together with a list of the same CoinCashItem type. The items
 * are plain holders, and each class's toString nests the others' output, so logging the top object
 * prints every item in the list.
 */
package com.minovik.answerguess.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FinanceDataResponse {

  /**
   * The lucky_draw key maps to one item, not a list, so a JSON array here would not fit this
   * field.
   */
  @SerializedName("lucky_draw")
  private CoinCashItem luckyDraw;

  @SerializedName("common_draw")
  private CommonDrawData commonDraw;

  public CommonDrawData getCommonDraw() {
    return commonDraw;
  }

  public CoinCashItem getLuckyDraw() {
    return luckyDraw;
  }

  public void setCommonDraw(CommonDrawData commonDraw) {
    this.commonDraw = commonDraw;
  }

  public void setLuckyDraw(CoinCashItem luckyDraw) {
    this.luckyDraw = luckyDraw;
  }

  @Override
  public String toString() {
    return "FinanceDataResponse{" +
            "luckyDraw=" + luckyDraw +
            ", commonDraw=" + commonDraw +
            '}';
  }

  /**
   * One drawable entry: limitValue and currentValue are floats while coin and level are ints. Each
   * key missing from the JSON leaves its field at 0, false or null.
   */
  public static class CoinCashItem {
    private boolean display;
    private int id;
    private int coin;
    private int level;

    /**
     * The field is filled from limit_value, and nothing in this class ties it to currentValue or
     * keeps one below the other.
     */
    @SerializedName("limit_value")
    private float limitValue;

    @SerializedName("current_value")
    private float currentValue;
    private String desc;

    private String label;

    @SerializedName("left_top_label")
    private String leftTopLabel;

    public int getCoin() {
      return coin;
    }

    public float getCurrentValue() {
      return currentValue;
    }

    public String getDesc() {
      return desc;
    }

    public int getId() {
      return id;
    }

    public String getLabel() {
      return label;
    }

    public String getLeftTopLabel() {
      return leftTopLabel;
    }

    public int getLevel() {
      return level;
    }

    public float getLimitValue() {
      return limitValue;
    }

    public boolean isDisplay() {
      return display;
    }

    public void setCoin(int coin) {
      this.coin = coin;
    }

    public void setCurrentValue(float currentValue) {
      this.currentValue = currentValue;
    }

    public void setDesc(String desc) {
      this.desc = desc;
    }

    public void setDisplay(boolean display) {
      this.display = display;
    }

    public void setId(int id) {
      this.id = id;
    }

    /**
     * Returns this, unlike the void setters, so the label calls can be chained, e.g.
     * item.setLabel(a).setLeftTopLabel(b). None of the other setters can join such a chain.
     */
    public CoinCashItem setLabel(String label) {
      this.label = label;
      return this;
    }

    public CoinCashItem setLeftTopLabel(String leftTopLabel) {
      this.leftTopLabel = leftTopLabel;
      return this;
    }

    public void setLevel(int level) {
      this.level = level;
    }

    public void setLimitValue(float limitValue) {
      this.limitValue = limitValue;
    }

    @Override
    public String toString() {
      return "CoinCashItem{" +
              "display=" + display +
              ", id=" + id +
              ", coin=" + coin +
              ", level=" + level +
              ", limitValue=" + limitValue +
              ", currentValue=" + currentValue +
              ", desc='" + desc + '\'' +
              ", label='" + label + '\'' +
              ", leftTopLabel='" + leftTopLabel + '\'' +
              '}';
    }
  }

  public static class CommonDrawData {

    @SerializedName("current_level")
    private int currentLevel;

    @SerializedName("current_day")
    private int currentDay;

    @SerializedName("current_coin")
    private int currentCoin;

    /**
     * The JSON key coin_cash fills coinDrawList. If the key is missing the list is null, not
     * empty, so code that iterates it must check for null first.
     */
    @SerializedName("coin_cash")
    private List<CoinCashItem> coinDrawList;

    public List<CoinCashItem> getCoinDrawList() {
      return coinDrawList;
    }

    public int getCurrentCoin() {
      return currentCoin;
    }

    public int getCurrentDay() {
      return currentDay;
    }

    public int getCurrentLevel() {
      return currentLevel;
    }

    public void setCoinDrawList(List<CoinCashItem> coinDrawList) {
      this.coinDrawList = coinDrawList;
    }

    public void setCurrentCoin(int currentCoin) {
      this.currentCoin = currentCoin;
    }

    public void setCurrentDay(int currentDay) {
      this.currentDay = currentDay;
    }

    public void setCurrentLevel(int currentLevel) {
      this.currentLevel = currentLevel;
    }

    @Override
    public String toString() {
      // Field coinDrawList prints through List.toString, which calls each CoinCashItem.toString in
      // list order.
      return "CommonDrawData{" +
              "currentLevel=" + currentLevel +
              ", currentDay=" + currentDay +
              ", currentCoin=" + currentCoin +
              ", coinDrawList=" + coinDrawList +
              '}';
    }
  }
}
