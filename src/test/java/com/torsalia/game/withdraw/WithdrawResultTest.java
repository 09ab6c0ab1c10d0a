/*
 * Covers the dialogs the withdraw page opens for each finance/coin result code, the local prompt
 * when nothing is chosen, network failures, and how option cells split across the rows. It reuses
 * WithdrawPageTest's static helpers; its own open waits only for row 3, so it expects every load
 * to succeed. Each case scripts one server answer with answerNext, withdraws through a cell,
 * checks the dialog's class and text, then taps the dialog's button so the next case starts from
 * the page. Coins are read straight from the server's User to show which answers actually paid.
 */
package com.torsalia.game.withdraw;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.minovik.answerguess.ui.activity.ShareActivity;
import com.minovik.answerguess.ui.activity.WithdrawActivity;
import com.minovik.answerguess.ui.dialog.WithdrawDialog;
import com.minovik.answerguess.ui.dialog.WithdrawInfoDialog;
import com.minovik.answerguess.ui.dialog.WithdrawProgressDialog;
import com.minovik.answerguess.ui.dialog.WithdrawTimerDialog;
import com.torsalia.game.AppTestBase;
import com.torsalia.game.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.privacy.dialog.LoadingDialog;
import gameserver.GameServer;
import gameserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torsalia.game.withdraw.WithdrawPageTest.bg;
import static com.torsalia.game.withdraw.WithdrawPageTest.click;
import static com.torsalia.game.withdraw.WithdrawPageTest.text;
import static com.torsalia.game.withdraw.WithdrawPageTest.withdraw;
import static org.robolectric.Shadows.shadowOf;

/** The result codes' dialogs, the error paths and the row rules the withdraw page rests on. */
public class WithdrawResultTest extends AppTestBase {

    /**
     * Unlike WithdrawPageTest.open, this one does not accept a dialog, so a refused load ends in a
     * wait timeout.
     */
    WithdrawActivity open(User u) {
        signIn(u);
        WithdrawActivity a = start(WithdrawActivity.class, null);
        waitFor(() -> a.llOptionContainer3.getChildCount() > 0, "finance page");
        return a;
    }

    /**
     * Every result dialog checked here has the withdraw_dialog_tv_info_1 text.
     */
    static String info(Dialog d) {
        return ((TextView) d.findViewById(R.id.withdraw_dialog_tv_info_1)).getText().toString();
    }

    @Test
    public void withoutAChoiceOnlyAPrompt() {
        User u = server.createUser(null, 50000, 6);
        WithdrawActivity a = open(u);
        // With no cell chosen, only a local prompt appears and the server's coins stay untouched.
        a.findViewById(R.id.tv_withdraw_button).performClick();
        idle(10);
        assertEquals("请先选择要提现的金额", info(ShadowDialog.getLatestDialog()));
        assertEquals(50000, u.coins);
    }

    @Test
    public void serverRulesFewCoinsAndLowLevel() {
        // The user has 2000 coins at level 1, too few for the 3000-coin cell.
        User u = server.createUser(null, 2000, 1);
        WithdrawActivity a = open(u);
        Dialog d = withdraw(a, a.llOptionContainer3, 0); // 0.3元: 3000 coins
        assertEquals("您的余额暂时不足，继续赚钱", info(d));
        assertEquals("继续赚钱", ((TextView) d.findViewById(R.id.withdraw_dialog_bt)).getText().toString());
        click(d, R.id.withdraw_dialog_bt);

        // Coins are changed on the server's user directly, and the next request sees the change
        // without a reload; now the level rule refuses instead.
        u.coins = 50000;
        WithdrawProgressDialog p = (WithdrawProgressDialog) withdraw(a, a.llOptionContainer1, 0); // 1元: level 5
        assertEquals("达成5级即可提现，当前是1级", info(p));
        assertEquals("1/5", p.mTvProgress.getText().toString());
        assertEquals(5, p.mPbProgress.getMax());
        assertEquals(50000, u.coins);
    }

