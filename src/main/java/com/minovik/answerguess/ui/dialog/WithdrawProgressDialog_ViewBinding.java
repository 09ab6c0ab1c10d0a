/*
 * Binds the progress dialog's info text, progress bar and counter text into the target's fields,
 * and attaches the target's onViewClicked to the confirm button. The button is looked up only for
 * its click, so no field of the target holds it. unbind clears just the three view fields and then
 * detaches the listener.
 */
package com.minovik.answerguess.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsalia.game.R;

public class WithdrawProgressDialog_ViewBinding implements Unbinder {
  public WithdrawProgressDialog target;

  public View viewBt;

  @UiThread
  public WithdrawProgressDialog_ViewBinding(final WithdrawProgressDialog target, View source) {
    this.target = target;

    View view;
    target.mTvInfo1 = Utils.findRequiredViewAsType(source, R.id.withdraw_dialog_tv_info_1, "field 'mTvInfo1'", TextView.class);
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.withdraw_dialog_pb, "field 'mPbProgress'", ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_progress_indicator, "field 'mTvProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdraw_dialog_bt, "method 'onViewClicked'");
    viewBt = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach onViewClicked.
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
    WithdrawProgressDialog target = this.target;
    // A second unbind call hits this check because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInfo1 = null;
    target.mPbProgress = null;
    target.mTvProgress = null;

    viewBt.setOnClickListener(null);
    viewBt = null;
  }
}
