/*
 * Tests the share page and the second share page against the game server that AppTestBase runs,
 * with a user signed in before each test. Each test starts a page and then checks its views, or
 * the requests that WXAPIFactory.SENT collects. WeChat's reply intent goes back through
 * WXEntryActivity in answer(), and that is the path by which a share result reaches the page.
 * WeChat counts as installed only once its package name is registered with the shadow package
 * manager. QR codes are checked by decoding the bitmap on screen, and BuildFlags.overseasChannel
 * is static, so any test that sets it restores it.
 */
package com.torsalia.game.wechat;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.minovik.answerguess.ui.activity.SecondShareActivity;
import com.minovik.answerguess.ui.activity.ShareActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torsalia.game.AppTestBase;
import com.torsalia.game.R;
import com.torsalia.game.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.common.util.Prefs;
import app.config.AppConfig;
import app.util.BuildFlags;
import gameserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share page (card, QR code, WeChat share) and the second share page. */
public class ShareTest extends AppTestBase {
    /**
     * The signed-in server user; its inviteCode appears on the card and in each expected QR link.
     */
    private User user;

    @Before
    public void signInUser() throws ReflectiveOperationException {
        // The name given here comes back in the card greeting that the first test asserts.
        user = signIn(server.createUser("小明", 3000, 1));
    }

