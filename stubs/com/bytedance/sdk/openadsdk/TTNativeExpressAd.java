// Stand-in for the Pangle (CSJ) express ad: render() makes a placeholder view of the accepted size.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

/**
 * The ad opens a page on click (browser type). A long click on the rendered view plays the user
 * picking the first dislike reason.
 */
public class TTNativeExpressAd {
    public static final int ERROR_RENDER = 107;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final AdSlot adSlot;
    private final DislikeInfo dislikeInfo = new DislikeInfo(Arrays.asList(
            new FilterWord("不感兴趣"), new FilterWord("看过了"), new FilterWord("内容质量差")));
    private ExpressAdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTDislikeDialogAbstract dislikeDialog;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /** For download-type ads only; the stand-in's ads open a page, so the listener is not kept. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public DislikeInfo getDislikeInfo() {
        return dislikeInfo;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /**
     * Plays the user's dislike choice: a shown custom dialog is dismissed and the callback gets
     * onSelected(position, value, false).
     */
    private void dislike(int position, String value) {
        if (dislikeDialog != null && dislikeDialog.isShowing()) {
            dislikeDialog.dismiss();
        }
        if (dislikeCallback != null) {
            dislikeCallback.onSelected(position, value, false);
        }
    }

    /**
     * On the main looper, builds the placeholder view (accepted size, dp to px) and reports
     * onRenderSuccess(view, widthDp, heightDp); onAdShow follows when the view is attached.
     */
    public void render() {
        handler.post(() -> {
            if (destroyed || interactionListener == null) {
                return;
            }
            float widthDp = adSlot.getExpressViewAcceptedWidth();
            float heightDp = adSlot.getExpressViewAcceptedHeight();
            if (widthDp <= 0) {
                interactionListener.onRenderFail(null, "express view size not set", ERROR_RENDER);
                return;
            }
            float density = context.getResources().getDisplayMetrics().density;
            TextView view = new TextView(context);
            view.setText("广告");
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.LTGRAY);
            view.setWidth(Math.round(widthDp * density));
            if (heightDp > 0) {
                view.setHeight(Math.round(heightDp * density));
            }
            view.setOnClickListener(v -> {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(v, getInteractionType());
                }
            });
            view.setOnLongClickListener(v -> {
                FilterWord word = dislikeInfo.getFilterWords().get(0);
                dislike(0, word.getName());
                return true;
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    if (interactionListener != null) {
                        interactionListener.onAdShow(v, getInteractionType());
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                }
            });
            interactionListener.onRenderSuccess(view, widthDp, heightDp);
        });
    }

    /**
     * Releases every listener and pending render; later render() calls do nothing.
     */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        interactionListener = null;
        dislikeCallback = null;
        dislikeDialog = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
