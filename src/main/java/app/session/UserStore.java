/*
 * Caches the signed-in user's token, name, avatar, invite code and id in memory, backed by Prefs.
 * Each synchronized getter loads its field from Prefs only while the field is empty or zero.
 * saveUser writes a user to Prefs and clears the cache, so the next reads pick up the new values.
 * The WeChat login flag and the privacy-agreement flag live only in Prefs and are read and written
 * directly.
 */
package app.session;

import com.minovik.answerguess.model.response.AccountResponse;

import app.util.UmengAnalytics;
import app.common.util.Prefs;
import app.common.util.StringUtils;
import app.core.main.util.PrivacyHelper;

public class UserStore {
    public static class SingletonHolder {
        public static final UserStore INSTANCE = new UserStore();

        public static UserStore getInstance() {
            return INSTANCE;
        }
    }

    public static UserStore getInstance() {
        return UserStore.SingletonHolder.getInstance();
    }

    public String token;
    public String name;
    public String avatar;
    public String inviteCode;
    public int userId;

    public synchronized String getAvatar() {
        if (StringUtils.isEmpty(avatar)) {
            // If Prefs holds an empty string, the field stays empty, so every later call reads
            // Prefs again; the other string getters work the same way.
            avatar = Prefs.getString("user_avatar", "");
        }
        return avatar;
    }

    public synchronized int getUserId() {
        // Zero doubles as "not loaded", so a stored id of 0 is reread from Prefs on every call.
        if (userId == 0) {
            userId = Prefs.getInt("user_id", 0);
        }
        return userId;
    }

    public synchronized String getInviteCode() {
        if (StringUtils.isEmpty(inviteCode)) {
            inviteCode = Prefs.getString("user_invite_code", "");
        }
        return inviteCode;
    }

    public synchronized String getName() {
        if (StringUtils.isEmpty(name)) {
            name = Prefs.getString("user_name", "");
        }
        return name;
    }

    public synchronized String getToken() {
        if (StringUtils.isEmpty(token)) {
            token = Prefs.getString("user_token", "");
        }
        return token;
    }

    public boolean isWechatLogin() {
        return Prefs.getBoolean("is_wechat_login", false);
    }

    public void clearLogin() {
        Prefs.putBoolean("is_wechat_login", false);
        // Only the two flags are reset; the token, name and other stored values stay both in Prefs
        // and in the cached fields.
        Prefs.putBoolean(PrivacyHelper.KEY_AGREED, false);
    }

    /**
     * Writes Prefs and drops the cached fields, so the getters read this user. The user must be
     * non-null.
     */
    public synchronized void saveUser(AccountResponse.User user) {
        UmengAnalytics.getInstance().onEvent("update_user_info");
        Prefs.putString("user_token", user.getToken());
        Prefs.putString("user_name", user.getName());
        Prefs.putString("user_avatar", user.getAvatar());
        Prefs.putString("user_invite_code", user.getInviteCode());
        // This key, the attribute, the level and the open id below have no getter here and are
        // only written.
        Prefs.putString("user_ab_test_id", user.getAbtestId());
        Prefs.putString("user_attribute", user.getAttributedEventCompany());
        Prefs.putInt("user_id", user.getId());
        Prefs.putInt("user_current_level", user.getCurrentLevel());
        Prefs.putString("user_wx_open_id", user.getWx_open_id());
        // Dropping the cache instead of copying from user means the getters always reload whatever
        // was just written to Prefs.
        token = name = avatar = inviteCode = null;
        userId = 0;
    }

    public void setWechatLogin() {
        Prefs.putBoolean("is_wechat_login", true);
    }
}
