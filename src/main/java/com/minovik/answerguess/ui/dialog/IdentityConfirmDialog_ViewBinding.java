/*
 * Connects an IdentityConfirmDialog to its inflated layout: the constructor looks up each view
 * under source by id, stores it in the dialog's public fields and attaches debouncing click
 * listeners to the confirm and close views, both forwarding to the dialog's onViewClicked. unbind
 * reverses this a single time, nulling the fields and detaching the listeners; it must follow the
 * constructor and cannot be repeated.
 */
package com.minovik.answerguess.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsalia.game.R;

public class IdentityConfirmDialog_ViewBinding implements Unbinder {
  public IdentityConfirmDialog target;

  /**
   * Kept so unbind can detach the listener set on this view.
   */
  public View identityButtonView;

  public View closeView;

  @UiThread
  public IdentityConfirmDialog_ViewBinding(IdentityConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.mTvInfo1 = Utils.findRequiredViewAsType(source, R.id.withdraw_dialog_tv_info_1, "field 'mTvInfo1'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Looked up as a plain View first because the same reference is both cast into the field and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.identity_dialog_bt, "field 'mTvBt' and method 'onViewClicked'");
    target.mTvBt = Utils.castView(view, R.id.identity_dialog_bt, "field 'mTvBt'", TextView.class);
    identityButtonView = view;
    // The debouncing listener drops clicks that arrive before the re-enable it posts to the main
    // thread has run, so a fast double tap usually calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onViewClicked'");
    target.mTvClose = Utils.castView(view, R.id.tv_close, "field 'mTvClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llKeyboardParent = Utils.findRequiredViewAsType(source, R.id.keyboardParent, "field 'llKeyboardParent'", LinearLayout.class);
    target.etIdentityName = Utils.findRequiredViewAsType(source, R.id.identity_et_name, "field 'etIdentityName'", EditText.class);
    target.etIdentityIdcard = Utils.findRequiredViewAsType(source, R.id.identity_et_idcard, "field 'etIdentityIdcard'", EditText.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'mRootView'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityConfirmDialog target = this.target;
    // A null target means unbind already ran; a second call fails here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInfo1 = null;
    target.mTvTitle = null;
    target.mTvBt = null;
    target.mTvClose = null;
    target.llKeyboardParent = null;
    target.etIdentityName = null;
    target.etIdentityIdcard = null;
    target.mRootView = null;
    target.mScrollView = null;

    // Detaching the listeners removes the views' reference to the dialog through the anonymous
    // listener classes.
    identityButtonView.setOnClickListener(null);
    identityButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
