/*
 * Connects the share screen's views to SecondShareActivity. The constructor finds the QR-code
 * image and the back button under the source view, and sends back-button clicks to onViewClicked.
 * unbind reverses this and may run only once.
 */
package com.minovik.answerguess.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsalia.game.R;

public class SecondShareActivity_ViewBinding implements Unbinder {
  public SecondShareActivity target;

  public View viewIvBack;

  @UiThread
  public SecondShareActivity_ViewBinding(final SecondShareActivity target, View source) {
    this.target = target;

    View view;
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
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
    SecondShareActivity target = this.target;
    // A second unbind finds target already null and fails here, before touching views that a
    // cleared binding no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrcode = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
