/*
 * Settings screen that shows the signed-in user's avatar, name, balance and invite code, and turns
 * each row tap into an action. ButterKnife binds the public view fields and sends the clicks in
 * the OnClick list to onViewClicked, which switches on the view id. initData reads the vivo_mode
 * intent extra once. In normal mode it shows the banner ad, the withdraw animation and the
 * balance; in vivo mode it hides withdraw and invite and shows the ad-push row. Logout and account
 * deletion both clear the stored login and end the process, and leaving the screen schedules an
 * interstitial ad.
 */
package com.minovik.answerguess.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.efs.sdk.launch.LaunchManager;
import com.torsalia.game.R;
import com.minovik.answerguess.ad.ExpressAdListener;
import com.minovik.answerguess.ad.TTBannerAdManager;
import com.minovik.answerguess.base.BaseActivity;
import com.minovik.answerguess.browser.MinovikBrowserActivity;
import com.minovik.answerguess.cocos.CocosBridge;
import com.minovik.common.core.utils.activitycontext.ActivityContext;
import com.umeng.analytics.MobclickAgent;

import shared.game.app.channel.ChannelHelper;
import app.config.AppConfig;
import app.privacy.dialog.ConfirmDialog;
import shared.game.app.privacy.transform.AvatarTransformation;
import app.session.BasePresenter;
import app.session.UserStore;
import lib.game.app.base.api.ApiConfig;
import app.location.AppContext;
import app.common.util.Prefs;
import app.common.util.StringUtils;
import app.ui.toast.ToastUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 设置页面
 */
@SuppressLint("NewApi")
public class SettingActivity extends BaseActivity {

    private static final String TAG = "SettingActivity";

    /**
     * Fields are public because SettingActivity_ViewBinding assigns them directly and nulls them
     * again in unbind.
     */
    @BindView(R.id.iv_back)
    public ImageView mIvBack;
    @BindView(R.id.iv_avatar)
    public ImageView mIvAvatar;
    @BindView(R.id.fl_banner_ad)
    public FrameLayout mFlBannerAd;

    @BindView(R.id.ll_withdraw_panel)
    public LinearLayout llWithdrawPanel;
    @BindView(R.id.tv_nick_name)
    public TextView mTvNickName;
    @BindView(R.id.bt_withdraw)
    public Button btWithdraw;
    @BindView(R.id.tv_balance)
    public TextView tvBalance;
    @BindView(R.id.tv_invite_code)
    public TextView tvInviteCode;
    @BindView(R.id.rl_invite)
    public RelativeLayout rlInvite;
    @BindView(R.id.fl_bubble_container)
    public FrameLayout flBubbleContainer;
    @BindView(R.id.rl_ad_push)
    public RelativeLayout rlAdPush;

    /**
     * Filled in initData from UserStore and reused by the copy button, so the clipboard gets the
     * same code the label shows.
     */
    private String inviteCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle hook reports its page event before calling super, except onResume, which
        // reports after super and passes false as the last flag.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }



