/*
 * Wires ShareActivity's annotated fields and its click handler to views in the inflated layout,
 * and undoes that wiring in unbind. The constructor looks up each required view by id and keeps
 * both clickable views so unbind can detach their listeners. Taps on the invite text and on the
 * cancel button both go to target.onViewClicked.
 */
package com.minovik.answerguess.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsalia.game.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  public ShareActivity target;

  public View viewInvite;

  public View viewCancel;

  /**
   * Each required lookup throws, naming the quoted field or method, if the id is missing or has
   * the wrong type, so a layout change fails here at bind time.
   */
  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    target.cvPageContent = Utils.findRequiredViewAsType(source, R.id.cv_share_page_content, "field 'cvPageContent'", CardView.class);
    // tv_invite is both a bound field and a click target, so it is fetched once as a plain View,
    // then cast and also kept in viewInvite.
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tvInvite' and method 'onViewClicked'");
    target.tvInvite = Utils.castView(view, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    viewInvite = view;
    // The debouncing listener drops taps that come too close after a previous one, so a quick
    // double tap does not start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.ivLoginBg = Utils.findRequiredViewAsType(source, R.id.iv_login_bg, "field 'ivLoginBg'", ImageView.class);
    // bt_cancel has no field in the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onViewClicked'");
    viewCancel = view;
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
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInviteCode = null;
    target.tvUserName = null;
    target.ivAvatar = null;
    target.ivQrcode = null;
    target.cvPageContent = null;
    target.tvInvite = null;
    target.ivIcon = null;
    target.ivLogo = null;
    target.ivLoginBg = null;

    // Clearing the listeners means the views no longer hold a reference back to the activity
    // through this binding.
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
