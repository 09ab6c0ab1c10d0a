/*
 * Connects a WithdrawDialog to its inflated layout: text views, the progress bar and the two
 * withdraw buttons go into the dialog's fields, and the two buttons plus the close control get
 * debouncing click listeners that all call onViewClicked. unbind undoes this a single time,
 * nulling the fields and detaching all three listeners.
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

public class WithdrawDialog_ViewBinding implements Unbinder {
  public WithdrawDialog target;

  /**
   * The three view references exist only so unbind can remove the listeners set on them.
   */
  public View normalWithdrawView;

  public View friendWithdrawView;

  public View closeView;

  @UiThread
  public WithdrawDialog_ViewBinding(WithdrawDialog target, View source) {
    this.target = target;

    View view;
    target.mTvNormalWithdraw = Utils.findRequiredViewAsType(source, R.id.withdraw_dialog_tv_normal, "field 'mTvNormalWithdraw'", TextView.class);
    target.mTvFriendWithdraw = Utils.findRequiredViewAsType(source, R.id.withdraw_dialog_tv_friend, "field 'mTvFriendWithdraw'", TextView.class);
    target.mTvGuide = Utils.findRequiredViewAsType(source, R.id.withdraw_dialog_tv_guide, "field 'mTvGuide'", TextView.class);
    // Fetched as a View first since this one reference is both cast into a field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.withdraw_dialog_bt_normal, "field 'mBtNormalWithdraw' and method 'onViewClicked'");
    target.mBtNormalWithdraw = Utils.castView(view, R.id.withdraw_dialog_bt_normal, "field 'mBtNormalWithdraw'", TextView.class);
    normalWithdrawView = view;
    // Clicks arriving before the listener's posted re-enable runs on the main thread are dropped,
    // so a fast double tap usually dispatches once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_dialog_bt_friend, "field 'mBtFriendWithdraw' and method 'onViewClicked'");
    target.mBtFriendWithdraw = Utils.castView(view, R.id.withdraw_dialog_bt_friend, "field 'mBtFriendWithdraw'", TextView.class);
    friendWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.withdraw_dialog_pb, "field 'mPbProgress'", ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_progress_indicator, "field 'mTvProgress'", TextView.class);
    // The close control has no field in the dialog, so it is looked up only to take a listener,
    // and the error text names just the method.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind hits the check above and throws.
    this.target = null;

    target.mTvNormalWithdraw = null;
    target.mTvFriendWithdraw = null;
    target.mTvGuide = null;
    target.mBtNormalWithdraw = null;
    target.mBtFriendWithdraw = null;
    target.mPbProgress = null;
    target.mTvProgress = null;

    // Removing the listeners lets the views stop referencing the dialog through the anonymous
    // classes.
    normalWithdrawView.setOnClickListener(null);
    normalWithdrawView = null;
    friendWithdrawView.setOnClickListener(null);
    friendWithdrawView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