    @Override
    public int provideContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    private void loadBannerAd() {
        // Requests an express banner sized to the container's measured width converted to dp. The
        // listener callbacks are empty, so showing or clicking the ad does nothing further here.
        TTBannerAdManager.getInstance().loadExpressAd(
                this,
                AppConfig.ttSlotId,
                mFlBannerAd,
                px2dip(mFlBannerAd.getMeasuredWidth()),
                0,
                "card_dialog_clicked",
                new ExpressAdListener() {
                    @Override
                    public void adShow() {
                    }

                    @Override
                    public void adClick(String action, String platform) {
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra means normal mode, the branch that shows the banner, the animation and
        // the balance.
        boolean isVivoMode = getIntent().getBooleanExtra("vivo_mode", false);
        String avatar = UserStore.getInstance().getAvatar();
        // An empty or missing avatar URL skips loading and leaves whatever image the layout set in
        // the ImageView.
        if (!StringUtils.isEmpty(avatar)) {
            // NO_CACHE makes Picasso skip its memory cache, so the image is loaded again each time
            // the screen opens. Placeholder and error both fall back to the default avatar, and
            // the result passes through AvatarTransformation before display.
            Picasso.with(this).load(avatar)
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .transform(new AvatarTransformation()).into(mIvAvatar);
        }
        mTvNickName.setText(UserStore.getInstance().getName());

        if(!isVivoMode) {
            // Posted rather than called directly so it runs once the container is attached and
            // measured. Before layout, getMeasuredWidth would return 0 and the ad would be
            // requested at zero width.
            mFlBannerAd.post(this::loadBannerAd);
            ScaleAnimation jumpAnimation = (ScaleAnimation)AnimationUtils.loadAnimation(this, R.anim.button_jump_anim);
            btWithdraw.startAnimation(jumpAnimation);


            // The coin extra is shown as given, followed by the yuan suffix; for example, 12.5
            // becomes 12.5元.
            String coin = getIntent().getStringExtra("coin");
            tvBalance.setText(coin + "元");
        }else{
            // 隐藏提现与邀请，显示广告推送开关
            llWithdrawPanel.setVisibility(View.GONE);
            rlInvite.setVisibility(View.GONE);
            rlAdPush.setVisibility(View.VISIBLE);
        }

        inviteCode = UserStore.getInstance().getInviteCode();
        tvInviteCode.setText("邀请码:" + inviteCode);




    }

    @Override
    public void onDestroy() {
        // The method reference is static and captures nothing from this activity. AppContext runs
        // it 300 ms later, after this screen has begun tearing down.
        super.onDestroy();
        //关闭设置页面加载插屏广告
        AppContext.postDelayed(CocosBridge::showInterstitialAd, 300);
    }

    @OnClick({R.id.iv_back, R.id.bt_withdraw,R.id.rl_online_help,
            R.id.tv_copy_invite_code, R.id.rl_invite,
            R.id.rl_help, R.id.tv_nick_name,
            R.id.rl_privacy, R.id.rl_agreement, R.id.rl_about_us,  R.id.rl_destroy, R.id.rl_logout,
            R.id.rl_ad_push})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_copy_invite_code:
                // Copies the stored invite code as plain text and confirms with a toast.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", inviteCode);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.makeDefaultToast("邀请码已复制到剪贴板");
                break;
            case R.id.rl_help:
            case R.id.rl_online_help:
                // Both help rows open the same page with the current session token appended as a
                // query parameter; the app's signing key stays out of the URL.
                MinovikBrowserActivity.startBrowser(this, ApiConfig.helpUrl+"?token="+UserStore.getInstance().getToken(), false);
                break;
            case R.id.rl_invite:
                // The invite_channel extra is a string: 3 when ChannelHelper.isAlternate() is
                // true, 2 otherwise.
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("invite_channel", String.valueOf(ChannelHelper.isAlternate() ? 3 : 2));
                startActivity(intent);
                break;
            case R.id.rl_logout: {
                // The dialog is attached to ActivityContext's current activity rather than this.
                // On confirm, the login is cleared first, because the next two calls tell the
                // analytics agent the process is ending and then terminate it through the Cocos
                // helper.
                Dialog dialog = new ConfirmDialog(ActivityContext.getInstance().getCurrentActivity(), "您确定要退出登录吗？退出登录后，您的数据将被清空！", new ConfirmDialog.ActionListener() {
                    @Override
                    public void onConfirm() {
                        UserStore.getInstance().clearLogin();
                        MobclickAgent.onKillProcess(AppContext.getContext());
                        Cocos2dxHelper.terminateProcess();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Cancelable lets the user back out with the back key; only onConfirm acts.
                dialog.setCancelable(true);
                dialog.show();
            }
                break;
            case R.id.rl_destroy: {
                // Same sequence as logout: the confirm handler clears the stored login and ends
                // the process, and only the prompt text differs.
                Dialog destroyDialog = new ConfirmDialog(ActivityContext.getInstance().getCurrentActivity(), "您确定要注销账号吗？注销后，您存储在云端的游戏数据也将被清空！", new ConfirmDialog.ActionListener() {
                    @Override
                    public void onConfirm() {
                        UserStore.getInstance().clearLogin();
                        MobclickAgent.onKillProcess(AppContext.getContext());
                        Cocos2dxHelper.terminateProcess();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                destroyDialog.setCancelable(true);
                destroyDialog.show();
            }
                break;
            case R.id.rl_privacy:
                MinovikBrowserActivity.startBrowser(this, ApiConfig.privacyUrl);
                break;
            case R.id.rl_agreement:
                MinovikBrowserActivity.startBrowser(this, ApiConfig.agreementUrl);
                break;
            case R.id.rl_about_us:
                MinovikBrowserActivity.startBrowser(this, ApiConfig.aboutUsUrl);
                break;
            case R.id.bt_withdraw:
                // Withdrawal is handled on the Cocos side, not in a native screen.
                CocosBridge.goToWithdrawPage();
                break;
            case R.id.rl_ad_push:
                // Confirming stores is_ad_push_disabled as true and shows a toast saying the
                // change takes effect after a restart. onCancel leaves the preference untouched.
                Dialog dialog = new ConfirmDialog(ActivityContext.getInstance().getCurrentActivity(),
                        "您确定要关闭广告的定向推送功能吗？关闭后，将不再向您展示广告推荐内容~",
                        new ConfirmDialog.ActionListener() {
                            @Override
                            public void onConfirm() {
                                ToastUtils.makeDefaultToast("关闭成功，重启软件之后生效");
                                Prefs.putBoolean("is_ad_push_disabled",true);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                dialog.setCancelable(true);
                dialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * Converts pixels to dp, rounded to nearest. With density 3.0, 1080 px gives 360.0 + 0.5, cast
     * to 360; 1082 px gives 360.67 + 0.5 = 361.17, cast to 361.
     */
    public int px2dip(float pxValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
