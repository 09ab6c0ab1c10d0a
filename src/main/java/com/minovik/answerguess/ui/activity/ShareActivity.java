/*
 * Shows an invite card with the user's avatar, a greeting, the invite code and a QR code for a
 * download page, then captures the card as a bitmap and hands it to WechatManager to share.
 * initData fills the card. Sharing starts on its own once the avatar load ends, whether it
 * succeeds or fails, and also when the invite text is tapped. share posts the capture to the
 * card's message queue so it runs after pending view work. A successful share or the cancel button
 * closes the page, and each user action also sends an analytics event.
 */
package com.minovik.answerguess.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.efs.sdk.launch.LaunchManager;
import com.torsalia.game.R;
import com.minovik.answerguess.base.BaseActivity;
import com.minovik.answerguess.model.response.AccountResponse;

import app.common.util.Prefs;
import app.common.util.StringUtils;
import app.ui.toast.ToastUtils;
import app.config.AppConfig;
import app.game.core.util.qrcode.QrCodeEncoder;
import shared.game.app.privacy.transform.AvatarTransformation;
import app.game.core.presenter.ContentPresenter;
import app.game.core.presenter.view.AccountView;
import app.game.core.presenter.view.ContentView;
import app.session.UserStore;
import app.session.WechatManager;
import app.util.UmengAnalytics;
import app.util.BuildFlags;
import app.privacy.dialog.LoadingDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

@SuppressLint("NewApi")
public class ShareActivity extends BaseActivity<ContentPresenter> implements ContentView {

