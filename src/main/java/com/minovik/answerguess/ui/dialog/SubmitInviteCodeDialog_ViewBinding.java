/*
 * Fills a SubmitInviteCodeDialog's submit button and invite-code field from the inflated layout by
 * id, and unbind clears them again; no click listeners are attached here, so the dialog wires its
 * own.
 */
package com.minovik.answerguess.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsalia.game.R;

public class SubmitInviteCodeDialog_ViewBinding implements Unbinder {
  public SubmitInviteCodeDialog target;

  @UiThread
  public SubmitInviteCodeDialog_ViewBinding(SubmitInviteCodeDialog target, View source) {
    this.target = target;

    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.submit_bt, "field 'btSubmit'", Button.class);
    target.edSubmitInviteCode = Utils.findRequiredViewAsType(source, R.id.et_submit_invite_code, "field 'edSubmitInviteCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitInviteCodeDialog target = this.target;
    // A null target means the bindings were cleared already; repeating unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btSubmit = null;
    target.edSubmitInviteCode = null;
  }
}
