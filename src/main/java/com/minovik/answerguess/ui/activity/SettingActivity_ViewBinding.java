/*
 * ButterKnife binding for the settings screen. The constructor finds each required view in the
 * source layout and stores eleven of them into SettingActivity's public fields. It gives thirteen
 * clickable views a debouncing listener that forwards to onViewClicked, and also keeps those views
 * in this class's own fields so unbind can remove their listeners later. unbind clears the
 * activity fields first and the listeners after, and may run only once.
 */
package com.minovik.answerguess.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsalia.game.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  public SettingActivity target;

  /**
   * Each view field holds a clicked view so unbind can detach its listener; where the activity
   * also has a field for it, both refer to the same object.
   */
  public View viewIvBack;

  public View viewTvNickName;

  public View viewBtWithdraw;

  public View viewRlInvite;

  public View viewRlAdPush;

  public View viewRlAgreement;

  public View viewRlPrivacy;

  public View viewTvCopyInviteCode;

  public View viewRlHelp;

  public View viewRlOnlineHelp;

  public View viewRlLogout;

  public View viewRlAboutUs;

  public View viewRlDestroy;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Views that are both a field and a click target are looked up once with findRequiredView and
    // then cast. A missing id fails with a message naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it
    // after the previous click, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views needed only as fields use findRequiredViewAsType, which finds and casts in one step
    // and throws if the id is absent or the type differs.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_nick_name, "field 'mTvNickName' and method 'onViewClicked'");
    target.mTvNickName = Utils.castView(view, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    viewTvNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFlBannerAd = Utils.findRequiredViewAsType(source, R.id.fl_banner_ad, "field 'mFlBannerAd'", FrameLayout.class);
    target.llWithdrawPanel = Utils.findRequiredViewAsType(source, R.id.ll_withdraw_panel, "field 'llWithdrawPanel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_withdraw, "field 'btWithdraw' and method 'onViewClicked'");
    target.btWithdraw = Utils.castView(view, R.id.bt_withdraw, "field 'btWithdraw'", Button.class);
    viewBtWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    // rlInvite is both a field, because initData hides it in vivo mode, and a click target.
    view = Utils.findRequiredView(source, R.id.rl_invite, "field 'rlInvite' and method 'onViewClicked'");
    target.rlInvite = Utils.castView(view, R.id.rl_invite, "field 'rlInvite'", RelativeLayout.class);
    viewRlInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flBubbleContainer = Utils.findRequiredViewAsType(source, R.id.fl_bubble_container, "field 'flBubbleContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_ad_push, "field 'rlAdPush' and method 'onViewClicked'");
    target.rlAdPush = Utils.castView(view, R.id.rl_ad_push, "field 'rlAdPush'", RelativeLayout.class);
    viewRlAdPush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining views have no field in the activity. They are bound only for their clicks, so
    // the description string names just the method.
    view = Utils.findRequiredView(source, R.id.rl_agreement, "method 'onViewClicked'");
    viewRlAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy, "method 'onViewClicked'");
    viewRlPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_invite_code, "method 'onViewClicked'");
    viewTvCopyInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'onViewClicked'");
    viewRlHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_online_help, "method 'onViewClicked'");
    viewRlOnlineHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_logout, "method 'onViewClicked'");
    viewRlLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onViewClicked'");
    viewRlAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_destroy, "method 'onViewClicked'");
    viewRlDestroy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second call throws here. Nulling target before the rest means a failure partway through
    // still leaves the binding marked cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are released before listeners are detached; after unbind the
    // activity must not use these fields.
    target.mIvBack = null;
    target.mIvAvatar = null;
    target.mTvNickName = null;
    target.mFlBannerAd = null;
    target.llWithdrawPanel = null;
    target.btWithdraw = null;
    target.tvBalance = null;
    target.tvInviteCode = null;
    target.rlInvite = null;
    target.flBubbleContainer = null;
    target.rlAdPush = null;

    // Removing each listener drops the anonymous class's reference to the activity, and nulling
    // the field lets this binding release the view.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvNickName.setOnClickListener(null);
    viewTvNickName = null;
    viewBtWithdraw.setOnClickListener(null);
    viewBtWithdraw = null;
    viewRlInvite.setOnClickListener(null);
    viewRlInvite = null;
    viewRlAdPush.setOnClickListener(null);
    viewRlAdPush = null;
    viewRlAgreement.setOnClickListener(null);
    viewRlAgreement = null;
    viewRlPrivacy.setOnClickListener(null);
    viewRlPrivacy = null;
    viewTvCopyInviteCode.setOnClickListener(null);
    viewTvCopyInviteCode = null;
    viewRlHelp.setOnClickListener(null);
    viewRlHelp = null;
    viewRlOnlineHelp.setOnClickListener(null);
    viewRlOnlineHelp = null;
    viewRlLogout.setOnClickListener(null);
    viewRlLogout = null;
    viewRlAboutUs.setOnClickListener(null);
    viewRlAboutUs = null;
    viewRlDestroy.setOnClickListener(null);
    viewRlDestroy = null;
  }
}
