/*
 * Drives WeChat login from end to end. A press on MainActivity's login button, or a direct
 * WechatManager.login call, sends a SendAuth request that WXAPIFactory.SENT collects, and the app
 * then starts WXEntryActivity with the reply. answerWith runs that activity, which passes the code
 * on to the game server. Tests then check the toasts, UserStore, Prefs and the server's own user
 * record. buildResponseIntent lets a test choose the reply code, server.answerNext scripts one
 * failing server answer, and stopping the server produces a network error.
 */
package com.torsalia.game.wechat;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.minovik.answerguess.model.response.AccountResponse;
import com.minovik.answerguess.ui.activity.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torsalia.game.AppTestBase;
import com.torsalia.game.R;
import com.torsalia.game.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.common.util.Prefs;
import app.game.core.presenter.view.AccountView;
import app.session.UserStore;
import app.session.WechatManager;
import gameserver.GameServer;
import gameserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat login: MainActivity's button, the WeChat stand-in's answer, WXEntryActivity and the game server. */
public class WechatLoginTest extends AppTestBase {

    @Before
    public void clearWechat() throws ReflectiveOperationException {
        // MobclickAgent.profile is static, so it is cleared to make sure the "wx:" check sees only
        // this test's sign-in.
        MobclickAgent.profile = null;
    }

    @Test
    public void loginButtonSignsInThroughWechatAndServerThenEntersGame() {
        // an earlier account, signed out in this process, is still cached
        signIn(server.createUser(null, 0, 1));
        // The token is read before clearLogin, so the login that follows starts after a token was
        // already loaded in this process.
        UserStore.getInstance().getToken();
        UserStore.getInstance().clearLogin();
        MainActivity main = openLoginScreen();
        main.findViewById(R.id.bt_login).performClick();
        // The second press comes while the first login is still pending; it must send no request
        // and start no activity.
        main.findViewById(R.id.bt_login).performClick();
        // wechatAnswer takes the first started activity, so the null check below sees only what a
        // second press might have started.
        Intent answer = wechatAnswer();
        assertNull("a second press while logging in sends nothing", shadowOf(app).getNextStartedActivity());
        assertEquals(1, WXAPIFactory.SENT.size());
        // The auth request asks for the user-info scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.SENT.get(0)).scope);

        answerWith(answer);
        assertTrue(ShadowToast.showedToast("登录成功~"));
        assertTrue(UserStore.getInstance().isWechatLogin());
        // The saved token must belong to a real server user. A device ID, the open ID and the
        // invite code show that the whole register-and-login exchange ran.
        User u = server.findByToken(Prefs.getString("user_token", ""));
        assertNotNull("the token saved is the server's", u);
        assertNotNull(u.deviceId);
        assertEquals(u.wxOpenId, Prefs.getString("user_wx_open_id", ""));
        assertEquals(u.inviteCode, Prefs.getString("user_invite_code", ""));
        assertEquals(u.token, UserStore.getInstance().getToken());
        assertEquals("wx:" + u.id, MobclickAgent.profile);
        // After a short idle the login frame is gone from the view tree, not merely hidden.
        idle(500);
        assertNull("launcher removed: the game shows", main.findViewById(R.id.fl_login));
    }

    @Test
    public void deniedCancelledOrFailedLoginFailsAndFreesTheButton() {
        MainActivity main = openLoginScreen();
        main.findViewById(R.id.bt_login).performClick();
        wechatAnswer();
        // The reply carries the code the denial toast checks for; the generic failure toast
        // follows it.
        answerWith(WXAPIFactory.buildResponseIntent(app, ConstantsAPI.COMMAND_SENDAUTH, -4));
        waitFor(() -> ShadowToast.showedToast("拒绝授权微信登录"), "the denial toast");
        assertTrue(ShadowToast.showedToast("登录失败，请稍后重试~"));
        assertFalse(UserStore.getInstance().isWechatLogin());

        // Resetting the toasts makes the next round's assertions see only new toasts.
        ShadowToast.reset();
        main.findViewById(R.id.bt_login).performClick();
        assertNotNull("the button works again", wechatAnswer());
        answerWith(WXAPIFactory.buildResponseIntent(app, ConstantsAPI.COMMAND_SENDAUTH, -2));
        waitFor(() -> ShadowToast.showedToast("取消了微信登录"), "the cancel toast");
        assertTrue(ShadowToast.showedToast("登录失败，请稍后重试~"));
        assertFalse(UserStore.getInstance().isWechatLogin());
        // A cancelled login leaves no token in Prefs.
        assertEquals("" , Prefs.getString("user_token", ""));

        ShadowToast.reset();
        main.findViewById(R.id.bt_login).performClick();
        wechatAnswer();
        answerWith(WXAPIFactory.buildResponseIntent(app, ConstantsAPI.COMMAND_SENDAUTH, -1));   // sending failed
        waitFor(() -> ShadowToast.showedToast("登录失败，请稍后重试~"), "the failure toast");
        // Even after a failed send the button takes a new press.
        main.findViewById(R.id.bt_login).performClick();
        assertNotNull("the button works again", wechatAnswer());
    }