    @Test
    public void answeredCodesPickTheirDialog() {
        User u = server.createUser(null, 50000, 6);
        WithdrawActivity a = open(u);
        Class<?> info = WithdrawInfoDialog.class, progress = WithdrawProgressDialog.class;
        Object[][] cases = { // code, cell (row 1: 0, 1; row 3: 3), dialog, its text
                {0, 0, info, "审核中", "您的提现申请已成功提交，奖励将在1-3个工作日内审核到账，请耐心等候"},
                {6010, 0, info, "审核中", "您的提现申请已成功提交，奖励将在1-3个工作日内审核到账，请耐心等候"},
                {6003, 1, progress, null, "连续登录10天即可提现，当前连续登录6天"},
                {1008, 1, progress, null, "今日次数已用完~"},
                {1008, 3, info, "提示", "今日次数已用完~"},
                {6006, 1, info, "提示", "请先提现3元红包"},
                {5004, 1, info, "提示", "处理中请勿重复点击"},
                {7777, 1, info, "提示", "提现出错，请稍后重试~"},
        };
        // Every case gets the same server message, but only code 1008 shows it (with "~" added);
        // the other codes show fixed texts.
        for (Object[] c : cases) {
            server.answerNext("finance/coin/", (Integer) c[0], "今日次数已用完");
            // The cell number maps to a row and an index: 3 picks row 3, index 3 % 3 = 0; 0 and 1
            // stay in row 1 as themselves.
            Dialog d = withdraw(a, (Integer) c[1] == 3 ? a.llOptionContainer3 : a.llOptionContainer1, (Integer) c[1] % 3);
            assertEquals("code " + c[0], c[2], d.getClass());
            if (c[3] != null) {
                assertEquals("code " + c[0], c[3], ((WithdrawInfoDialog) d).mTvTitle.getText().toString());
            }
            assertEquals("code " + c[0], c[4], info(d));
            click(d, R.id.withdraw_dialog_bt);
        }
        // None of the scripted answers changes the server's coins, code 0 included.
        assertEquals(50000, u.coins);
    }

