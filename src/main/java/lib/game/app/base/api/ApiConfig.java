package lib.game.app.base.api;

import com.torsalia.game.R;

import app.location.AppContext;

/**
 * The server's addresses, all built on the string setting server_url: the API base, the game
 * page, and the H5 pages the browser opens.
 */
public class ApiConfig {
    public static final String BASE_URL = AppContext.getContext().getString(R.string.server_url);
    private static final String H5 = BASE_URL + "h5/";

    /** The game's own page, pre-loaded in the pooled web view. */
    public static final String baseUrl = H5 + "game.html";
    public static final String privacyUrl = H5 + "privacy.html";
    public static final String privacyPolicyUrl = privacyUrl;
    public static final String eulaUrl = H5 + "agreement.html";
    public static final String userAgreementUrl = eulaUrl;
    public static final String agreementUrl = eulaUrl;
    public static final String aboutUsUrl = H5 + "about.html";
    public static final String helpUrl = H5 + "help.html";
    public static final String withdrawUrl = H5 + "withdraw.html";
    public static final String shareUrl = H5 + "share.html";
    public static final String inviteProfitsUrl = H5 + "invite_profits.html";
    public static final String inviteListUrl = H5 + "invite_list.html";
    public static final String withdrawInvitationUrl = H5 + "withdraw_invitation.html";
    public static final String withdrawRecordsUrl = H5 + "withdraw_records.html";
}
