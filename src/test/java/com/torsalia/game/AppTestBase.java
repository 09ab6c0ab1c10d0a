package com.torsalia.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.distribute.Distribute;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import com.minovik.answerguess.ui.activity.MainActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.util.Prefs;
import app.session.UserStore;
import app.ui.toast.ToastManager;
import app.util.WechatHelper;
import butterknife.internal.DebouncingOnClickListener;
import gameserver.GameServer;
import gameserver.User;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on the app as the manifest joins it (MinovikApp), with the game-server stand-in on
 * the port the app's server_url names. Fresh prefs per test; the user cache is emptied.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public abstract class AppTestBase {
    protected static GameServer server;
    protected Application app;

    @Before
    public void setUpApp() {
        if (server == null) {
            server = GameServer.start(AppStart.PORT);
            server.trustInThisProcess();
        }
        app = RuntimeEnvironment.getApplication();
        UserStore store = UserStore.getInstance();
        store.token = store.name = store.avatar = store.inviteCode = null;
        store.userId = 0;
        // The app's WeChat API keeps the application it was made with; each test has a new one.
        setStatic(WechatHelper.class, "api", null);
        // ButterKnife's click debouncer stays off, and the toast queue stays blocked, when a test
        // ends before their posted re-enable or dismiss ran.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        ToastManager.getInstance().current = ToastManager.getInstance().next = null;
        // what the stand-ins recorded, and activities started, in earlier tests
        WXAPIFactory.SENT.clear();
        MobclickAgent.EVENTS.clear();
        UMCrash.REPORTS.clear();
        Cocos2dxJavascriptJavaBridge.clearEvaluatedScripts();
        server.appCenterEvents.clear();
        AppStart.useAppCenterStandIn(app, server.appCenterUrl());
        // each test starts the launcher as in a new process; old launchers stop listening
        setStatic(MainActivity.class, "isPermissionHandled", false);
        setStatic(MainActivity.class, "launcherView", null);
        Map<Object, ?> subscribers = (Map<Object, ?>) get(EventBus.getDefault(), "typesBySubscriber");
        for (Object s : new ArrayList<>(subscribers.keySet())) {
            if (s instanceof MainActivity) {
                EventBus.getDefault().unregister(s);
            }
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // dropped
        }
    }

    protected static Field field(Class<?> cls, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    /** A field's value, private ones too. */
    protected static Object get(Object owner, String name) {
        try {
            return field(owner.getClass(), name).get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets a static field, private ones too: state that lives as long as the process. */
    protected static void setStatic(Class<?> cls, String name, Object value) {
        try {
            field(cls, name).set(null, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers still on their way from the server land in this test, not in the next one. */
    @After
    public void drainAnswers() throws Exception {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // the next test's Application starts App Center anew, as a new process would
        for (Class<?> cls : new Class<?>[]{AppCenter.class, Analytics.class, Distribute.class}) {
            Method unset = cls.getDeclaredMethod("unsetInstance");
            unset.setAccessible(true);
            unset.invoke(null);
        }
    }

    /** Writes the signed-in state the app keeps after a WeChat login of this server user. */
    protected User signIn(User u) {
        app.getSharedPreferences(Prefs.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("user_token", u.token).putInt("user_id", u.id).putString("user_name", u.name)
                .putString("user_invite_code", u.inviteCode).putBoolean("is_wechat_login", true)
                .putBoolean("privacyConformed", true).commit();
        AppCenter.start(Analytics.class);   // as at consent in this process (SdkInitializer.initAnalytics)
        return u;
    }

    protected <T extends Activity> T start(Class<T> cls, Intent extras) {
        Intent intent = new Intent(app, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** Advances the main looper's clock by ms. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets background work (network) and the main looper run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition, String what) {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle(100);
        }
        fail("timed out waiting for " + what);
    }
}
