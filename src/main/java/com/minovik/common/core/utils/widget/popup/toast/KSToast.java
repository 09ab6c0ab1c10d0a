/*
 * Shows a short message as a view placed into an Activity's window, or as a system Toast when no
 * Activity is available or one is requested. create builds the toast and, if it has text, posts an
 * enqueue to ToastManager under the toast's callback. The manager's show and dismiss calls become
 * messages 0 and 1 on mainHandler, which handleMessage routes to showInternal and handleDismiss.
 * showInternal mounts the container, binds the content and, once the content is attached, runs the
 * enter animation before the manager's timeout is restarted. Static fields lastToast,
 * restoreRunnable and systemToast are shared by every toast, so only the latest one is tracked.
 */
package com.minovik.common.core.utils.widget.popup.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.minovik.common.core.R;

import app.base.lib.core.utils.ToastDialogUtils;
import app.location.AppContext;
import app.ui.animation.ViewAnimator;
import app.ui.animation.FragmentMatcher;
import app.ui.toast.ToastManager;
import app.ui.toast.ToastUtils;
import app.ui.toast.window.CustomToast;

import java.lang.ref.WeakReference;

/**
 * 以 View 形式显示的 Toast，挂载到指定的 {@link ViewGroup} 容器、顶层 DialogFragment 或 Activity 的 DecorView 上。
 * <p>
 * 支持进入动画、退出动画 (enterAnimation / exitAnimation)、自定义布局 (layoutRes) 与背景 Drawable；
 * 无法挂载到 Activity 时退回系统 Toast。
 */
public class KSToast {
    /**
     * Holds the task that unregisters the dialog lifecycle callback, set by addViewToWindow when
     * the toast is placed in a dialog's container. While it is non-null, the detach listener does
     * not dismiss the toast. It is held only weakly here, so runRestoreRunnable accepts a
     * reference that has already been cleared.
     */
    public static WeakReference<Runnable> restoreRunnable;

    /**
     * 系统 Toast（无法挂载到 Activity 或要求使用系统 Toast 时使用）。
     */
    public static Toast systemToast;
    /**
     * Show and dismiss requests are posted here so that all view work runs on the main looper,
     * whatever thread the ToastManager callback fires on.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return KSToast.handleMessage(msg);
        }
    });
    /**
     * Set in showInternal only when the toast mounts into an Activity, and cleared first thing in
     * handleDismiss. TopDialogFragmentLifecycleCallback reads it through getCurrent.
     */
    public static WeakReference<KSToast> lastToast;
    /**
     * Lazily created template; obtainParams hands out copies and never this instance itself.
     */
    public static ToastParams defaultParams;
    /**
     * Acts as this toast's identity in ToastManager for enqueue, cancel, timeout and state
     * queries; show posts what=0 and dismiss posts what=1.
     */
    public final ToastManager.ToastCallback callback;
    public long showStartTime;
    /**
     * Checked with <= 2, so a non-Activity context is retried at 0, 1 and 2 and the count ends at
     * 3. That gives three delayed retries of 200 ms, after which showInternal falls through to the
     * system toast.
     */
    public int retryCount = 0;
    public View contentView;
    public ViewGroup container;
    /**
     * Used by addViewToWindow whenever params.fragmentSource is null.
     */
    public static FragmentMatcher defaultFragmentSource;

    /**
     * Views are inflated here with the application context, so contentView and container exist
     * before any show. Nothing is queued until scheduleIfHasText.
     */
    public KSToast(ToastParams params) {
        this.params = params;
        callback = new ToastManager.ToastCallback() {
            @Override
            public void dismiss() {
                mainHandler.sendMessage(mainHandler.obtainMessage(1, KSToast.this));
            }

            @Override
            public void show() {
                mainHandler.sendMessage(mainHandler.obtainMessage(0, KSToast.this));

            }
        };
        initViews();
    }

    @NonNull
    public static <T extends KSToast> T create(@NonNull ToastParams params) {
        return params.createToast().scheduleIfHasText();
    }

