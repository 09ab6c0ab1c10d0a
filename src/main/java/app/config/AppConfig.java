package app.config;

import com.torsalia.game.R;

import lib.game.app.base.api.ApiConfig;

/**
 * This app's settings: its names, the SDK keys and ids, the layouts and art of the launcher, share
 * page and privacy dialogs.
 */
public class AppConfig {
    public static final String gameName = "answerguess";
    public static final String gameDisplayName = "答题赢红包";
    /** Sent as access_token with page URLs and mixed into request signatures. */
    public static final String encryptKey = "a7f3c91e5d2b4068";
    /** The app key the server registers devices under. */
    public static final String appKey = "answerguess_android";
    /** Host of the share download page, on the game's server. */
    public static final String cdnHost = ApiConfig.BASE_URL + "cdn";

    public static final String wechatAppId = "wx5e3a1c9b7d2f4a60";
    public static final String umengAppKey = "64f1c2a8b2f6a14c5e0d3b71";
    public static final String umengPushSecret = "9c1d5e7a3b2f4c6d8e0a1b3c5d7e9f21";
    public static final String appCenterSecret = "3f2b6c1e-8d4a-4b7e-9c2d-5a1f0e6b7c84";
    public static final String toponAppId = "a64f1c2a8b2f6a";
    /** TopOn key; also the splash placement id. */
    public static final String toponAppKey = "b64f1c2a9c3d7e";
    /** TopOn splash fallback ad source, used when no placement config has been fetched yet. */
    public static final String splashAdConfig = "{\"unit_id\":\"887421\",\"nw_firm_id\":15}";
    public static final String pangleAppId = "5421873";
    /** Pangle express banner code id of the settings page. */
    public static final String ttSlotId = "948652113";

    public static final int privacyDialogLayout = R.layout.dialog_privacy;
    public static final int privacySubDialogLayout = R.layout.dialog_privacy_retry;
    public static final int wechatLoginLayout = R.layout.activity_wechat_login;

    public static final int loginBgRes = R.drawable.login_bg;
    public static final int logoRes = R.drawable.logo;
    public static final int loginButtonBgRes = R.drawable.login_button_bg;
    public static final int launcherIconRes = R.drawable.ic_launcher;
}
