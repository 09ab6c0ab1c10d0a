/*
 * Shows two withdrawal choices, a fixed normal amount and a friend-assisted amount, plus a bar of
 * invited friends against a limit. A caller fills WithdrawDialogBuilder, whose build copies
 * helpAmount, extraResponse and listener into a new dialog; initListeners then renders those
 * values into the bound views, so they must be set before it runs. Each of the three controls
 * dismisses the dialog, and the two withdraw buttons then report to the listener.
 */
package com.minovik.answerguess.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsalia.game.R;
import com.minovik.answerguess.model.response.WithdrawExtraResponse;

import app.session.BaseDialog;
import app.session.BasePresenter;
import app.util.MoneyFormatter;
import app.util.Logger;

public class WithdrawDialog extends BaseDialog {

    @BindView(R.id.withdraw_dialog_tv_normal)
    public TextView mTvNormalWithdraw;
    @BindView(R.id.withdraw_dialog_tv_friend)
    public TextView mTvFriendWithdraw;
    @BindView(R.id.withdraw_dialog_tv_guide)
    public TextView mTvGuide;
    @BindView(R.id.withdraw_dialog_bt_normal)
    public TextView mBtNormalWithdraw;
    @BindView(R.id.withdraw_dialog_bt_friend)
    public TextView mBtFriendWithdraw;

    @BindView(R.id.withdraw_dialog_pb)
    public ProgressBar mPbProgress;
    @BindView(R.id.tv_withdraw_progress_indicator)
    public TextView mTvProgress;
    public WithdrawExtraResponse extraResponse;
    public int helpAmount;
    public WithdrawDialogListener listener;

    public WithdrawDialog(@NonNull Context context) {
        super(context);
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        setOwnerActivity((Activity) context);
        // Back presses and outside touches no longer close it; its controls or a dismiss call do.
        setCancelable(false);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_withdraw;
    }

    @Override
    public void initListeners() {
        mTvNormalWithdraw.setText(Html.fromHtml("<font color='#734703'>普通提现：</font><font color='#FF6153'>0.3元</font>"));
        // Remaining invites are limit minus current, e.g. limit 5 and current 2 give 3 here and
        // 2/5 in the label below; extraResponse must be non-null by now.
        mTvGuide.setText("邀请" + (extraResponse.limit - extraResponse.current) + "个好友即可助力");
        mTvProgress.setText(extraResponse.current + "/" + extraResponse.limit);
        // Max is set before progress so the progress is checked against the new range; ProgressBar
        // clamps it into 0..max.
        mPbProgress.setMax(extraResponse.limit);
        mPbProgress.setProgress(extraResponse.current);
        // helpAmount is formatted by MoneyFormatter before the unit suffix is added.
        mTvFriendWithdraw.setText(Html.fromHtml("<font color='#734703'>助力提现：</font><font color='#FF6153'>" + MoneyFormatter.format(helpAmount) + "元</font>"));
    }

    public void setListener(WithdrawDialogListener listener) {
        this.listener = listener;
    }

    public void setHelpAmount(int helpAmount) {
        this.helpAmount = helpAmount;
    }

    public void setExtraResponse(WithdrawExtraResponse extraResponse) {
        this.extraResponse = extraResponse;
    }

    @OnClick({R.id.withdraw_dialog_bt_normal, R.id.withdraw_dialog_bt_friend, R.id.tv_close})
    public void onViewClicked(View view) {
        // Dismissed before the switch, so every control closes the dialog before any callback
        // runs.
        dismiss();
        switch (view.getId()) {
            case R.id.withdraw_dialog_bt_normal:
                // No null check here: a listener must be set before either withdraw button can be
                // tapped.
                listener.onNormalWithdrawClick();
                break;
            case R.id.withdraw_dialog_bt_friend:
                listener.onFriendWithdrawClick();
                break;
            // Close only logs; it reports nothing to the listener.
            case R.id.tv_close:
                Logger.log("WithdrawDialog", "dialog close");
                break;
            default:
                break;
        }
    }

    public interface WithdrawDialogListener {
        void onNormalWithdrawClick();

        void onFriendWithdrawClick();
    }

    /**
     * Unset builder fields keep Java defaults: helpAmount 0, extraResponse and listener null.
     */
    public static class WithdrawDialogBuilder {
        public final Context context;
        public int helpAmount;
        public WithdrawExtraResponse extraResponse;
        public WithdrawDialogListener listener;

        public WithdrawDialogBuilder(Context context) {
            this.context = context;

        }

        public WithdrawDialog build() {
            WithdrawDialog dialog = new WithdrawDialog(context);
            dialog.setExtraResponse(extraResponse);
            dialog.setHelpAmount(helpAmount);
            dialog.setListener(listener);
            return dialog;
        }

        public WithdrawDialogBuilder setListener(WithdrawDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public WithdrawDialogBuilder setExtraResponse(WithdrawExtraResponse extraResponse) {
            this.extraResponse = extraResponse;
            return this;
        }

        public WithdrawDialogBuilder setHelpAmount(int helpAmount) {
            this.helpAmount = helpAmount;
            return this;
        }
    }
}
