/*
 * Looks up the activity's four annotated views by id, assigns them to its fields, and sends
 * back-icon clicks to onViewClicked through a debouncing listener. unbind reverses this once and
 * throws on a second call.
 */
package com.minovik.answerguess.browser;

import android.view.View;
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

public class MinovikBrowserActivity_ViewBinding implements Unbinder {
  public MinovikBrowserActivity target;

  public View backView;

  @UiThread
  public MinovikBrowserActivity_ViewBinding(final MinovikBrowserActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the given description if the layout has no iv_back view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // Kept so unbind can detach the click listener.
    backView = view;
    // The debouncing listener filters rapid repeated taps, so one burst of taps calls finish only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mWebContainer = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'mWebContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MinovikBrowserActivity target = this.target;
    // A second unbind fails fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mRlTop = null;
    target.mWebContainer = null;

    // Clearing the listener drops the anonymous class, which holds the target activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
