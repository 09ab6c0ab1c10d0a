/*
 * Binds WithdrawActivity's view fields and three click targets, the withdraw button, the withdraw
 * record and the back button, to the inflated layout, and undoes all of it in unbind. Each
 * required lookup throws if its id is missing or has the wrong type, so a layout mismatch fails at
 * bind time instead of later as a null view. All three clicks go to the single
 * target.onViewClicked method, which receives the clicked view.
 */
package com.minovik.answerguess.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsalia.game.R;
import com.minovik.answerguess.ui.view.TextImageView;

public class WithdrawActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  public WithdrawActivity target;

  /**
   * Kept only so unbind can remove the listener set here; the activity has no field for this view.
   */
  public View viewWithdrawButton;

  public View viewWithdrawRecord;

  public View viewBack;

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // tv_coin is bound as the app's TextImageView, so the layout must declare that custom view
    // under this id or the lookup throws.
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextImageView.class);
    target.llWithdrawProgressPanel = Utils.findRequiredViewAsType(source, R.id.ll_withdraw_progress_panel, "field 'llWithdrawProgressPanel'", LinearLayout.class);
    // The three option containers are bound to separate fields in numbered order, 1 to 3, each to
    // its own id.
    target.llOptionContainer1 = Utils.findRequiredViewAsType(source, R.id.ll_option_container_1, "field 'llOptionContainer1'", LinearLayout.class);
    target.llOptionContainer2 = Utils.findRequiredViewAsType(source, R.id.ll_option_container_2, "field 'llOptionContainer2'", LinearLayout.class);
    target.llOptionContainer3 = Utils.findRequiredViewAsType(source, R.id.ll_option_container_3, "field 'llOptionContainer3'", LinearLayout.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_withdraw_progress_indicator, "field 'pbProgress'", ProgressBar.class);
    target.tvWithdrawProgressIndicator = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_progress_indicator, "field 'tvWithdrawProgressIndicator'", TextView.class);
    target.tvWithdrawLimit = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_limit, "field 'tvWithdrawLimit'", TextView.class);
    target.flTextChainContainer = Utils.findRequiredViewAsType(source, R.id.fl_text_chain_container, "field 'flTextChainContainer'", FrameLayout.class);
    target.flBubbleContainer = Utils.findRequiredViewAsType(source, R.id.fl_bubble_container, "field 'flBubbleContainer'", FrameLayout.class);
    target.llTextChainPanel = Utils.findRequiredViewAsType(source, R.id.ll_text_chain_panel, "field 'llTextChainPanel'", LinearLayout.class);
    // Unlike the views above, these three are looked up only for their clicks and are not stored
    // on the activity.
    view = Utils.findRequiredView(source, R.id.tv_withdraw_button, "method 'onViewClicked'");
    viewWithdrawButton = view;
    // Each listener debounces taps and then calls onViewClicked with the clicked view, whose id
    // tells the three buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_record, "method 'onViewClicked'");
    viewWithdrawRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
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
    WithdrawActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later use of them in the activity
    // sees null and not a stale view.
    target.tvBalance = null;
    target.tvCoin = null;
    target.llWithdrawProgressPanel = null;
    target.llOptionContainer1 = null;
    target.llOptionContainer2 = null;
    target.llOptionContainer3 = null;
    target.pbProgress = null;
    target.tvWithdrawProgressIndicator = null;
    target.tvWithdrawLimit = null;
    target.flTextChainContainer = null;
    target.flBubbleContainer = null;
    target.llTextChainPanel = null;

    // Listeners are removed before the holder fields are nulled, because these holders are the
    // only references this binding keeps to the clicked views.
    viewWithdrawButton.setOnClickListener(null);
    viewWithdrawButton = null;
    viewWithdrawRecord.setOnClickListener(null);
    viewWithdrawRecord = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
