package app.util;

import com.umeng.analytics.MobclickAgent;

import app.location.AppContext;

/**
 * Named analytics events, sent to Umeng. Callers spell the one-argument event onEvent, trackEvent,
 * logEvent or track; all four record the same kind of event.
 */
public class UmengAnalytics {
    private static final UmengAnalytics INSTANCE = new UmengAnalytics();

    public static UmengAnalytics getInstance() {
        return INSTANCE;
    }

    public void onEvent(String event) {
        MobclickAgent.onEvent(AppContext.getContext(), event);
    }

    public void trackEvent(String event) {
        onEvent(event);
    }

    public void logEvent(String event) {
        onEvent(event);
    }

    public void track(String event) {
        onEvent(event);
    }

    /** An outcome with its detail, e.g. a login code and what became of it. */
    public void trackResult(String code, String result) {
        MobclickAgent.onEvent(AppContext.getContext(), "result_" + result, code);
    }

    public void trackError(String message) {
        MobclickAgent.onEvent(AppContext.getContext(), "error", message);
    }

    /** The user's answer to a prompt, e.g. "conform" or "reject" for the permissions. */
    public void logChoice(String choice) {
        MobclickAgent.onEvent(AppContext.getContext(), "choice", choice);
    }

    /** A prompt shown to the user. */
    public void logShow(String what) {
        MobclickAgent.onEvent(AppContext.getContext(), "show", what);
    }
}
