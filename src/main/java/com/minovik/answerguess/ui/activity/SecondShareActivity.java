/*
 * Shows a share page whose QR code holds a download link with the user's invite code. ButterKnife
 * binds the image and the back icon; initData fills the image, and the back icon finishes the
 * activity.
 */
package com.minovik.answerguess.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsalia.game.R;
import com.minovik.answerguess.base.BaseActivity;

import app.config.AppConfig;
import app.game.core.presenter.ContentPresenter;
import app.game.core.presenter.view.ContentView;
import app.session.UserStore;
import app.game.core.util.qrcode.QrCodeEncoder;
import app.util.UmengAnalytics;
import app.util.BuildFlags;

public class SecondShareActivity
        extends BaseActivity<ContentPresenter>
        implements ContentView {

    private static final String TAG = "SecondShareActivity";
    @BindView(R.id.iv_qrcode)
    public ImageView ivQrcode;

    @Override
    public int provideContentViewId() {
        return R.layout.activity_second_share;
    }

    @Override
    public void initData() {
        // The link is built from the CDN host, the game name and the invite code. Example: cdnHost
        // + "/release/share_download/index.html?app=G&code=ABC&invite_channel=2&mark=1", with
        // invite_channel 4 instead of 2 on the overseas channel.
        String code = UserStore.getInstance().getInviteCode();
        int inviteChannel = BuildFlags.isOverseasChannel() ? 4 : 2;
        String url = AppConfig.cdnHost
                + "/release/share_download/index.html"
                + "?app=" + AppConfig.gameName
                + "&code=" + code
                + "&invite_channel=" + inviteChannel
                + "&mark=1";
        // Encodes the link as an 800 by 800 black-on-white bitmap using UTF-8.
        Bitmap bitmap = QrCodeEncoder.createQrBitmap(url, 800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
        ivQrcode.setImageBitmap(bitmap);

        UmengAnalytics.getInstance().logEvent("share_page_v2.0_init");
    }

    @Override
    public ContentPresenter createPresenter() {
        return new ContentPresenter(this);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back-press event is logged after the default handling has run.
        super.onBackPressed();
        UmengAnalytics.getInstance().logEvent("share_v2.0_back_press");

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
