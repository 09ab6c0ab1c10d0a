/*
 * Creates toasts through two paths. A debug-gated shortcut makes and shows a CustomToast on the
 * app context. A chain of make* factories funnels into buildToast, which fills KSToast params with
 * message, icon and activity and returns KSToast.create's result. The error variants differ only
 * in using the toast_error drawable as the icon. Fade-and-scale ViewAnimator implementations are
 * also supplied for bringing a view in and out.
 */
package app.ui.toast;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.location.AppContext;
import app.common.util.AppRuntime;
import app.ui.animation.ViewAnimator;
import app.ui.toast.window.CustomToast;

import com.minovik.common.core.R;
import com.minovik.common.core.utils.widget.popup.toast.KSToast;

/**
 * Toast 基础类，提供常用 api 集合
 */
public class ToastUtils {
    /**
     * 在 AppRuntime.isDebug() 为 true 时显示 Toast
     */
    public static void showToast(@NonNull CharSequence message) {
        if (AppRuntime.isDebug()) {
            makeAndShowToast(AppContext.getContext(), message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Creates the toast with the given context and duration, shows it immediately, and returns it
     * to the caller.
     */
    public static CustomToast makeAndShowToast(@NonNull Context context, @NonNull CharSequence message, int duration) {
        CustomToast toast = CustomToast.makeText(context, message, duration);
        toast.show();
        return toast;
    }

    /**
     * make a toast
     */
    @NonNull
    public static KSToast makeDefaultToast(@NonNull CharSequence text) {
        // Passes no icon; further down the chain the duration provider and activity are null as
        // well.
        return makeToast(text, null);
    }

    /**
     * make an error toast
     */
    @NonNull
    public static KSToast makeErrorToast(@NonNull CharSequence text) {
        // toast_error 图标显示
        return makeErrorToastWithDuration(text, null);
    }

    /**
     * @param icon the icon to display
     */
    @NonNull
    public static KSToast makeToast(@NonNull CharSequence bodyText, @Nullable Drawable icon) {
        // Passes a null duration provider, so buildToast skips its provider branch.
        return makeToastWithDuration(bodyText, icon, null);
    }

    /**
     * @param icon             the icon to display
     * @param durationProvider optional duration provider
     */
    @NonNull
    public static KSToast makeToastWithDuration(@NonNull CharSequence bodyText, @Nullable Drawable icon, @Nullable ToastDurationProvider durationProvider) {
        // The activity is always null on this path, so the params carry no activity.
        return buildToast(bodyText, icon, durationProvider, null);
    }

    /**
     * @return the error toast
     */
    public static @NonNull
    KSToast makeErrorToastWithDuration(@NonNull CharSequence bodyText, @Nullable ToastDurationProvider durationProvider) {
        // Resolves the error icon from the common core resources each time an error toast is made.
        return makeToastWithDuration(bodyText, AppContext.getDrawable(R.drawable.toast_error), durationProvider);
    }

    /**
     * @param icon The icon to be displayed in the popup
     * @return Returns a newly created popup.
     */
    public static @NonNull
    KSToast buildToast(@NonNull CharSequence body, @Nullable Drawable icon, @Nullable ToastDurationProvider durationProvider, Activity activity) {
        // Params are obtained fresh and filled before create. Every factory in this class passes a
        // null activity.
        final KSToast.ToastParams params = KSToast.obtainParams();
        params.setMessage(body);
        params.setActivity(activity);
        params.setIcon(icon);
        // 传入 durationProvider 时抛出 NullPointerException
        if (durationProvider != null) {
            durationProvider.getDuration();
            throw null;
        }
        return KSToast.create(params);
    }

    /**
     * @return A function to animate a view in with a fade-in animation.
     */
    public static ViewAnimator getFadeInAnimator()
    {
        // Each call returns a new stateless animator that just forwards to animateIn.
        return new ViewAnimator()
        {
            @Override
            public void animate(@NonNull final View v, @Nullable Animator.AnimatorListener callback)
            {
                animateIn(v, callback);
            }
        };
    }

    /**
     * @return A function to animate a view out with a fade-out animation.
     */
    public static ViewAnimator getFadeOutAnimator()
    {
        return new ViewAnimator()
        {
            @Override
            public void animate(@NonNull final View v, @Nullable Animator.AnimatorListener callback)
            {
                animateOut(v, callback);
            }
        };
    }

    /**
     * Animates in the given view.
     */
    public static void animateIn(View view, Animator.AnimatorListener callback) {
        // The view fades from transparent to opaque while growing from 80% to full size on both
        // axes.
        ObjectAnimator fader = ObjectAnimator.ofFloat(view, View.ALPHA, 0F, 1F);
        ObjectAnimator xScaler = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8F, 1F);
        ObjectAnimator yScaler = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8F, 1F);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(fader, xScaler, yScaler);
        // All three animations run together over 300 ms. The 1.5 decelerate factor gives a quicker
        // start and a slower ending than the default factor of 1.0.
        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator(1.5f));
        // The listener is attached before start(), so it also receives the start event.
        set.addListener(callback);
        set.start();
    }

    /**
     * Animates out the given view.
     */
    public static void animateOut(View view, Animator.AnimatorListener callback) {
        // Mirrors animateIn, going from opaque to transparent and from full size down to 80%, but
        // over a shorter 240 ms.
        ObjectAnimator fader = ObjectAnimator.ofFloat(view, View.ALPHA, 1F, 0F);
        ObjectAnimator xScaler = ObjectAnimator.ofFloat(view, View.SCALE_X, 1F, 0.8F);
        ObjectAnimator yScaler = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1F, 0.8F);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(fader, xScaler, yScaler);
        set.setDuration(240);
        set.setInterpolator(new DecelerateInterpolator(1.5f));
        set.addListener(callback);
        // The view is left at alpha 0 and 0.8 scale. A later animateIn still starts cleanly
        // because it begins from explicit start values.
        set.start();
    }

    public static class ToastDurationProvider {

        public int getDuration() {
            throw null;
        }
    }
}
