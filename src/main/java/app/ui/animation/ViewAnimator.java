/*
 * Plays an animation on a view and reports its progress to an optional listener; ToastUtils
 * supplies fade implementations.
 */
package app.ui.animation;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 定义了 View 动画执行协议
 */
public interface ViewAnimator {
    void animate(@NonNull View view, @Nullable Animator.AnimatorListener listener);
}