    @BindView(R.id.tv_invite_code)
    public TextView tvInviteCode;
    @BindView(R.id.tv_username)
    public TextView tvUserName;
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.iv_qrcode)
    public ImageView ivQrcode;
    @BindView(R.id.cv_share_page_content)
    public CardView cvPageContent;
    @BindView(R.id.tv_invite)
    public TextView tvInvite;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.iv_logo)
    public ImageView ivLogo;
    @BindView(R.id.iv_login_bg)
    public ImageView ivLoginBg;

    private static final String TAG = "ShareActivity";
    /**
     * Created in initData and dismissed in onPause; it stays null until initData has run.
     */
    private LoadingDialog mLoadingView;

    /**
     * Holds the card's drawing cache from the latest share and is replaced on each capture.
     */
    private Bitmap contentBitmap;

    @Override
    public int provideContentViewId() {
        return R.layout.activity_share;
    }

    @Override
    public ContentPresenter createPresenter() {
        return new ContentPresenter(this);
    }



    @Override
    public void initData() {

        mLoadingView = new LoadingDialog(this);
        mLoadingView.setMessage("请稍后...");
        // Marks the share page as opened as soon as it initialises, not only after a successful
        // share.
        Prefs.putBoolean("is_shared", true);

        // This is null when the launching intent has no such extra, and the string concatenation
        // below then writes the text null into the QR URL.
        final String inviteChannel = getIntent().getStringExtra("invite_channel");

        // The automatic share only happens when a stored avatar URL is present; with no avatar the
        // user has to tap the invite text.
        if (!StringUtils.isEmpty(UserStore.getInstance().getAvatar())) {
            RequestCreator request = Picasso.with(this).load(UserStore.getInstance().getAvatar());
            request.placeholder(R.drawable.default_avatar);
            request.error(R.drawable.default_avatar);
            request.transform(new AvatarTransformation());
            // 头像加载完成后自动分享
            request.into(ivAvatar, new Callback() {
                @Override public void onSuccess() {
                    // Posting lets the loaded avatar be laid out and drawn before the card is
                    // captured, so the picture shows in the shared bitmap.
                    cvPageContent.post(() -> {
                        shareAfterAvatarLoad();
                    });
                }

                @Override public void onError() {
                    // A failed load still shares, with the error placeholder shown in the avatar
                    // view.
                    share();
                }

                private void shareAfterAvatarLoad() {
                    UmengAnalytics.getInstance().track("share_share_auto");
                    share();
                }
            });
        }

        // Branding images come from AppConfig, so the same layout serves different builds.
        ivIcon.setImageResource(AppConfig.launcherIconRes);
        ivLogo.setImageResource(AppConfig.logoRes);
        ivLoginBg.setImageResource(AppConfig.loginBgRes);

        String inviteCode = UserStore.getInstance().getInviteCode();
        // Appending an empty string turns a null invite code into the text null instead of passing
        // null to setText.
        tvInviteCode.setText(inviteCode + "");
        String desc = "";
        // The greeting depends on the build variant: the baby check wins if more than one flag is
        // set, and the generic wording with the game's display name is the fallback.
        if (BuildFlags.isBabyVariant()) {
            desc = "Hi，我是" + UserStore.getInstance().getName() + "\n和我一起养个娃\n还有大奖等你拿";
        } else if (BuildFlags.isEliminationVariant()) {
            desc = "Hi，我是" + UserStore.getInstance().getName() + "\n全民消除游戏\n一起来赚钱吧~";
        }else{
            desc = "Hi，我是" + UserStore.getInstance().getName() + "\n送你一个" + AppConfig.gameDisplayName + "\n每天坐着收钱吧~";
        }
        tvUserName.setText(desc);

        // For example, a marked build ends the URL with &mark=1, and any other build ends it with
        // &mark=0.
        int mark = BuildFlags.isMarked() ? 1 : 0;
        // 生成带邀请码的下载页二维码
        Bitmap bitmap = QrCodeEncoder.createQrBitmap(AppConfig.cdnHost + "/release/share_download/index.html?app=" + AppConfig.gameName + "&code=" + inviteCode + "&invite_channel=" + inviteChannel + "&mark=" + mark
                , 800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
        ivQrcode.setImageBitmap(bitmap);
        UmengAnalytics.getInstance().track("share_page_init");
        // The cast assumes the root of this animation resource is a scale animation; any other
        // type throws ClassCastException here.
        ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.button_jump_anim2);
        tvInvite.startAnimation(animation);
    }

    private void share() {
        // Every share path comes through here, so the capture always runs from the card's message
        // queue and never inline.
        cvPageContent.post(() -> shareCardImage());
    }

    /**
     * Captures the card from its drawing cache and hands it to WechatManager. On the callback,
     * showFailure toasts and reports share_failed, and showAccount (success) closes the page.
     */
    private void shareCardImage() {
        UmengAnalytics.getInstance().track("share_now");
        // The bitmap reflects the card as it was last drawn and is passed to WechatManager
        // directly, without a copy.
        cvPageContent.buildDrawingCache();
        contentBitmap = cvPageContent.getDrawingCache();
        WechatManager.getInstance().shareImage(contentBitmap, new AccountView(){

            @Override public void showFailure() {
                ToastUtils.makeErrorToast("分享失败");
                UmengAnalytics.getInstance().track("share_failed");
            }

            // Only success closes the page; after a failure the user stays and can tap invite
            // again.
            @Override public void showAccount(final AccountResponse response) {
                UmengAnalytics.getInstance().track("share_success");
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the event is tracked after the default back handling has started
        // finishing the activity.
        super.onBackPressed();
        UmengAnalytics.getInstance().track("share_back_press");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mLoadingView) {
            mLoadingView.dismiss();
        }
    }

    @OnClick({R.id.bt_cancel, R.id.tv_invite})
    public void onViewClicked(View view) {
        // Both ids get this listener in ShareActivity_ViewBinding; any other id is ignored.
        switch (view.getId()) {
            case R.id.tv_invite:
                UmengAnalytics.getInstance().track("share_share_btn");
                share();
                break;
            case R.id.bt_cancel:
                UmengAnalytics.getInstance().track("share_cancel");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The start, stop, create and restart traces are sent before the super call, while the resume
     * trace is sent after it with false as the last argument.
     */
    @Override public void onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true);
        super.onStart();
    }

    @Override public void onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
    }

    @Override public void onResume() {
        super.onResume();
        LaunchManager.onTracePage(this,"page_onResume",false);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this,"page_onCreate",true);
        super.onCreate(savedInstanceState);
    }

    @Override public void onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart();
    }
}
