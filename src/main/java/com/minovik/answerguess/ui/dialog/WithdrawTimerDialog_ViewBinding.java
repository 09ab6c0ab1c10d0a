/*
 * Binds the timer dialog's title, two info lines and button into the target's fields, and routes
 * the button's clicks to the target's onViewClicked. unbind clears those four fields, detaches the
 * click listener and throws if called again. It does not stop the dialog's Timer.
 */
package com.minovik.answerguess.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsalia.game.R;

public class WithdrawTimerDialog_ViewBinding implements Unbinder {
  public WithdrawTimerDialog target;

  public View viewBt;

  @UiThread
  public WithdrawTimerDialog_ViewBinding(final WithdrawTimerDialog target, View source) {
    this.target = target;

    View view;
    target.mTvInfo1 = Utils.findRequiredViewAsType(source, R.id.withdraw_dialog_tv_info_1, "field 'mTvInfo1'", TextView.class);
    // mTvInfo2 must be bound before the countdown task first writes to it, or the task's call on
    // the field fails.
    target.mTvInfo2 = Utils.findRequiredViewAsType(source, R.id.withdraw_dialog_tv_info_2, "field 'mTvInfo2'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdraw_dialog_bt, "field 'mTvBt' and method 'onViewClicked'");
    target.mTvBt = Utils.castView(view, R.id.withdraw_dialog_bt, "field 'mTvBt'", TextView.class);
    // Held here because unbind nulls mTvBt before detaching the listener.
    viewBt = view;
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
    WithdrawTimerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInfo1 = null;
    target.mTvInfo2 = null;
    target.mTvTitle = null;
    target.mTvBt = null;

    viewBt.setOnClickListener(null);
    // Dropping the view reference here means the binding no longer holds the button once unbind
    // returns.
    viewBt = null;
  }
}
