package com.torsalia.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.util.Prefs;
import app.session.UserStore;
import gameserver.GameServer;
import gameserver.User;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on the app as the manifest joins it (MinovikApp), with the game-server stand-in on
 * the port the app's server_url names. Fresh prefs per test; the user cache is emptied.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static GameServer server;
    protected Application app;

    @Before
    public void setUpApp() {
        if (server == null) {
            server = GameServer.start(AppStart.PORT);
        }
        app = RuntimeEnvironment.getApplication();
        UserStore store = UserStore.getInstance();
        store.token = store.name = store.avatar = store.inviteCode = null;
        store.userId = 0;
    }

    /** Writes the signed-in state the app keeps after a WeChat login of this server user. */
    protected User signIn(User u) {
        app.getSharedPreferences(Prefs.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("user_token", u.token).putInt("user_id", u.id).putString("user_name", u.name)
                .putString("user_invite_code", u.inviteCode).putBoolean("is_wechat_login", true)
                .putBoolean("privacyConformed", true).commit();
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
