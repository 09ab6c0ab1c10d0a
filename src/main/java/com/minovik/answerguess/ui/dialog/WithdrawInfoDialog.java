/*
 * Shows a configurable notice with a title, one or two HTML-formatted info lines, an action button
 * and an optional close control. WithdrawInfoDialogBuilder collects the values and build copies
 * them into a new dialog; initListeners then applies each one only when it is non-empty, leaving
 * the layout's own text otherwise. Both controls dismiss the dialog and then tell the listener, if
 * one is set, which control was tapped.
 */
package com.minovik.answerguess.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsalia.game.R;

import app.session.BaseDialog;
import app.session.BasePresenter;

public class WithdrawInfoDialog extends BaseDialog {
    public String title;
    public String info1;
    public String info2;
    public WithdrawInfoDialogListener listener;
    public String buttonText;
    @BindView(R.id.withdraw_dialog_tv_info_1)
    public TextView mTvInfo1;
    @BindView(R.id.withdraw_dialog_tv_info_2)
    public TextView mTvInfo2;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.withdraw_dialog_bt)
    public TextView mTvBt;
    @BindView(R.id.tv_close)
    public TextView mTvClose;
    /**
     * When true, initListeners hides the close control; defaults to false.
     */
    public boolean hideClose;

    public WithdrawInfoDialog(@NonNull Context context) {
        super(context);
        // Throws ClassCastException unless the context is an Activity.
        setOwnerActivity((Activity) context);
        // Back presses and outside touches are ignored, so the dialog closes through its controls
        // or a dismiss call.
        setCancelable(false);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_withdraw_info;
    }

    @Override
    public void initListeners() {
        // TextUtils.isEmpty is true for both null and "", so an unset title keeps the layout's
        // text.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(info1)) {
            // Info strings are parsed as HTML, so tags such as font colours are rendered rather
            // than shown.
            mTvInfo1.setText(Html.fromHtml(info1));
        }
        if (!TextUtils.isEmpty(info2)) {
            mTvInfo2.setText(Html.fromHtml(info2));
        } else {
            // With no second line, the first gets 20 px top and bottom padding and its left and
            // right padding become 0, while the second line is removed from layout.
            mTvInfo1.setPadding(0, 20, 0, 20);
            mTvInfo2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            mTvBt.setText(buttonText);
        }
        if (hideClose) {
            mTvClose.setVisibility(View.GONE);
        }
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setListener(WithdrawInfoDialogListener listener) {
        this.listener = listener;
    }

    public void setHideClose(boolean hideClose) {
        this.hideClose = hideClose;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @OnClick({R.id.withdraw_dialog_bt, R.id.tv_close})
    public void onViewClicked(View view) {
        // Dismissed before the callback, so either control closes the dialog whatever the listener
        // does.
        dismiss();
        switch (view.getId()) {
            case R.id.withdraw_dialog_bt:
                // A null listener is allowed; the tap then only closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.tv_close:
                if (listener != null) {
                    listener.onClose();
                }
                break;
            default:
                break;
        }
    }

    public interface WithdrawInfoDialogListener {
        void onConfirm();

        void onClose();
    }

    public static class WithdrawInfoDialogBuilder {
        public String title;
        public String info1;
        public String info2;
        public String buttonText;
        public WithdrawInfoDialogListener listener;
        public boolean hideClose;
        public final Context context;

        public WithdrawInfoDialogBuilder(Context context) {
            this.context = context;
        }

        public WithdrawInfoDialog build() {
            WithdrawInfoDialog dialog = new WithdrawInfoDialog(context);
            dialog.setTitle(title);
            dialog.setInfo1(info1);
            dialog.setInfo2(info2);
            dialog.setListener(listener);
            dialog.setButtonText(buttonText);
            dialog.setHideClose(hideClose);
            return dialog;
        }

        public WithdrawInfoDialogBuilder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public WithdrawInfoDialogBuilder setListener(WithdrawInfoDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Takes no argument, so the builder can only switch hiding on; without this call the close
         * control shows.
         */
        public WithdrawInfoDialogBuilder setHideClose() {
            this.hideClose = true;
            return this;
        }

        public WithdrawInfoDialogBuilder setInfo1(String info1) {
            this.info1 = info1;
            return this;
        }

        public WithdrawInfoDialogBuilder setInfo2(String info2) {
            this.info2 = info2;
            return this;
        }

        public WithdrawInfoDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
