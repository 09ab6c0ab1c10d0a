/*
 * Shows a non-cancellable dialog whose second info line counts down once a second, and whose
 * button dismisses it and then calls an optional confirm listener. A java.util.Timer runs the
 * countdown task on its own background thread. Each tick asks TimeUtils for the text for the
 * current time and hands each view change to AppContext.runOnUiThread. initListeners starts the
 * schedule, and dismiss or the window going away cancels the Timer. The task is created once per
 * dialog instance, so each instance runs a single countdown.
 */
package com.minovik.answerguess.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsalia.game.R;

import app.session.BaseDialog;
import app.session.BasePresenter;
import lib.core.app.util.TimeUtils;
import app.location.AppContext;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WithdrawTimerDialog extends BaseDialog {
  public WithdrawTimerDialog.OnConfirmListener listener;
  @BindView(R.id.tv_title)
  public TextView mTvTitle;
  @BindView(R.id.withdraw_dialog_tv_info_1)
  public TextView mTvInfo1;
  @BindView(R.id.withdraw_dialog_tv_info_2)
  public TextView mTvInfo2;
  @BindView(R.id.withdraw_dialog_bt)
  public TextView mTvBt;

  public Timer timer = new Timer();
  public TimerTask countdownTask = new TimerTask() {
    private void showExpired() {
      mTvInfo2.setText("请退出应用重新进入~");
    }

    private void updateCountdown(String text) {
      mTvInfo2.setText(text);
    }

    @Override
    public void run() {
      // The current time is passed in fresh on each tick; an empty result skips that tick without
      // stopping the timer.
      String countdownStr = TimeUtils.getCountdownText(TimeUtils.fromDate(new Date()), true);
      if (!TextUtils.isEmpty(countdownStr)) {
        // On the EXPIRED marker the countdown text is replaced by a fixed message.
        if (countdownStr.equals(TimeUtils.EXPIRED)) {
          AppContext.runOnUiThread(() -> {
            showExpired();
          });
          // Stops further ticks once the countdown has expired. The Timer itself is cancelled in
          // dismiss or when the dialog's window goes.
          cancel();
        } else {
          AppContext.runOnUiThread(() -> {
            updateCountdown(countdownStr);
          });
        }
      }
    }
  };

  public WithdrawTimerDialog(@NonNull Context context) {
    super(context);
    this.setOwnerActivity((Activity)context);
    this.setCancelable(false);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_withdraw_timer;
  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }

  @Override
  public void initListeners() {
    // No delay and a 1000 ms period: the first tick runs at once and then once every second, so
    // the line is filled in without a one-second wait.
    timer.schedule(countdownTask, 0, 1000);
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Cancelling the Timer discards its scheduled task and ends its thread.
    timer.cancel();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The window also goes without dismiss when the owner activity finishes under the dialog.
    timer.cancel();
  }

  public void setListener(WithdrawTimerDialog.OnConfirmListener listener) {
    this.listener = listener;
  }

  @OnClick({R.id.withdraw_dialog_bt})
  public void onViewClicked(View view) {
    // Dismissing first also cancels the timer before the listener runs.
    this.dismiss();
    if (view.getId() == R.id.withdraw_dialog_bt && this.listener != null) {
      this.listener.onConfirm();
    }

  }

  public interface OnConfirmListener {
    void onConfirm();
  }

  public static class Builder {
    public final Context context;
    public WithdrawTimerDialog.OnConfirmListener listener;

    public Builder(Context context) {
      this.context = context;
    }

    public WithdrawTimerDialog build() {
      WithdrawTimerDialog dialog = new WithdrawTimerDialog(this.context);
      dialog.setListener(this.listener);
      return dialog;
    }

    public WithdrawTimerDialog.Builder setListener(WithdrawTimerDialog.OnConfirmListener listener) {
      this.listener = listener;
      return this;
    }
  }
}