    @Test
    public void taskCodesShowColouredProgress() {
        WithdrawActivity a = open(server.createUser(null, 50000, 6));
        Object[][] cases = {
                {6007, "今日使用10次自主服务即可提现，当前已使用6次"},
                {6008, "今日使用10次一键满座即可提现，当前已使用6次"},
                {6009, "今日观看10个视频即可提现，当前已观看6个"},
        };
        for (Object[] c : cases) {
            server.answerNext("finance/coin/", (Integer) c[0], "");
            // Each task code opens a progress dialog for the level-10 cell, with the user's count
            // of 6 shown against 10.
            WithdrawProgressDialog d = (WithdrawProgressDialog) withdraw(a, a.llOptionContainer1, 1);
            assertEquals(c[1], info(d));
            assertEquals("6/10", d.mTvProgress.getText().toString());
            Spanned s = (Spanned) d.mTvInfo1.getText();
            List<Integer> colours = new ArrayList<>();
            for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
                // Masking with 0xffffff drops the alpha, so only the RGB colour is compared.
                colours.add(span.getForegroundColor() & 0xffffff);
            }
            // There are four spans, alternating between two colours.
            assertEquals(List.of(0x7e3103, 0xe6521c, 0x7e3103, 0xe6521c), colours);
            click(d, R.id.withdraw_dialog_bt);
        }
    }

    @Test
    public void helpDialogNormalPaysFixedAmountFriendsOpensShare() {
        User u = server.createUser(null, 50000, 6);
        WithdrawActivity a = open(u);
        // Code 6004 opens the help dialog, with a normal choice and a friends choice.
        server.answerNext("finance/coin/", 6004, "");
        WithdrawDialog d = (WithdrawDialog) withdraw(a, a.llOptionContainer1, 0);
        assertEquals("邀请3个好友即可助力", d.mTvGuide.getText().toString());
        assertEquals("助力提现：1元", d.mTvFriendWithdraw.getText().toString());
        click(d, R.id.withdraw_dialog_bt_normal);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WithdrawInfoDialog, "normal withdraw");
        assertEquals("恭喜您成功兑换0.3元红包", info(ShadowDialog.getLatestDialog()));
        // The normal choice pays a fixed 0.3元 whatever cell was chosen: 3000 coins, so 50000
        // becomes 47000.
        assertEquals(47000, u.coins);
        waitFor(() -> server.appCenterEvents.contains("withdraw_event{amount=0.3}"), "App Center report");

        server.answerNext("finance/coin/", 6004, "");
        d = (WithdrawDialog) withdraw(a, a.llOptionContainer1, 0);
        click(d, R.id.withdraw_dialog_bt_friend);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The friends choice opens the share page with invite_channel "0" instead of paying.
        assertEquals("0", share.getStringExtra("invite_channel"));

        // a later plain withdrawal pays and reports its own amount
        assertEquals("恭喜您成功兑换1元红包", info(withdraw(a, a.llOptionContainer1, 0)));
        waitFor(() -> server.appCenterEvents.contains("withdraw_event{amount=1.0}"), "App Center report");
    }

    @Test
    public void timerCountsDownAndItsButtonClosesThePage() {
        WithdrawActivity a = open(server.createUser(null, 50000, 6));
        server.answerNext("finance/coin/", 6005, "");
        WithdrawTimerDialog d = (WithdrawTimerDialog) withdraw(a, a.llOptionContainer1, 0);
        waitFor(() -> d.mTvInfo2.getText().length() > 0, "countdown");
        // The countdown text is three two-digit fields separated by colons.
        assertTrue(d.mTvInfo2.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        // The timer dialog's button closes both the dialog and the page.
        click(d, R.id.withdraw_dialog_bt);
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void networkErrorsShowTheirDialogAndClose() {
        WithdrawActivity a = open(server.createUser(null, 50000, 6));
        int port = server.getPort();
        // The first page loaded earlier; with the server down, a second page's load fails.
        server.stop();
        try {
            start(WithdrawActivity.class, null);
            waitFor(() -> ShadowDialog.getLatestDialog() != null, "load error");
            // After two seconds no loading dialog may still be showing, on either path.
            idle(2000);
            assertEquals("提现页加载失败，请稍后重试~", info(ShadowDialog.getLatestDialog()));
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                assertFalse(shown instanceof LoadingDialog.LoadingDialogView && shown.isShowing());
            }

            // Withdrawing from the already loaded page fails the same way, and its button closes
            // that page.
            Dialog d = withdraw(a, a.llOptionContainer1, 0);
            assertEquals("提现出错，请稍后重试~", info(d));
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                assertFalse(shown instanceof LoadingDialog.LoadingDialogView && shown.isShowing());
            }
            click(d, R.id.withdraw_dialog_bt);
            assertTrue(a.isFinishing());
        } finally {
            // The server is restarted on the same port even if an assertion fails, for later
            // tests.
            server = GameServer.start(port);
        }
    }

    @Test
    public void rowsHoldSixEachLevelZeroInTheThird() {
        User u = server.createUser(null, 50000, 6);
        u.options = new int[15][];
        for (int i = 0; i < 15; i++) {
            // For i = 0..14 the option is {i+1, 1000*(i+1), level}. Even i get level i+1 (eight
            // cells), odd i get level 0 (seven cells).
            u.options[i] = new int[]{i + 1, 1000 * (i + 1), i % 2 == 0 ? i + 1 : 0};
        }
        WithdrawActivity a = open(u);
        // levels 1,3,...,15 (eight): six in row 1, two in row 2; level 0 (seven): six in row 3
        assertEquals(6, a.llOptionContainer1.getChildCount());
        assertEquals(2, a.llOptionContainer2.getChildCount());
        // Rows take six cells each: eight leveled cells fill row 1 and put two in row 2, and only
        // six of the seven level-zero cells show in row 3.
        assertEquals(6, a.llOptionContainer3.getChildCount());
        // The first value is shown in tenths of a yuan: row 2 starts at i = 12, i.e. 13, which
        // shows as "1.3元"; row 3 starts at i = 1, i.e. 2, which shows as "0.2元".
        assertEquals("1.3元", text(a.llOptionContainer2.getChildAt(0), R.id.withdraw_tv_cash));
        assertEquals("0.2元", text(a.llOptionContainer3.getChildAt(0), R.id.withdraw_tv_cash));

        a.llOptionContainer2.getChildAt(1).performClick();
        idle(10);
        assertEquals(R.drawable.withdraw_item_bg_pressed, bg(a.llOptionContainer2.getChildAt(1)));
        assertEquals(R.drawable.withdraw_item_bg, bg(a.llOptionContainer1.getChildAt(1)));
        // Row 2, index 1 is i = 14, level 15; the user is level 6, which gives "6/15".
        assertEquals("6/15", a.tvWithdrawProgressIndicator.getText().toString());
    }
}
