/*
 * Shows a message with confirm and cancel buttons and reports the outcome to an optional
 * ActionListener. The views are looked up in initListeners, and setupData writes to messageView,
 * so initListeners has to run first. Button presses and other closes take separate paths, so a
 * press is not followed by an extra onCancel from this class.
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

public class ConfirmDialog extends BaseDialog {

    public TextView confirmButton;
    public TextView cancelButton;
    public TextView messageView;

    /**
     * Optional; every callback site checks it for null before calling it.
     */
    public final ActionListener listener;
    public final String message;

    public ConfirmDialog(@NonNull Context context, String message, ActionListener listener) {
        super(context);
        this.message = message;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_confirm;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter, since the dialog has no logic beyond its two buttons.
        return null;
    }

    @Override
    public void initListeners() {
        confirmButton = findViewById(R.id.tv_confirm);
        messageView = findViewById(R.id.tv_des);
        cancelButton = findViewById(R.id.tv_cancel);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button reports its own choice once; it closes the dialog past dismiss(),
                // which reports a cancel.
                if (listener != null) {
                    listener.onConfirm();
                }
                ConfirmDialog.super.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCancel();

                // Calling super skips the override below, which would add a second onCancel right
                // after this one.
                ConfirmDialog.super.dismiss();
            }
        });
    }

    @Override
    public void setupData() {
        // message is final, so it is written once; a null or empty message leaves whatever text
        // the layout already gives the view.
        if (!TextUtils.isEmpty(message))
            messageView.setText(message);
    }

    @Override
    public void dismiss() {
        // A close without a button (back, outside touch) comes here and calls onCancel when a
        // listener is set.
        super.dismiss();

        //如果对话框被取消，则执行取消操作
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * onConfirm comes only from the confirm button; onCancel comes from the cancel button or from
     * any other dismiss.
     */
    public interface ActionListener {
        void onConfirm();
        void onCancel();
    }
}
