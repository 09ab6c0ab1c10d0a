// Stand-in for the game's server: one account as the server keeps it in memory (see GameServer).
package gameserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * A user of the game server. Fields are public so runs and tests can read and set the state
 * directly (coins, level); the server changes them only while holding its own lock.
 */
public class User {
    public final int id;
    public final String token;
    public final String inviteCode;
    /** Null for users made by createUser; set for users made by user/register/. */
    public final String deviceId;
    public final long createTime = System.currentTimeMillis();

    public String name;
    public int coins;
    public int level;
    public String wxOpenId;
    public String oaid;
    /** The user whose invite code this user entered, or null. */
    public User invitedBy;
    /** How many users entered this user's invite code. */
    public int invitees;
    /** The cash options offered to this user ({id, coins, level needed}); null: the server's own. */
    public int[][] options;

    User(int id, String token, String inviteCode, String deviceId, String name, int coins, int level) {
        this.id = id;
        this.token = token;
        this.inviteCode = inviteCode;
        this.deviceId = deviceId;
        this.name = name;
        this.coins = coins;
        this.level = level;
    }

    /** The `user` object of AccountResponse (JSON keys as the app reads them). */
    Map<String, Object> toJson() {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("token", token);
        m.put("name", name);
        m.put("avatar", "");
        m.put("coin", coins);
        // cash in fen: 10000 coins = 1 yuan = 100 fen
        m.put("cash", coins / 100);
        m.put("restaurant_level", level);
        m.put("invite_code", inviteCode);
        m.put("device_id", deviceId);
        m.put("wx_open_id", wxOpenId);
        m.put("valid_register", deviceId != null);
        m.put("create_time", iso.format(new Date(createTime)));
        return m;
    }

    @Override
    public String toString() {
        return "User{id=" + id + ", name=" + name + ", coins=" + coins + ", level=" + level
                + ", inviteCode=" + inviteCode + ", wxOpenId=" + wxOpenId + '}';
    }
}
