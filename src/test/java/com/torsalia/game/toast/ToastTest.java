/*
 * Checks the in-app toasts: ToastUtils calls go through ToastManager, which shows a toast view in
 * the current window and takes it away after its duration. Tests open the settings page as a host,
 * show toasts directly or through a click, and read back with texts the toast_text views still
 * attached to a window, so an empty string means no toast is on screen. Timing is checked by
 * draining the looper in steps. The last two tests cover the fallback to the system toast when no
 * activity is left, and the custom toast's bad-token callback.
 */
package com.torsalia.game.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.minovik.answerguess.browser.MinovikBrowserActivity;
import com.minovik.answerguess.ui.activity.SettingActivity;
import com.minovik.common.core.utils.widget.popup.toast.KSToast;
import com.torsalia.game.AppTestBase;
import com.torsalia.game.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.common.util.AppRuntime;
import app.ui.toast.ToastManager;
import app.ui.toast.ToastUtils;
import app.ui.toast.window.CustomToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ToastTest extends AppTestBase {

    /**
     * An empty dialog fragment that gives the toast a dialog window to sit on.
     */
    public static class SomeDialog extends DialogFragment {
    }

    @Before
    public void noToastLeft() throws Exception {
        // A static field, cleared so nothing set by an earlier test carries over.
        KSToast.restoreRunnable = null;
    }

    /**
     * Signs in a user and starts the page with the extras the game passes: a balance and the
     * normal mode.
     */
    private SettingActivity settings() {
        signIn(server.createUser(null, 3000, 1));
        return start(SettingActivity.class, new Intent().putExtra("coin", "0.3").putExtra("vivo_mode", false));
    }

    /**
     * Joins the text of every attached toast_text view under v, depth first; a detached view
     * counts as gone.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getId() == R.id.toast_text && v.isAttachedToWindow()) {
            sb.append(((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void copyInviteCodeShowsDefaultToastOverActivityFor1500ms() {
        View decor = settings().getWindow().getDecorView();
        decor.findViewById(R.id.tv_copy_invite_code).performClick();
        idle(100);
        assertEquals("邀请码已复制到剪贴板", texts(decor));
        View box = (View) decor.findViewById(R.id.toast_text).getParent();
        // The default toast hides its icon and takes its corners from the toast_corner_radius
        // dimension; the error toast in the next test shows the icon.
        assertEquals(View.GONE, box.findViewById(R.id.toast_icon).getVisibility());
        float radius = decor.getResources().getDimension(R.dimen.toast_corner_radius);
        assertEquals(radius, ((GradientDrawable) box.getBackground()).getCornerRadius(), 0.01f);
        idle(1300);
        // The toast still shows at 1400 ms (100 + 1300) and is gone at 2100 ms, which brackets its
        // 1500 ms life.
        assertEquals("邀请码已复制到剪贴板", texts(decor));
        idle(700);
        assertEquals("", texts(decor));
        // Once the toast has ended, the manager no longer holds it as current.
        assertNull(ToastManager.getInstance().current);
    }

    @Test
    public void newToastDismissesTheShowingOneAndFollowsIt() {
        View decor = settings().getWindow().getDecorView();
        ToastUtils.makeDefaultToast("一");
        idle(500);
        assertEquals("一", texts(decor));
        // The error toast arrives at 500 ms and replaces the first one, so at 900 ms only its text
        // shows.
        ToastUtils.makeErrorToast("二");
        idle(400);
        assertEquals("二", texts(decor));
        assertEquals(View.VISIBLE, decor.findViewById(R.id.toast_icon).getVisibility());
        idle(2000);
        assertEquals("", texts(decor));
    }

    @Test
    public void toastOverDialogMovesToDecorOnlyWhenTheDialogClosesEarly() {
        SettingActivity activity = settings();
        View decor = activity.getWindow().getDecorView();
        SomeDialog dialog = new SomeDialog();
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        idle(10);
        ToastUtils.makeDefaultToast("早");
        idle(100);
        // At 100 ms the toast sits in the dialog's window. Dismissing the dialog moves it to the
        // activity's decor, where it runs out.
        assertEquals("早", texts(dialog.getDialog().getWindow().getDecorView()));
        dialog.dismiss();
        idle(100);
        assertEquals("早", texts(decor));
        idle(2000);
        assertEquals("", texts(decor));
        // closed late: the toast goes with the dialog and still ends
        dialog = new SomeDialog();
        // This time the dialog is dismissed at 800 ms. The toast is not moved to the decor and
        // goes with the dialog, and after the remaining time the manager holds no current toast.
        dialog.show(activity.getSupportFragmentManager(), "late");
        idle(10);
        ToastUtils.makeDefaultToast("晚");
        idle(800);
        dialog.dismiss();
        idle(100);
        assertEquals("", texts(decor));
        idle(1500);
        assertNull(ToastManager.getInstance().current);
    }

    @Test
    public void withoutActivityFallsBackToSystemToastAfterThreeTries() {
        // no url: the browser shows an error toast and finishes at once
        start(MinovikBrowserActivity.class, null);
        // No toast at 500 ms; by 800 ms the system toast has shown, after the manager failed to
        // find an activity three times.
        idle(500);
        assertNull(ShadowToast.getLatestToast());
        idle(300);
        assertEquals("url参数错误，请重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showToastOnlyInDebugAndCustomToastReportsBadToken() {
        // showToast does nothing outside a debug runtime; after init with debug set, it shows a
        // system toast.
        ToastUtils.showToast("调试");
        assertNull(ShadowToast.getLatestToast());
        AppRuntime.init(true, "debug", "master");
        ToastUtils.showToast("调试");
        assertEquals("调试", ShadowToast.getTextOfLatestToast());

        // a window manager that refuses the window, as for a gone activity's token
        WindowManager refusing = (WindowManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WindowManager.class}, (p, m, a) -> { throw new WindowManager.BadTokenException(); });
        // The wrapper returns itself as the application context, so the toast reaches the refusing
        // window manager through it; any other service is null.
        Context base = new ContextWrapper(app) {
            public Context getApplicationContext() { return this; }
            public Object getSystemService(String name) { return name.equals(Context.WINDOW_SERVICE) ? refusing : null; }
        };
        List<Toast> reported = new ArrayList<>();
        // The listener collects reported toasts. The addView call below goes through the toast's
        // wrapper to the refusing manager, and the bad-token error ends up reported here instead
        // of thrown, so the list holds exactly this toast.
        CustomToast toast = CustomToast.makeText(base, "x", Toast.LENGTH_SHORT).setBadTokenListener(reported::add);
        ((WindowManager) toast.wrapper.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .addView(new View(app), new WindowManager.LayoutParams());
        assertEquals(List.of(toast), reported);
    }
}
