/*
 * Shows a non-cancellable dialog with a progress bar, a "progress/max" counter, an optional HTML
 * info line and one confirm button. The setters only store values, usually copied from the
 * Builder, and initListeners pushes them into the views, so a setter called after that does not
 * change the screen. Clicking the button dismisses the dialog and then calls the confirm listener
 * if one is set.
 */
package com.minovik.answerguess.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsalia.game.R;

import app.session.BaseDialog;
import app.session.BasePresenter;

public class WithdrawProgressDialog extends BaseDialog {
   public WithdrawProgressDialog.OnConfirmListener listener;
   public int max;
   public int progress;
   public String info;
   @BindView(R.id.tv_withdraw_progress_indicator)
   public TextView mTvProgress;
   @BindView(R.id.withdraw_dialog_pb)
   public ProgressBar mPbProgress;
   @BindView(R.id.withdraw_dialog_tv_info_1)
   public TextView mTvInfo1;

   public WithdrawProgressDialog(@NonNull Context context) {
      super(context);
      // The context must be an Activity, or this cast throws ClassCastException.
      this.setOwnerActivity((Activity)context);
      // Back presses and outside taps do not close this dialog.
      this.setCancelable(false);
   }

   @Override
   public int getLayoutId() {
      return R.layout.dialog_withdraw_progress;
   }

   @Override
   public BasePresenter createPresenter() {
      return null;
   }

   @Override
   public void initListeners() {
      // With max 10 and progress 3 the bar shows 3 of 10 and the counter reads "3/10"; the counter
      // text is built from the raw fields, so it shows the values as given.
      this.mPbProgress.setMax(this.max);
      this.mPbProgress.setProgress(this.progress);
      this.mTvProgress.setText(this.progress + "/" + this.max);
      // A null or empty info leaves the layout's own text; otherwise the string is parsed as HTML
      // markup.
      if (!TextUtils.isEmpty(this.info)) {
         this.mTvInfo1.setText(Html.fromHtml(this.info));
      }

   }

   public void setListener(WithdrawProgressDialog.OnConfirmListener listener) {
      this.listener = listener;
   }

   @OnClick({R.id.withdraw_dialog_bt})
   public void onViewClicked(View view) {
      // The dialog closes before the listener runs, so the callback sees it already dismissed.
      this.dismiss();
      if (view.getId() == R.id.withdraw_dialog_bt && this.listener != null) {
         this.listener.onConfirm();
      }

   }

   public void setInfo(String info) {
      this.info = info;
   }

   public void setMax(int max) {
      this.max = max;
   }

   public void setProgress(int progress) {
      this.progress = progress;
   }

   public interface OnConfirmListener {
      void onConfirm();
   }

   public static class Builder {
      public final Context context;
      public WithdrawProgressDialog.OnConfirmListener listener;
      public int max;
      public int progress;
      public String info;

      public Builder(Context context) {
         this.context = context;
      }

      /**
       * Copies the Builder's stored values into a new dialog; the caller still has to show it.
       */
      public WithdrawProgressDialog build() {
         WithdrawProgressDialog dialog = new WithdrawProgressDialog(this.context);
         dialog.setListener(this.listener);
         dialog.setMax(this.max);
         dialog.setProgress(this.progress);
         dialog.setInfo(this.info);
         return dialog;
      }

      public WithdrawProgressDialog.Builder setInfo(String info) {
         this.info = info;
         return this;
      }

      public WithdrawProgressDialog.Builder setMax(int max) {
         this.max = max;
         return this;
      }

      public WithdrawProgressDialog.Builder setProgress(int progress) {
         this.progress = progress;
         return this;
      }
   }
}