    /**
     * 解除回调。
     */
    public static void unregisterDialogCallback(@NonNull FragmentManager manager, @NonNull TopDialogFragmentLifecycleCallback callback) {
        manager.unregisterFragmentLifecycleCallbacks(callback);
    }

    /**
     * Any what other than 0 or 1 returns false so that the Handler falls back to its default
     * handling.
     */
    public static boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // show
                ((KSToast) msg.obj).showInternal();
                return true;
            case 1:
                // dismiss
                ((KSToast) msg.obj).handleDismiss();
                return true;
        }
        return false;
    }

    /**
     * The timeout starts only after the enter animation ends, so fade-in time is not counted
     * against the display duration.
     */
    private void enterWithAnimation() {
        if (params.enterAnimation != null) {
            playEnterAnimation();
        } else {
            restartTimeout();
        }
    }

    public final ToastParams params;

    private void enqueue() {
        // Passes the raw duration code; 0 and 1 are the Toast LENGTH constants, which getDuration
        // maps to milliseconds.
        ToastManager.getInstance().enqueue(params.duration, callback);
    }

    /**
     * 获取当前显示的 Tip。
     *
     * @return 返回当前 Tip 对象或者 {@code null}
     */
    @Nullable
    public static KSToast getCurrent() {
        return lastToast != null ? lastToast.get() : null;
    }

    @NonNull
    public static ToastParams obtainParams() {
        if (defaultParams == null) {
            defaultParams = new ToastParams();
        }
        // Object.clone makes a shallow copy, so drawables, animators and listeners are shared with
        // the template.
        return defaultParams.clone();
    }

    /**
     * 真正显示。
     */
    public final void showInternal() {
        // An Activity set explicitly in params takes precedence; otherwise the context comes from
        // ToastDialogUtils.
        Context showContext;
        if (params.getActivity() != null) {
            showContext = params.getActivity();
        } else {
            showContext = ToastDialogUtils.getContext();
        }
        if (showContext == null) {
            return;
        }
        // A non-Activity context may become an Activity shortly, so this message is re-posted up
        // to three times before the code gives up.
        if (!(showContext instanceof Activity) && retryCount <= 2) {
            retryCount++;
            mainHandler.sendMessageDelayed(mainHandler.obtainMessage(0, this), 200);
            return;
        }
        // The system toast path still restarts the manager's timeout, so this queue entry times
        // out even though no view is mounted.
        if (!(showContext instanceof Activity) || params.useSystemToast) {
            showSystemToast(showContext.getApplicationContext());
            restartTimeout();
            return;
        }
        showStartTime = SystemClock.elapsedRealtime();
        // Only toasts mounted in an Activity are recorded, which is what the dialog callback's
        // getCurrent relies on.
        lastToast = new WeakReference<>(this);
        if (params.useActivityOverlay) {
            // The overlay Activity is recorded so that removeFromParent can detach the container
            // from the same Activity.
            params.attachedActivity = (Activity) showContext;
            ToastDialogUtils.attachToActivity((Activity) showContext, container, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            addViewToWindow((Activity) showContext, container);
        }
        // Registered before bindContent adds contentView to the container, so the attach hook sees
        // the coming attachment.
        addDetachListener();
        bindContent(showContext);
        if (params.showListener != null) {
            params.showListener.onShow(contentView, params);
        }
    }

    public final void playEnterAnimation() {
        // Precondition: enterAnimation is non-null, which enterWithAnimation checks.
        params.enterAnimation.animate(contentView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                restartTimeout();
            }
        });

    }


    /**
     * 将 Toast 容器添加到窗口：优先使用指定容器，其次根据顶层 DialogFragment 寻找容器，否则添加到 DecorView。
     */
    public final void addViewToWindow(Activity activity, View container) {
        // Order of choice: the explicit container, then the top DialogFragment's container, then
        // the DecorView.
        if (params.container != null) {
            params.container.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return;
        }
        // A per-toast matcher overrides the class-wide default.
        FragmentMatcher matcher = params.fragmentSource != null ? params.fragmentSource : defaultFragmentSource;
        DialogFragment fragment = ToastDialogUtils.findTopDialogFragment(matcher);
        ViewGroup viewGroup = null;
        if (fragment != null) {
            viewGroup = ToastDialogUtils.getFragmentContainer(fragment);
        }
        // The DecorView is fetched even when a dialog container is used, because the lifecycle
        // callback needs it as the place to move the toast back to.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (viewGroup == null) {
            decor.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return;
        }
        // If the fragment has no manager, no callback is registered and restoreRunnable keeps its
        // previous value.
        FragmentManager manager = fragment.getFragmentManager();
        if (manager != null) {
            // 弹窗关闭后把 Toast 移回 DecorView
            TopDialogFragmentLifecycleCallback callback = new TopDialogFragmentLifecycleCallback(decor, container);
            // The false argument limits the callback to fragments directly managed by this
            // manager, not child fragments.
            manager.registerFragmentLifecycleCallbacks(callback, false);

            restoreRunnable = new WeakReference<Runnable>(new Runnable() {
                @Override
                public void run() {
                    unregisterDialogCallback(manager, callback);
                }
            });
        }

        viewGroup.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public final void bindContent(Context context) {
        // 添加到容器
        container.addView(contentView);
        // A background set in params wins over the one from the inflated layout.
        Drawable background = params.background != null ? params.background : contentView.getBackground();
        // A GradientDrawable gets rounded corners; any other non-null drawable is set on the view
        // unchanged.
        if (!applyRoundedBackground(context, background, contentView)) {
            if (background != null) {
                contentView.setBackground(background);
            }
        }
        ImageView iconView = contentView.findViewById(R.id.toast_icon);
        // The icon is shown only when both the view and a drawable exist; otherwise the layout's
        // own visibility is kept.
        if (iconView != null && params.icon != null) {
            iconView.setImageDrawable(params.icon);
            iconView.setVisibility(View.VISIBLE);
        }
        TextView textView = contentView.findViewById(R.id.toast_text);
        if (textView != null) {
            textView.setText(params.text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public final boolean applyRoundedBackground(Context context, Drawable baseBackground, View target) {
        if (target == null || baseBackground == null) return false;
        // newDrawable().mutate() gives a copy with its own state, so setting the corner radius
        // does not change other drawables that share the original constant state.
        Drawable d = baseBackground.getConstantState().newDrawable().mutate();
        if (d instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) d;
            // getDimension returns pixels, already converted from the resource's unit.
            float radius = context.getResources().getDimension(R.dimen.toast_corner_radius);
            gd.setCornerRadius(radius);
            target.setBackground(gd);
            return true;
        }
        return false;
    }


    @NonNull
    public Context getContext() {
        // This is the application context used in initViews, not the showing Activity.
        return contentView.getContext();
    }

    /**
     * 退出动画后再隐藏。
     */
    public final void animateExitThenHide() {
        // Precondition: exitAnimation is non-null, as handleDismiss checks. Removal waits for the
        // animation to end.
        params.exitAnimation.animate(contentView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideToast();
            }
        });
    }

    /**
     * 显示系统 Toast（文本简单提示）。
     */
    public final void showSystemToast(Context context) {
        CharSequence msg = params.getMessage();
        // A null or empty message shows nothing, although showInternal still restarts the timeout
        // afterwards.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            // Any previous system toast is cancelled first, so at most one is tracked at a time.
            // It always uses LENGTH_SHORT, whatever params.duration holds.
            if (systemToast != null) {
                systemToast.cancel();
            }
            systemToast = CustomToast.build(context, msg, Toast.LENGTH_SHORT);
            systemToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void runRestoreRunnable() {
        if (restoreRunnable == null) {
            return;
        }
        Runnable runnable = restoreRunnable.get();
        if (runnable != null) {
            runnable.run();
        }
        // The field is cleared even when the task was already collected, so later detaches can
        // dismiss the toast again.
        restoreRunnable.clear();
        restoreRunnable = null;
    }

    public final void handleDismiss() {
        // lastToast is cleared before anything else, so a dialog detach during the exit animation
        // no longer finds this toast through getCurrent.
        lastToast = null;
        runRestoreRunnable();
        if (params.exitAnimation != null) {
            animateExitThenHide();
        } else {
            hideToast();
        }
    }

    /**
     * 初始化内容布局。
     */
    public final void initViews() {
        Context ctx = AppContext.getContext();
        container = new FrameLayout(ctx);
        // The container is passed only so that the layout's root LayoutParams are resolved; the
        // view is attached later in bindContent.
        contentView = LayoutInflater.from(ctx).inflate(params.layoutRes, container, false);
    }

    public long getDuration() {
        // Example: 0 (LENGTH_SHORT) gives 1500 ms, 1 (LENGTH_LONG) gives 2000 ms, and any other
        // value, such as 3000, is taken as milliseconds.
        int duration = params.duration;
        if (duration == Toast.LENGTH_SHORT) {
            return 1500;
        } else if (duration == Toast.LENGTH_LONG) {
            return 2000;
        }
        return duration;
    }

    public long getElapsedTime() {
        // Meaningful only after showInternal has mounted the view; the system toast path never
        // sets showStartTime.
        return SystemClock.elapsedRealtime() - showStartTime;
    }


    public final void addDetachListener() {
        // The enter animation, and with it the timeout, starts only once contentView is actually
        // attached to a window.
        ToastDialogUtils.runWhenAttached(contentView, new Runnable() {
            @Override
            public void run() {
                enterWithAnimation();
            }
        });
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            private void dismiss() {
                // Calls hideToast directly, which also cancels this toast's manager entry.
                hideToast();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Only a toast still shown or queued in the manager is dismissed. The dismiss is
                // posted to the main handler rather than run inside the detach callback. A toast
                // over a dialog is left to the dialog's callback (moved back, or ends on timeout).
                if (isShownOrQueued() && restoreRunnable == null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            dismiss();
                        }
                    });
                }
            }
        });
    }


    public final void hideToast() {
        // Cancelling first keeps the manager from sending another dismiss for this callback after
        // the view is gone.
        ToastManager.getInstance().cancel(callback);
        removeFromParent();
        if (params.dismissListener != null) {
            params.dismissListener.onDismiss(contentView);
        }
    }

    public boolean isShowing() {
        return ToastManager.getInstance().isShowing(callback);
    }

    public boolean isShownOrQueued() {
        return ToastManager.getInstance().isShownOrQueued(callback);
    }

    public final void restartTimeout() {
        ToastManager.getInstance().restartTimeout(callback);
    }

    public final void removeFromParent() {
        // Overlay removal goes through ToastDialogUtils; if that reports failure, the code falls
        // back to removing the container from its current parent.
        if (params.useActivityOverlay && params.attachedActivity != null) {
            if (ToastDialogUtils.removeFromActivity(params.attachedActivity, container)) {
                params.attachedActivity = null;
                return;
            }
        }
        // attachedActivity ends up null on every path out of this method.
        params.attachedActivity = null;
        ViewParent parent = container.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(container);
        }
    }


    public final <T extends KSToast> T scheduleIfHasText() {
        if (!TextUtils.isEmpty(params.text)) {
            // Enqueue is posted via AppContext rather than run inline, so the toast is queued
            // after the current call returns.
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    enqueue();
                }
            });
        }
        return (T) this;
    }


    public interface OnToastDismissListener {
        /**
         * 隐藏回调。
         *
         * @param view 弹窗布局
         */
        void onDismiss(@NonNull View view);
    }

    public interface OnToastShowListener {
        /**
         * 显示回调。
         *
         * @param view   弹窗布局
         * @param params 弹窗参数
         */
        void onShow(@NonNull View view, @NonNull ToastParams params);
    }


    /**
     * Defaults: the standard layout, fade in and out, and duration 0 (LENGTH_SHORT, which is 1500
     * ms). Obtain copies through obtainParams so that the shared template is not altered.
     */
    public static class ToastParams implements Cloneable {
        /**
         * 布局。
         */
        public int layoutRes = R.layout.toast_layout;
        /**
         * 进入与退出动画。
         */
        public ViewAnimator enterAnimation = ToastUtils.getFadeInAnimator();
        public ViewAnimator exitAnimation = ToastUtils.getFadeOutAnimator();

        /**
         * 时间。
         */
        public int duration = 0;
        /**
         * 图标。
         */
        public Drawable icon;
        /**
         * 背景。
         */
        public Drawable background;
        /**
         * 文本。
         */
        public CharSequence text;

        /**
         * 显示所用的 Activity。
         */
        public Activity activity;
        /**
         * 容器。
         */
        public ViewGroup container;
        /**
         * 弹窗显示回调。
         */
        public OnToastShowListener showListener;
        /**
         * 弹窗隐藏回调。
         */
        public OnToastDismissListener dismissListener;

        /**
         * 已挂载的 Activity。
         */
        public Activity attachedActivity;
        /**
         * 查找顶层 DialogFragment 的规则。
         */
        public FragmentMatcher fragmentSource;
        /**
         * 使用系统 Toast。
         */
        public boolean useSystemToast;
        /**
         * 挂载到 Activity 上层。
         */
        public boolean useActivityOverlay;

        public KSToast createToast() {
            return new KSToast(this);
        }

        @Override
        public ToastParams clone() {
            try {
                return (ToastParams) super.clone();
            } catch (Exception e) {

            }
            return new ToastParams();
        }

        @SuppressWarnings("unchecked")
        public <T extends ToastParams> T setActivity(Activity activity) {
            this.activity = activity;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public <T extends ToastParams> T setIcon(@Nullable Drawable icon) {
            this.icon = icon;
            return (T) this;
        }

        @NonNull
        public CharSequence getMessage() {
            return text;
        }

        @SuppressWarnings("unchecked")
        public <T extends ToastParams> T setMessage(@NonNull CharSequence message) {
            this.text = message;
            return (T) this;
        }

        @Nullable
        public Activity getActivity() {
            return activity;
        }
    }

    /**
     * Moves a toast out of a closing dialog and back into the DecorView. Both targets are held
     * weakly, so the registration does not keep the views alive.
     */
    public static class TopDialogFragmentLifecycleCallback extends FragmentManager.FragmentLifecycleCallbacks {
        private final WeakReference<View> viewRef;
        private final WeakReference<ViewGroup> groupRef;

        /**
         * @param group     新的的容器
         * @param container 目标控件
         */
        public TopDialogFragmentLifecycleCallback(ViewGroup group, View container) {
            this.viewRef = new WeakReference<>(container);
            this.groupRef = new WeakReference<>(group);
        }

        @Override
        public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
            // Unregisters on the first detach of any fragment in this manager, whether or not it
            // is the dialog, so the callback acts at most once.
            fm.unregisterFragmentLifecycleCallbacks(this);
            KSToast tip = getCurrent();
            if (tip != null && tip.isShowing()) {
                long showTime = tip.getElapsedTime();
                // Example: duration 0 gives 1500 ms and a threshold of 500 ms. At 400 ms the toast
                // moves to the DecorView; at 600 ms it stays and goes away with the dialog's view.
                if (showTime < tip.getDuration() / 3) {
                    View view = viewRef.get();
                    ViewGroup group = groupRef.get();
                    // Matching the container ensures that only the toast this callback was created
                    // for is moved.
                    if (group != null && view != null && tip.container == view) {
                        ViewParent parent = view.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view);
                        }
                        // While restoreRunnable is still set, the detach caused by the removal
                        // above does not dismiss the toast, so it survives the move.
                        group.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
            }

        }
    }

}
