/*
 * Wraps a Dialog that shows a spinning view over a rounded, colored background, with an optional
 * message below it. The outer LoadingDialog holds the look (dim amount, background color, corner
 * radius), and the inner LoadingDialogView reads those fields when its window is created, so
 * changes made before the first show take effect. A message or custom view set before creation is
 * kept in fields and applied by initViews, while later changes go straight to the views. Once
 * dismiss drops the inner dialog, showing again needs a new instance.
 */
package app.privacy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsalia.game.R;
import com.minovik.answerguess.ui.view.BackgroundLayout;
import com.minovik.answerguess.ui.view.SpinView;

import app.location.AppContext;

public class LoadingDialog {


    /**
     * Copied into the window's dimAmount in onCreate; the default of 0 sets the dim flag but
     * darkens nothing.
     */
    public float dimAmount; //对话框背景透明度
    public int backgroundColor; //背景颜色
    public float cornerRadius; //对话框的圆角大小
    /**
     * Lives from the constructor until dismiss() sets it to null.
     */
    public LoadingDialogView dialog;

    public LoadingDialog(Context context) {
        dialog = new LoadingDialogView(context);
        this.dimAmount = 0f;
        this.backgroundColor = AppContext.getColor(R.color.colorLoadingProgressBg);
        this.cornerRadius = 10f;

        // Default Custom View
        dialog.setCustomView(new SpinView(context));
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    //dismiss当前对话框
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // A Dialog's getContext() is a theme wrapper around the context it was built with, so
            // unwrapping one level gives back that context to check for an Activity.
            Context context = ((ContextWrapper) (dialog.getContext())).getBaseContext();

            if (context instanceof Activity) {
                // The dismiss is skipped while the Activity is finishing or destroyed, since its
                // window may already be gone.
                if (!((Activity) context).isFinishing() && !((Activity)context).isDestroyed()) {
                    dialog.dismiss();
                }
            } else {
                dialog.dismiss();
            }
        }
        // Cleared even when the dismiss was skipped, so isShowing() reports false from then on.
        dialog = null;
    }

    //当前对话框是否显示
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }


    //设置消息文字
    public LoadingDialog setMessage(String message) {
        // Delegates to the inner dialog and returns this for chaining, as in
        // create(context).setMessage(text).show().
        dialog.setMessage(message);
        return this;
    }


    //显示对话框
    public LoadingDialog show() {
        // Prevents a second show() on a dialog that is already visible.
        if (!isShowing()) {
            dialog.show();
        }
        return this;
    }


    /**
     * A non-static inner class, because it reads dimAmount, backgroundColor and cornerRadius from
     * its enclosing LoadingDialog.
     */
    public class LoadingDialogView extends Dialog {

        // Custom view will be added to this container
        public FrameLayout container;
        // 背景
        public BackgroundLayout background;
        // View
        public View contentView;
        // Text
        public String message;
        public TextView label;

        // Text color
        public int textColor = Color.WHITE;


        public LoadingDialogView(Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The feature request must come before setContentView, or the framework throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.loading_progress_layout);
            Window window = getWindow();
            // A transparent window background leaves the rounded BackgroundLayout as the only
            // visible shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = dimAmount;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            // Outside touches don't close it; cancelability by back is left as the Dialog default.
            setCanceledOnTouchOutside(false);
            initViews();
        }

        public final void addViewToContainer(View customView) {
            // A null view is ignored, so the container stays empty if no custom view was set.
            if (null == customView)
                return;

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(customView, layoutParams);
        }

        /**
         * Order matters: the background and container are found before they are used, and label
         * must be found before setMessageAndColor, whose null check would otherwise skip the text.
         */
        public final void initViews() {
            background = findViewById(R.id.background);
            background.setBaseColor(backgroundColor);
            background.setCornerRadius(cornerRadius);
            container = findViewById(R.id.container);
            // Fill container with custom view
            addViewToContainer(contentView);
            label = findViewById(R.id.label);
            setMessageAndColor(message, textColor);
        }


        //设置消息
        public void setMessage(String message) {
            this.message = message;
            // label is null until onCreate runs; the message is still stored and applied by
            // initViews then.
            if (label != null) {
                // null hides the label, while an empty string keeps it visible but blank.
                if (message != null) {
                    label.setText(message);
                    label.setVisibility(View.VISIBLE);
                } else {
                    label.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Set message with specified text color
         * @param message message
         * @param textColor text color
         */
        public void setMessageAndColor(String message, int textColor) {
            this.message = message;
            // The color is stored even when the label isn't there yet, so initViews can apply it
            // later.
            this.textColor = textColor;
            if (label != null) {
                if (message != null) {
                    label.setText(message);
                    label.setTextColor(textColor);
                    label.setVisibility(View.VISIBLE);
                } else {
                    label.setVisibility(View.GONE);
                }
            }
        }

        //设置自定义进度
        public void setCustomView(View customView) {
            // A null view is ignored and the current one is kept. While the dialog is showing, the
            // old view is swapped out; before that, initViews adds contentView.
            if (customView != null) {
                this.contentView = customView;
                if (isShowing()) {
                    container.removeAllViews();
                    addViewToContainer(customView);
                }
            }
        }
    }
}