    @Test
    public void repeatedCodeIsTrackedAndStillSignsIn() {
        List<Object> results = new ArrayList<>();
        // Calls the manager directly with a recorder, bypassing the button, so each outcome can be
        // counted.
        WechatManager.getInstance().login(recorder(results));
        Intent answer = wechatAnswer();
        answerWith(answer);
        waitFor(() -> results.size() == 1, "the first login");
        // Replaying the same intent delivers the same code twice. This is logged exactly once as
        // wechat_code_issue_happen and still signs in.
        answerWith(answer);
        waitFor(() -> results.size() == 2, "the second login");

        assertTrue(results.get(0) instanceof AccountResponse && results.get(1) instanceof AccountResponse);
        assertEquals(1, MobclickAgent.EVENTS.stream().filter("wechat_code_issue_happen"::equals).count());
        // same device, same server user
        assertEquals(((AccountResponse) results.get(0)).getUser().getId(), ((AccountResponse) results.get(1)).getUser().getId());
    }

    @Test
    public void registerFailureNetworkErrorOrNoUserEndInFailedLogin() {
        List<Object> results = new ArrayList<>();
        WechatManager.getInstance().login(recorder(results));
        Intent answer = wechatAnswer();

        // Only the next register call fails, so this login ends as "failed" and saves no token.
        server.answerNext("user/register/", GameServer.BAD_PARAM, "缺少设备信息");
        answerWith(answer);
        waitFor(() -> results.size() == 1, "register failure");
        assertEquals("failed", results.get(0));
        assertEquals("", Prefs.getString("user_token", ""));

        // The port is kept so that the restart in finally binds the same address the app calls.
        int port = server.getPort();
        server.stop();
        try {
            // A fresh reply with code 0, the one that goes on to the server, makes the stopped
            // server produce a network error.
            answerWith(WXAPIFactory.buildResponseIntent(app, ConstantsAPI.COMMAND_SENDAUTH, 0));
            waitFor(() -> results.size() == 2, "network error");
        } finally {
            server = GameServer.start(port);
        }
        assertEquals("failed", results.get(1));

        // A wx_login answer of 1008 fails the login and shows the server's message, with a leading
        // space.
        server.answerNext("user/wx_login/", 1008, "账号异常");
        answerWith(WXAPIFactory.buildResponseIntent(app, ConstantsAPI.COMMAND_SENDAUTH, 0));
        waitFor(() -> results.size() == 3, "wx_login without user");
        assertEquals("failed", results.get(2));
        waitFor(() -> ShadowToast.showedToast(" 账号异常"), "the server's message");

        ShadowToast.reset();
        // A BAD_PARAM answer also fails the login, but its message is never shown.
        server.answerNext("user/wx_login/", GameServer.BAD_PARAM, "微信授权失败，请重试");
        answerWith(WXAPIFactory.buildResponseIntent(app, ConstantsAPI.COMMAND_SENDAUTH, 0));
        waitFor(() -> results.size() == 4, "wx_login with another code");
        assertEquals("failed", results.get(3));
        idle(1000);
        assertFalse("other codes show no message", ShadowToast.showedToast(" 微信授权失败，请重试"));
        assertFalse(UserStore.getInstance().isWechatLogin());
    }

    /** MainActivity for a new user who agreed to the privacy policy, at the login button. */
    private MainActivity openLoginScreen() {
        // The privacy flag and the granted permissions keep any consent dialog or permission
        // prompt away from the login screen.
        Prefs.putBoolean("privacyConformed", true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class, null);
        // Three seconds lets the launcher reach the login frame.
        idle(3000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_login).getVisibility());
        return main;
    }

    /** The intent the WeChat stand-in started in answer to the request. */
    private Intent wechatAnswer() {
        // A short idle lets the request go out and the reply activity start.
        idle(100);
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertNotNull("WeChat answered", answer);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        return answer;
    }

    /** Starts WXEntryActivity with WeChat's answer, as the system does, and lets it finish. */
    private void answerWith(Intent answer) {
        // Unlike ShareTest's answer, this helper does not check the intent for null; callers get
        // it from wechatAnswer, which already has.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        waitFor(entry::isFinishing, "WXEntryActivity to finish");
    }

    /** Records the login outcome: the account on success, "failed" on failure. */
    private static AccountView recorder(List<Object> results) {
        // Outcomes are appended in order, so tests wait on the list size to know that each login
        // has finished.
        return new AccountView() {
            @Override
            public void showFailure() {
                results.add("failed");
            }

            @Override
            public void showAccount(AccountResponse response) {
                results.add(response);
            }
        };
    }
}
