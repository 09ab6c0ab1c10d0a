/*
 * Shows a follow-up dialog that cannot be cancelled and offers two choices: check again or exit.
 * Each choice calls the matching Callback method and then dismisses the dialog. initListeners
 * looks up both views in the layout that AppConfig.privacySubDialogLayout names, and the Builder
 * only passes a context and a callback into the constructor.
 */
package app.privacy.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torsalia.game.R;

import app.config.AppConfig;
import app.session.BaseDialog;
import app.session.BasePresenter;

public class RetryDialog extends BaseDialog {

    //子弹窗
    public TextView checkAgainView;
    public TextView exitView;
    public Callback listener;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return AppConfig.privacySubDialogLayout;
    }

    @Override
    public void initListeners() {
        checkAgainView = findViewById(R.id.tv_check_again);
        exitView = findViewById(R.id.tv_exit);


        // The callback runs before dismiss. With a null listener the button just closes the
        // dialog.
        checkAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
                dismiss();
            }
        });


        // The exit choice follows the same order: notify first, then dismiss.
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExit();
                }
                dismiss();
            }
        });
    }

    public void setListener(Callback l) {
        listener = l;
    }

    /**
     * The context must be an Activity because of the cast. Since the dialog is not cancelable,
     * only the two buttons can close it.
     */
    public RetryDialog(@NonNull Context context) {
        super(context);
        setOwnerActivity((Activity) context);
        setCancelable(false);
    }


    public interface Callback {
        void onRetry();

        void onExit();
    }


    public static class Builder {
        public Callback listener;
        public final Context context;

        public Builder(Context c) {
            context = c;
        }

        public Builder setListener(Callback c) {
            listener = c;
            return this;
        }

        /**
         * The listener is attached right after construction, before the dialog's views are looked
         * up.
         */
        public RetryDialog build() {
            RetryDialog dialog = new RetryDialog(context);
            dialog.setListener(listener);
            return dialog;
        }
    }
}
