/*
 * Binds the info dialog's views from the inflated layout into the target's fields. It also wires
 * two clickable views, the main button and the close text, to the target's onViewClicked, which
 * receives the clicked view so it can tell them apart. The constructor does every lookup up front.
 * unbind undoes this once: it nulls the target's view fields and detaches both click listeners,
 * and a second call throws.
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

public class WithdrawInfoDialog_ViewBinding implements Unbinder {
  public WithdrawInfoDialog target;

  public View viewBt;

  public View viewClose;

  @UiThread
  public WithdrawInfoDialog_ViewBinding(final WithdrawInfoDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the layout lacks the id or holds a
    // view of another type.
    target.mTvInfo1 = Utils.findRequiredViewAsType(source, R.id.withdraw_dialog_tv_info_1, "field 'mTvInfo1'", TextView.class);
    target.mTvInfo2 = Utils.findRequiredViewAsType(source, R.id.withdraw_dialog_tv_info_2, "field 'mTvInfo2'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdraw_dialog_bt, "field 'mTvBt' and method 'onViewClicked'");
    target.mTvBt = Utils.castView(view, R.id.withdraw_dialog_bt, "field 'mTvBt'", TextView.class);
    // Kept so unbind can still remove the listener after it has nulled the target's mTvBt field.
    viewBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onViewClicked'");
    target.mTvClose = Utils.castView(view, R.id.tv_close, "field 'mTvClose'", TextView.class);
    viewClose = view;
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
    WithdrawInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInfo1 = null;
    target.mTvInfo2 = null;
    target.mTvTitle = null;
    target.mTvBt = null;
    target.mTvClose = null;

    viewBt.setOnClickListener(null);
    viewBt = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
