package app.base.lib.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.minovik.common.core.utils.activitycontext.ActivityContext;

import app.location.AppContext;
import app.ui.animation.FragmentMatcher;

import java.util.List;

/**
 * Where an in-app toast goes: the current activity, a window of its own over the activity, or the
 * top dialog fragment's window.
 */
public class ToastDialogUtils {

    /**
     * The resumed activity when there is one (an in-app toast can be attached to it), else the
     * application context (only a system toast can show), or null before the app is set up.
     */
    @Nullable
    public static Context getContext() {
        Activity activity = ActivityContext.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        // The field, not getContext(), which throws before AppContext is set.
        return AppContext.appContext;
    }

    /**
     * Adds the container as a window of its own over the activity (above its dialogs too).
     *
     * @param flags WindowManager.LayoutParams flags, e.g. FLAG_NOT_TOUCHABLE to let touches
     *              through; the window never takes key focus.
     * @return false when the window could not be added (the activity is gone, or the container is
     * already shown somewhere)
     */
    public static boolean attachToActivity(@NonNull Activity activity, @NonNull ViewGroup container, int flags) {
        if (activity.isFinishing() || container.getParent() != null) {
            return false;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        try {
            // The activity's own window manager fills in the activity's token.
            activity.getWindowManager().addView(container, params);
            return true;
        } catch (WindowManager.BadTokenException | IllegalStateException e) {
            return false;
        }
    }

    /**
     * Removes a container that {@link #attachToActivity} added.
     *
     * @return false when the container is not such a window (e.g. it sits in a view group), so the
     * caller removes it from its parent instead
     */
    public static boolean removeFromActivity(@NonNull Activity activity, @NonNull ViewGroup container) {
        if (container.getParent() instanceof ViewGroup || !container.isAttachedToWindow()) {
            return false;
        }
        try {
            activity.getWindowManager().removeViewImmediate(container);
            return true;
        } catch (IllegalArgumentException e) {
            // Not a window of this window manager.
            return false;
        }
    }

    /**
     * The top-most showing DialogFragment of the current activity that the matcher accepts (any,
     * when the matcher is null), looking into child fragments first.
     */
    @Nullable
    public static DialogFragment findTopDialogFragment(@Nullable FragmentMatcher matcher) {
        Activity activity = ActivityContext.getInstance().getCurrentActivity();
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        return findTopDialogFragment(((FragmentActivity) activity).getSupportFragmentManager(), matcher);
    }

    private static DialogFragment findTopDialogFragment(FragmentManager manager, FragmentMatcher matcher) {
        List<Fragment> fragments = manager.getFragments();
        // The last added fragment is the top-most.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            DialogFragment child = findTopDialogFragment(fragment.getChildFragmentManager(), matcher);
            if (child != null) {
                return child;
            }
            if (fragment instanceof DialogFragment && isShowing((DialogFragment) fragment)
                    && (matcher == null || matcher.matches(fragment))) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private static boolean isShowing(DialogFragment fragment) {
        Dialog dialog = fragment.getDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * The content view of the dialog fragment's window, or null while it has no window.
     */
    @Nullable
    public static ViewGroup getFragmentContainer(@NonNull DialogFragment fragment) {
        Dialog dialog = fragment.getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window == null) {
            return null;
        }
        View content = window.getDecorView().findViewById(android.R.id.content);
        return content instanceof ViewGroup ? (ViewGroup) content : null;
    }

    /**
     * Runs the callback once, when the view is on screen: right after this call if it is attached
     * to a window already, else after it gets attached. The call is posted, so it runs after the
     * current layout pass.
     */
    public static void runWhenAttached(@NonNull View view, @NonNull Runnable callback) {
        if (view.isAttachedToWindow()) {
            view.post(callback);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                v.post(callback);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detached before it was ever shown: the callback stays pending until it shows.
            }
        });
    }
}
