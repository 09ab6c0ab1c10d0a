/*
 * Checks the withdraw page against the test server. Loading the finance page fills the balance,
 * the coins and up to three option rows; a tap selects one cell; the withdraw button posts that
 * choice and opens a result dialog; the records link opens the browser. WithdrawResultTest reuses
 * the static helpers text, bg, withdraw and click. withdraw treats a dialog as the result only
 * when it is newer than the one shown before the tap and is not the loading dialog. Holding the
 * server's monitor keeps a request pending, so the loading dialog's timing can be observed.
 */
package com.torsalia.game.withdraw;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovik.answerguess.browser.MinovikBrowserActivity;
import com.minovik.answerguess.ui.activity.SettingActivity;
import com.minovik.answerguess.ui.activity.WithdrawActivity;
import com.minovik.answerguess.ui.dialog.WithdrawInfoDialog;
import com.torsalia.game.AppTestBase;
import com.torsalia.game.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.privacy.dialog.LoadingDialog;
import gameserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The withdraw page's jobs: load, choose, withdraw, records. */
public class WithdrawPageTest extends AppTestBase {

    /** Opens the page for this server user and waits for its options (or a dialog). */
    WithdrawActivity open(User u) {
        // The user signs in before the page starts, so the page's requests carry this user's
        // token.
        signIn(u);
        WithdrawActivity a = start(WithdrawActivity.class, null);
        // Waiting for a dialog as well as for row 3 lets a refused load return too, not only a
        // successful one.
        waitFor(() -> a.llOptionContainer3.getChildCount() > 0 || ShadowDialog.getLatestDialog() != null, "finance page");
        return a;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int bg(View cell) {
        // getCreatedFromResId gives the drawable resource behind the background, which tells a
        // selected cell (pressed background) from a plain one.
        return shadowOf(cell.findViewById(R.id.withdraw_tv_cash).getBackground()).getCreatedFromResId();
    }

    /** Taps a cell, then the withdraw button, and waits for the dialog the answer opens. */
    static Dialog withdraw(WithdrawActivity a, LinearLayout row, int index) {
        row.getChildAt(index).performClick();
        idle(10);
        // The dialog shown before the tap is remembered so that the wait ignores it; the loading
        // dialog is skipped too, so the result dialog is what comes back.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.tv_withdraw_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before
                && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog.LoadingDialogView), "result dialog");
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // The short idle lets the click's posted work run before the caller asserts.
        idle(10);
    }

    @Test
    public void loadFillsBalanceAndRowsLoadingOnlyAfterOneSecondWhileOpen() {
        // The arguments come back as 50000 coins and level 6 in the assertions below.
        User u = signIn(server.createUser(null, 50000, 6));
        WithdrawActivity a;
        synchronized (server) { // the server answers only when the test lets go
            a = start(WithdrawActivity.class, null);
            // No dialog at 900 ms but one at 1100 ms: the loading dialog appears only after about
            // a second of waiting.
            idle(900);
            assertNull(ShadowDialog.getLatestDialog());
            idle(200);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertEquals("加载中，请稍后...", text(loading.getWindow().getDecorView(), R.id.label));
        }
        waitFor(() -> a.llOptionContainer3.getChildCount() > 0, "options");
        // Once the answer arrives, the loading dialog is dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // 50000 coins show as 5元, i.e. 10000 coins to a yuan. This matches the 1元 withdrawal
        // below, which lowers the coins from 50000 to 40000.
        assertEquals("5元", a.tvBalance.getText().toString());
        assertEquals("50000", a.tvCoin.getText().toString());
        // levels 5..50 in row 1, level 0 in row 3
        assertEquals(5, a.llOptionContainer1.getChildCount());
        assertEquals(0, a.llOptionContainer2.getChildCount());
        assertEquals(2, a.llOptionContainer3.getChildCount());
        View first = a.llOptionContainer1.getChildAt(0);
        assertEquals("1元", text(first, R.id.withdraw_tv_cash));
        assertEquals("5级可提", text(first, R.id.withdraw_tv_indicator));
        // Cells with a level have no left tag; the level-zero cell shows the newcomer tag.
        assertEquals(View.GONE, first.findViewById(R.id.withdraw_tv_indicator_left).getVisibility());
        View newcomer = a.llOptionContainer3.getChildAt(0);
        assertEquals("0.3元", text(newcomer, R.id.withdraw_tv_cash));
        assertEquals("新人", text(newcomer, R.id.withdraw_tv_indicator_left));
        assertEquals(View.VISIBLE, newcomer.findViewById(R.id.withdraw_tv_indicator_left).getVisibility());

        // a page left within the second shows no loading dialog on the screen below
        ShadowDialog.reset();
        synchronized (server) {
            // The screen below is paused and the withdraw page is left at 500 ms, before the
            // one-second delay, then destroyed. At 1100 ms no loading dialog may have appeared.
            ActivityController<SettingActivity> below = Robolectric.buildActivity(SettingActivity.class).setup().pause();
            ActivityController<WithdrawActivity> left = Robolectric.buildActivity(WithdrawActivity.class).setup();
            idle(500);
            left.pause();
            below.resume();
            left.stop().destroy();
            idle(600);
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void refusedLoadShowsFailureAndClosesPage() {
        User u = server.createUser(null, 50000, 6);
        // Scripts the next finance/page answer as a refusal with code 1000.
        server.answerNext("finance/page/", 1000, "登录已失效，请重新登录");
        WithdrawActivity a = open(u);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("提现页加载失败，请稍后重试~", text(d.getWindow().getDecorView(), R.id.withdraw_dialog_tv_info_1));
        // The failure dialog's button closes the page.
        click(d, R.id.withdraw_dialog_bt);
        assertTrue(a.isFinishing());
    }

    @Test
    public void choosingHighlightsOnlyThatCellAndShowsItsProgress() {
        WithdrawActivity a = open(server.createUser(null, 50000, 6));
        assertEquals(View.GONE, a.llWithdrawProgressPanel.getVisibility());
        a.llOptionContainer1.getChildAt(1).performClick(); // 3元, level 10
        idle(10);
        assertEquals(View.VISIBLE, a.llWithdrawProgressPanel.getVisibility());
        // The indicator shows the current level over the level the chosen cell requires, and the
        // bar's max and progress match it.
        assertEquals("6/10", a.tvWithdrawProgressIndicator.getText().toString());
        assertEquals(10, a.pbProgress.getMax());
        assertEquals(6, a.pbProgress.getProgress());
        assertEquals("达成10级即可提现，当前是6级", a.tvWithdrawLimit.getText().toString());
        assertEquals(R.drawable.withdraw_item_bg_pressed, bg(a.llOptionContainer1.getChildAt(1)));

        // Choosing another cell clears the first one's highlight. A cell without a level shows
        // 0/0.
        a.llOptionContainer3.getChildAt(0).performClick(); // 0.3元, no level
        idle(10);
        assertEquals("0/0", a.tvWithdrawProgressIndicator.getText().toString());
        assertEquals(R.drawable.withdraw_item_bg, bg(a.llOptionContainer1.getChildAt(1)));
        assertEquals(R.drawable.withdraw_item_bg_pressed, bg(a.llOptionContainer3.getChildAt(0)));
        assertEquals(R.drawable.withdraw_item_bg, bg(a.llOptionContainer3.getChildAt(1)));
    }

    @Test
    public void withdrawingPaysReportsAndRefreshes() {
        User u = server.createUser(null, 50000, 6);
        WithdrawActivity a = open(u);
        a.llOptionContainer1.getChildAt(0).performClick(); // 1元
        idle(10);
        a.findViewById(R.id.tv_withdraw_button).performClick();
        // The withdraw loading dialog is shown at once on the tap, with no delay as on page load.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("正在提现，请稍后...", text(loading.getWindow().getDecorView(), R.id.label));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WithdrawInfoDialog, "result");
        assertFalse(loading.isShowing());

        WithdrawInfoDialog d = (WithdrawInfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("提现成功", d.mTvTitle.getText().toString());
        assertEquals("恭喜您成功兑换1元红包", d.mTvInfo1.getText().toString());
        // The 1元 cell costs 10000 coins on the server: 50000 becomes 40000.
        assertEquals(40000, u.coins);
        // The payout is reported to the server's event log with its amount.
        waitFor(() -> server.appCenterEvents.contains("withdraw_event{amount=1.0}"), "App Center report");

        click(d, R.id.tv_close);
        // Closing the result reloads the page: 40000 coins show as 4元.
        waitFor(() -> a.tvBalance.getText().toString().equals("4元"), "refreshed balance");
        assertEquals("40000", a.tvCoin.getText().toString());
    }

    @Test
    public void recordsOpenInTheBrowserAndBackCloses() {
        User u = server.createUser(null, 50000, 6);
        WithdrawActivity a = open(u);
        a.findViewById(R.id.tv_withdraw_record).performClick();
        idle(10);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MinovikBrowserActivity.class.getName(), next.getComponent().getClassName());
        // The records URL carries the user's token as a query parameter.
        assertTrue(next.getStringExtra("url").contains("withdraw_records.html?token=" + u.token + "&"));

        a.findViewById(R.id.iv_back).performClick();
        idle(10);
        assertTrue(a.isFinishing());
    }
}
