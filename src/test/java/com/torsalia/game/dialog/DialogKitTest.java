/*
 * Checks the shared dialog classes inside a started settings screen: the confirm dialog, the
 * builder-made message dialog, the loading HUD, and the retry dialog reached by cancelling the
 * privacy dialog at launch. Button outcomes are appended to the calls list, so each test asserts
 * in one string which listeners fired and in what order.
 */
package com.torsalia.game.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.minovik.answerguess.ui.activity.MainActivity;
import com.minovik.answerguess.ui.activity.SettingActivity;
import com.minovik.answerguess.ui.view.BackgroundLayout;
import com.minovik.answerguess.ui.view.SpinView;
import com.torsalia.game.AppTestBase;
import com.torsalia.game.R;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.privacy.dialog.ConfirmDialog;
import app.privacy.dialog.LoadingDialog;
import app.privacy.dialog.MessageDialog;
import app.privacy.dialog.PrivacyDialog;
import app.privacy.dialog.RetryDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DialogKitTest extends AppTestBase {
    /**
     * Each listener appends a tag; comparing the list's toString checks both which callbacks ran
     * and their order.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * A signed-in user is needed before SettingActivity starts; coin and vivo_mode are the extras
     * the game passes.
     */
    private SettingActivity settings() {
        signIn(server.createUser(null, 3000, 1));
        return start(SettingActivity.class, new Intent().putExtra("coin", "0.3").putExtra("vivo_mode", false));
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmDialogButtonsAndItsListenerRules() {
        SettingActivity activity = settings();
        ConfirmDialog.ActionListener listener = new ConfirmDialog.ActionListener() {
            public void onConfirm() { calls.add("confirm"); }
            public void onCancel() { calls.add("cancel"); }
        };
        // A null message gives the default prompt text.
        ConfirmDialog confirm = new ConfirmDialog(activity, null, listener);
        confirm.show();
        assertEquals("确定要继续吗？", text(confirm, R.id.tv_des));
        WindowManager.LayoutParams lp = confirm.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, lp.width);
        // The window is full width with a 0.7 dim behind it.
        assertEquals(0.7f, lp.dimAmount, 0.001f);
        // Confirm both fires onConfirm and dismisses the dialog.
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertFalse(confirm.isShowing());
        ConfirmDialog cancel = new ConfirmDialog(activity, "再想想", listener);
        cancel.show();
        assertEquals("再想想", text(cancel, R.id.tv_des));
        cancel.findViewById(R.id.tv_cancel).performClick();
        ConfirmDialog back = new ConfirmDialog(activity, null, listener);
        back.show();
        // The back press counts as cancel, giving the third entry.
        back.onBackPressed();
        assertEquals("[confirm, cancel, cancel]", calls.toString());
    }

    @Test
    public void messageDialogShowsWhatIsSetAndConfirmsOnDismissUnlessSuppressed() {
        SettingActivity activity = settings();
        // With no title and no cancel listener set, the title and cancel views are hidden.
        MessageDialog plain = new MessageDialog.MessageDialogBuilder(activity).setMessage("内容")
                .setConfirmListener(() -> calls.add("confirm")).build();
        plain.show();
        assertEquals(View.GONE, plain.findViewById(R.id.tv_title).getVisibility());
        assertEquals("内容", text(plain, R.id.tv_des));
        assertEquals(View.GONE, plain.findViewById(R.id.tv_cancel).getVisibility());
        plain.findViewById(R.id.tv_confirm).performClick();
        assertEquals("[confirm]", calls.toString());

        calls.clear();
        MessageDialog.MessageDialogBuilder b = new MessageDialog.MessageDialogBuilder(activity)
                .setConfirmListener(() -> calls.add("confirm"));
        // title and cancelListener are set as builder fields, not through setter methods.
        b.title = "标题";
        b.cancelListener = () -> calls.add("cancel");
        MessageDialog full = b.build();
        full.show();
        assertEquals("标题", text(full, R.id.tv_title));
        // No message set, so the description view is hidden.
        assertEquals(View.GONE, full.findViewById(R.id.tv_des).getVisibility());
        // The cancel click records only cancel, with no confirm on the dismiss that follows.
        full.findViewById(R.id.tv_cancel).performClick();
        assertEquals("[cancel]", calls.toString());
        // closed without a button: confirms, unless suppressed
        MessageDialog closed = b.build();
        closed.show();
        closed.dismiss();
        b.suppressConfirm = true;
        MessageDialog quiet = b.build();
        quiet.show();
        quiet.dismiss();
        assertEquals("[cancel, confirm]", calls.toString());
    }

    @Test
    public void loadingDialogHudWithMessageIsSpentAfterDismiss() {
        SettingActivity activity = settings();
        // setMessage and show chain and return the wrapper that holds the dialog view.
        LoadingDialog loading = new LoadingDialog(activity).setMessage("加载中").show();
        LoadingDialog.LoadingDialogView view = loading.dialog;
        assertEquals("加载中", text(view, R.id.label));
        BackgroundLayout bg = view.background;
        assertEquals(activity.getColor(R.color.colorLoadingProgressBg), bg.baseColor);
        // The corner radius is 10 dp, converted with the display density.
        assertEquals(10f * activity.getResources().getDisplayMetrics().density, bg.cornerRadius, 0.01f);
        assertTrue(view.container.getChildAt(0) instanceof SpinView);
        loading.dismiss();
        // After dismiss the wrapper drops its dialog reference as well as hiding it.
        assertFalse(view.isShowing() || loading.dialog != null);
    }

    @Test
    public void retryDialogAfterPrivacyCancelRetriesOrExits() {
        start(MainActivity.class, null);
        idle(3000);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        // Cancelling privacy opens the retry dialog, which ignores the back press below.
        privacy.findViewById(R.id.tv_cancel).performClick();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry instanceof RetryDialog && retry.isShowing());
        retry.onBackPressed();
        assertTrue(retry.isShowing());
        retry.findViewById(R.id.tv_check_again).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PrivacyDialog && again.isShowing());

        again.findViewById(R.id.tv_cancel).performClick();
        // The second cancel shows a retry dialog again; its exit button ends the game, raising the
        // terminate count by one.
        int terminated = Cocos2dxHelper.getTerminateCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        assertEquals(terminated + 1, Cocos2dxHelper.getTerminateCount());
    }
}
