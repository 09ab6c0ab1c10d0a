/*
 * Alert dialog with an optional title and message, a confirm button, and a cancel button shown
 * only when a CancelListener is set. Its settings are plain fields that initListeners and
 * setupData read, so they must be set before those run; MessageDialogBuilder collects them and
 * copies them over in build. Closing by any route other than the buttons calls the confirm
 * listener unless suppressConfirm was called.
 */
package app.privacy.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torsalia.game.R;

import app.session.BaseDialog;
import app.session.BasePresenter;

/**
 * 消息提示弹窗
 * 包含一个确认操作和一个取消操作
 */
public class MessageDialog extends BaseDialog {

    public TextView titleView;
    public TextView messageView;
    public TextView confirmButton;
    public TextView cancelButton;

    public String title;
    public String message;
    public ConfirmListener confirmListener;
    public CancelListener cancelListener;
    /**
     * Set only through suppressConfirm(), and nothing here clears it again.
     */
    public boolean confirmSuppressed;

    /**
     * Stops dismiss() from reporting a confirm; the confirm button still reports one.
     */
    public void suppressConfirm() {
        confirmSuppressed = true;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setMessageText(String message) {
        this.message = message;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public MessageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_alert_common;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initListeners() {
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_des);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);

        // The button's visibility is decided when initListeners runs, so a CancelListener set
        // after that gets no button.
        if (null == cancelListener)
            cancelButton.setVisibility(View.GONE);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button reports its own choice once; it closes the dialog past dismiss(),
                // which reports a confirm.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                MessageDialog.super.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null)
                    cancelListener.onCancel();

                // Calling super skips the override, which would otherwise report a confirm right
                // after this cancel.
                MessageDialog.super.dismiss();
            }
        });
    }

    @Override
    public void setupData() {
        // Both views start hidden and come back only with non-empty text, so null and empty text
        // behave the same.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    @Override
    public void dismiss() {
        // A close without a button (back, outside touch) ends here.
        super.dismiss();

        //对话框关闭时，若未禁止，则执行确认操作
        if (confirmListener != null && !confirmSuppressed) {
            confirmListener.onConfirm();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * A null CancelListener also removes the cancel button, so the two listeners are set
     * independently.
     */
    public interface CancelListener  {
        void onCancel();
    }

    /**
     * Holds the same settings as the dialog. title and suppressConfirm have no setters here, so
     * they take effect only if their public fields are written; a null title leaves the title
     * hidden.
     */
    public static class MessageDialogBuilder {
        public final Context context;
        public String message;
        public ConfirmListener confirmListener;
        public CancelListener cancelListener;
        public boolean suppressConfirm;
        public String title;

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each call makes a new dialog from the current fields, so one builder can make several
         * alike.
         */
        public MessageDialog build() {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitleText(title);
            dialog.setMessageText(message);
            dialog.setConfirmListener(confirmListener);
            dialog.setCancelListener(cancelListener);

            if (suppressConfirm)
                dialog.suppressConfirm();

            return dialog;
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder setConfirmListener(ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }
    }
}