    @Test
    public void shareSendsTheCardOnceTheAvatarLoadsAndClosesOnSuccess() throws Exception {
        // WeChat must be installed before the page starts, because the page shares by itself as
        // soon as the avatar has loaded.
        installWechat();
        // A local file URI lets the avatar load succeed without the network, and that load is what
        // starts the automatic share.
        Prefs.putString("user_avatar", avatarFile().toString());
        ShareActivity share = start(ShareActivity.class, new Intent().putExtra("invite_channel", "2"));

        // Simply opening the page is enough to set the is_shared flag.
        assertTrue(Prefs.getBoolean("is_shared", false));
        assertEquals(user.inviteCode, ((TextView) share.findViewById(R.id.tv_invite_code)).getText().toString());
        assertEquals("Hi，我是小明\n送你一个答题赢红包\n每天坐着收钱吧~",
                ((TextView) share.findViewById(R.id.tv_username)).getText().toString());
        // The invite_channel extra "2" is copied into the link, and this page adds mark=0 (the
        // second page uses mark=1).
        assertEquals(AppConfig.cdnHost + "/release/share_download/index.html?app=answerguess&code=" + user.inviteCode
                + "&invite_channel=2&mark=0", qrText(share.findViewById(R.id.iv_qrcode)));

        // The share is sent asynchronously after the avatar loads, so the test polls instead of
        // checking at once.
        waitFor(() -> !WXAPIFactory.SENT.isEmpty(), "the automatic share");
        // the avatar is in, cropped to a square by the circle transform
        Bitmap avatar = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_avatar)).getDrawable()).getBitmap();
        // The 60x40 source comes out 40x40, so the square side is the shorter edge.
        assertEquals(40, avatar.getWidth());
        assertEquals(40, avatar.getHeight());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
        // The card is sent to a chat (session) scene, not to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        // The thumbnail is scaled separately from the image data, to 80x80.
        assertEquals(80, thumb.getWidth());
        assertEquals(80, thumb.getHeight());

        // The next started activity is the reply intent produced by the send; passing it back as a
        // success makes the page close itself.
        answer(shadowOf(app).getNextStartedActivity());
        assertTrue("a shared card closes the page", share.isFinishing());
        waitFor(() -> ShadowToast.showedToast("微信分享成功"), "the share toast");
    }

    @Test
    public void shareWithoutWechatFailsAndCancelCloses() {
        // No WeChat package and no avatar preference are set in this test.
        ShareActivity share = start(ShareActivity.class, new Intent().putExtra("invite_channel", "0"));
        idle(500);
        // With no avatar, the automatic share never fires within the 500 ms checked here.
        assertTrue("no avatar, no automatic share", WXAPIFactory.SENT.isEmpty());

        // A manual tap without WeChat sends nothing and starts nothing. The failure shows as a
        // KSToast (read by shownToast), not as a ShadowToast.
        share.findViewById(R.id.tv_invite).performClick();
        idle(500);
        assertTrue(WXAPIFactory.SENT.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("分享失败", shownToast());
        assertFalse(share.isFinishing());

        share.findViewById(R.id.bt_cancel).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void failedAvatarStillSharesAndCancelledShareKeepsThePage() throws Exception {
        installWechat();
        // This avatar URL points to a path the test server doesn't have, so the load fails, yet
        // the share is still sent.
        Prefs.putString("user_avatar", "http://127.0.0.1:" + server.getPort() + "/no_such_avatar.png");
        ShareActivity share = start(ShareActivity.class, new Intent().putExtra("invite_channel", "2"));
        waitFor(() -> !WXAPIFactory.SENT.isEmpty(), "the share after the avatar failed");

        // Discards the success reply from the send, so that only the cancel reply built below
        // reaches the page.
        shadowOf(app).getNextStartedActivity();
        // This is the reply the test name calls a cancelled share: the page stays open and shows
        // both the cancel toast and the failure toast.
        answer(WXAPIFactory.buildResponseIntent(app, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, -2));
        assertFalse(share.isFinishing());
        waitFor(() -> ShadowToast.showedToast("取消了微信分享"), "the cancel toast");
        waitFor(() -> ShadowToast.showedToast("分享失败"), "the share failure toast");
    }

    @Test
    public void secondSharePageShowsTheDownloadQrCodeAndBackCloses() throws Exception {
        // The link prefix is shared by both assertions; only invite_channel differs between them.
        String link = AppConfig.cdnHost + "/release/share_download/index.html?app=answerguess&code=" + user.inviteCode;
        SecondShareActivity page = start(SecondShareActivity.class, null);
        // Started with no extras, the second page still fixes channel 2 and mark=1.
        assertEquals(link + "&invite_channel=2&mark=1", qrText(page.findViewById(R.id.iv_qrcode)));
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());

        // The overseas flag changes the channel to 4. It is static and would leak into other
        // tests, hence the finally.
        BuildFlags.overseasChannel = true;
        try {
            page = start(SecondShareActivity.class, null);
            assertEquals(link + "&invite_channel=4&mark=1", qrText(page.findViewById(R.id.iv_qrcode)));
        } finally {
            BuildFlags.overseasChannel = false;
        }
    }

    private void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering this package name is what makes the app's installed check pass.
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** A 60x40 red PNG on disk, as the user's avatar URL. */
    private static Uri avatarFile() throws IOException {
        File png = File.createTempFile("avatar", ".png");
        // The temporary file is removed when the JVM exits.
        png.deleteOnExit();
        // A non-square size makes the circle transform's crop visible in the first test: 60x40
        // becomes 40x40.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(png);
    }

    /** Starts WXEntryActivity with WeChat's answer, as the system does, and lets it finish. */
    private void answer(Intent answer) {
        // Fails at once if WeChat's reply intent was never started.
        assertNotNull(answer);
        // setup() runs create, start and resume so the activity handles the intent. Waiting until
        // it finishes ensures the result has been delivered before the caller asserts.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        waitFor(entry::isFinishing, "WXEntryActivity to finish");
    }

    /** The text of the toast the page shows (a view toast on the current activity). */
    private static String shownToast() {
        com.minovik.common.core.utils.widget.popup.toast.KSToast toast =
                com.minovik.common.core.utils.widget.popup.toast.KSToast.getCurrent();
        // Returns null when no KSToast is current.
        return toast == null ? null : toast.params.getMessage().toString();
    }

    /** Decodes the QR code the image view shows. */
    private static String qrText(ImageView view) throws Exception {
        // Assumes the drawable is a BitmapDrawable; any other kind throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Pixels are read as ARGB ints with a row stride equal to the width, which is the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer thresholds the luminance. If no code is found, decode throws, and the
        // test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
