/*
 * Checks the order of the launch sequence. By the time a test runs, the application's startup has
 * recorded its onCreate end trace and built the network client. The main screen then shows the
 * health notice with no dialog yet. After three seconds of main-looper time the notice is gone and
 * the privacy dialog is showing.
 */
package com.torsalia.game;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.efs.sdk.launch.LaunchManager;
import com.minovik.answerguess.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.privacy.dialog.PrivacyDialog;
import app.session.network.RetrofitClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppStartupTest extends AppTestBase {

    @Test
    public void appStartsThenHealthNoticeThenPrivacyDialog() {
        // modules attached (launch tracing) and created (network client) by MinovikApp
        assertTrue(LaunchManager.TRACES.stream().anyMatch(t -> t.point.equals("app/app_onCreate/end")));
        assertNotNull(RetrofitClient.instance);

        MainActivity activity = start(MainActivity.class, null);
        View notice = activity.findViewById(R.id.iv_health_game_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // Prefs start fresh for each test, so privacy has not been agreed. That is why the privacy
        // dialog is expected once the 3000 ms have passed and the notice has hidden.
        idle(3000);
        assertEquals(View.GONE, notice.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.tv_confirm)).getText().toString());
    }
}
