/*
 * Coordinates toast display with at most one shown record and one queued record, both read and
 * changed under a shared lock. enqueue stores a callback as the queued record; if nothing is
 * showing, that record is promoted and its callback's show() runs, otherwise the current callback
 * is asked to dismiss. cancel() on the current callback clears it and promotes any queued record.
 * Timeouts are delayed messages on the main-looper handler, tagged with their record so they can
 * be removed. When a timeout fires, that record's callback is asked to dismiss.
 */
package app.ui.toast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Toast 管理：记录当前显示的 Toast 与下一个待显示的 Toast，并在超时后将其关闭
 * <p>
 * This is the source of truth for the state behind toasts:
 * there are two states involved for toasts: current (being shown) and next (queued up and to be shown next)
 */
public final class ToastManager {
    // 主线程 Handler，用于调度和取消超时消息
    public final Handler handler;
    // 当前显示的 Toast 与下一个待显示的 Toast
    public ToastRecord current;
    /**
     * Only one record can wait. An enqueue from a different callback replaces it, and the earlier
     * queued toast is dropped without dismiss() being called.
     */
    public ToastRecord next;

    // 线程锁
    public final Object lock;
    // 返回单例
    public static final ToastManager instance = new ToastManager();

    public static ToastManager getInstance() {
        return instance;
    }

    // 初始化
    public ToastManager() {
        lock = new Object();
        // 主线程 Handler，处理超时消息
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Only MSG_TIMEOUT is handled. Returning false lets the Handler fall back to its
                // own handleMessage for any other message.
                switch (message.what) {
                    case MSG_TIMEOUT:
                        // The record arrives as message.obj. handleTimeout re-checks it under the
                        // lock, so a stale timeout for a replaced record does nothing.
                        ToastManager.this.handleTimeout((ToastRecord) message.obj);
                        return true;
                }
                return false;
            }
        });
    }

    public interface ToastCallback {
        void show();

        void dismiss();
    }

    public boolean isShowing(@NonNull ToastCallback callback) {
        synchronized (lock) {
            return isCurrent(callback);
        }
    }

    public boolean isShownOrQueued(@NonNull ToastCallback callback) {
        synchronized (lock) {
            return isCurrent(callback) || isNext(callback);
        }
    }

    public void cancel(@NonNull ToastCallback callback) {
        synchronized (lock) {
            // Only the current toast is cleared. Cancelling a callback that is merely queued
            // changes nothing, so that toast will still be shown later.
            if (isCurrent(callback)) {
                current = null;
                if (next != null) {
                    // The promoted callback's show() runs while the lock is still held.
                    showNext();
                }
            }
        }
    }

    public void restartTimeout(@NonNull ToastCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(current);
            }
        }
    }

    public void enqueue(int duration, @NonNull ToastCallback callback) {
        synchronized (lock) {
            // Re-enqueuing the visible toast only updates its duration and restarts the countdown.
            // show() is not called again.
            if (isCurrent(callback)) {
                current.duration = duration;
                // Removal happens here as well because scheduleTimeout returns early for -1.
                // Without this line, switching to -1 would leave the old timeout pending.
                handler.removeCallbacksAndMessages(current);
                scheduleTimeout(current);
            } else {
                // A callback that is already queued keeps its place and only takes the new
                // duration.
                if (isNext(callback)) {
                    next.duration = duration;
                } else {
                    next = new ToastRecord(duration, callback);
                }
                // If a live toast is showing, it is asked to dismiss and the new record waits. If
                // nothing is showing, or the current callback was collected (dismissRecord returns
                // false), the slot is cleared and the queued record is shown at once.
                if (current == null || !dismissRecord(current)) {
                    current = null;
                    showNext();
                }
            }
        }
    }

    public final boolean isCurrent(ToastCallback callback) {
        // Matching compares callback identity through the weak reference, not equals().
        return current != null && current.matches(callback);
    }

    public final boolean isNext(ToastCallback callback) {
        return next != null && next.matches(callback);
    }

    private static final int MSG_TIMEOUT = 0;

    public final void scheduleTimeout(ToastRecord r) {
        // -1 表示不自动关闭
        if (r.duration == -1) {
            return;
        }
        // 0 为 1500ms，正数为自定义毫秒数，其余为 2000ms
        long delay = 2000L;
        if (r.duration > 0) {
            delay = r.duration;
        } else if (r.duration == 0) {
            delay = 1500L;
        }
        // Any earlier message for the same record is removed first, so at most one timeout per
        // record is pending. For example, duration 3000 gives 3000 ms, and -5 falls to 2000 ms.
        handler.removeCallbacksAndMessages(r);
        Message message = Message.obtain(handler, MSG_TIMEOUT, r);
        handler.sendMessageDelayed(message, delay);
    }

    public final void handleTimeout(ToastRecord record) {
        synchronized (lock) {
            // A queued record that times out is also asked to dismiss, although it stays in next.
            if (current == record || next == record) {
                dismissRecord(record);
            }
        }
    }

    /**
     * This does not clear current. The record stays current until cancel() is called for its
     * callback. If the callback was collected, nothing is removed or dismissed and the method
     * returns false.
     */
    public final boolean dismissRecord(ToastRecord record) {
        ToastCallback callback = record.callbackRef.get();
        if (callback != null) {
            handler.removeCallbacksAndMessages(record);
            callback.dismiss();
            return true;
        }
        return false;
    }

    /**
     * No timeout is scheduled here. If the queued callback was collected, current ends up null and
     * nothing is shown.
     */
    public final void showNext() {
        if (next != null) {
            current = next;
            next = null;
            ToastCallback callback = current.callbackRef.get();
            if (callback != null) {
                callback.show();
            } else {
                current = null;
            }
        }
    }

    /**
     * Holds the callback weakly, so a record does not keep its toast reachable. duration is
     * mutable because enqueue updates it in place.
     */
    public static class ToastRecord {
        public final WeakReference<ToastCallback> callbackRef;
        // Duration 时长
        public int duration;

        public ToastRecord(int duration, ToastCallback callback) {
            callbackRef = new WeakReference<>(callback);
            this.duration = duration;
        }

        public final boolean matches(ToastCallback callback) {
            return callback != null && callbackRef.get() == callback;
        }
    }
}
