/*
 * Loads one express banner ad through the ad SDK, renders it, and places the rendered view,
 * centered, in a caller's FrameLayout. loadExpressAd builds an AdSlot and gets a TTAdNative from
 * AdSdkManager. On a successful load it keeps the first ad in mTTAd and destroys the previous one.
 * bindAdListener then wires click and show events to the optional ExpressAdListener, sets the
 * dislike callback, and adds a download listener for download ads, all before render() is called.
 * Views are added only when rendering succeeds, and choosing a dislike reason empties the
 * container. One shared instance serves all callers, so any new load destroys the ad from the last
 * load.
 */
package com.minovik.answerguess.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.session.AdSdkManager;

import java.util.List;

public class TTBannerAdManager {
    private static final String TAG = "BannerAdManager";
    /**
     * Ad from the most recent successful load. The next successful load destroys and replaces it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set to true on the first onDownloadActive callback of any download ad. The shown code never
     * sets it back to false, and it is shared by every load.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Wall-clock milliseconds at which the latest loaded ad was handed to render().
     */
    private long startTime = 0;

    /**
     * Wires one loaded ad. Click and show events go to the listener when there is one, a rendered
     * view replaces the container's contents, and the default dislike style is used. loadExpressAd
     * calls this before render(), so the render callbacks are in place when rendering reports
     * back.
     */
    private void bindAdListener(Activity activity, TTNativeExpressAd ad,
                                final FrameLayout expressContainer,
                                @AdAction String adAction,
                                @Nullable ExpressAdListener expressAdListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (expressAdListener != null) {
                    // adAction is the value given to the load call, returned unchanged; the
                    // platform here is always CHUAN_SHAN_JIA.
                    expressAdListener.adClick(adAction, AdPlatform.CHUAN_SHAN_JIA);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (expressAdListener != null) {
                    expressAdListener.adShow();
                }
            }

            // A failed render adds nothing, so the container keeps whatever it already held.
            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                //渲染成功后展示
                expressContainer.removeAllViews();
                // Clearing first leaves only this ad's view in the container. WRAP_CONTENT with
                // center gravity keeps the view at its own size and centers it.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                view.setLayoutParams(params);
                expressContainer.addView(view, params);
            }
        });
        //dislike设置
        bindDislike(activity, ad, false, expressContainer);
        // Only download-type ads get a download listener; every other type returns here once the
        // click, render and dislike callbacks are set.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Checking the flag means only the first active-download callback flips it; later
                // progress callbacks leave it unchanged.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * With customStyle true, a DislikeDialog listing the ad's filter words is used; with false,
     * the SDK's default dislike popup is used. The only caller shown passes false. In both cases a
     * chosen reason empties the container, but the ad itself is not destroyed here.
     */
    private void bindDislike(Activity activity, TTNativeExpressAd ad, boolean customStyle, final FrameLayout expressContainer) {
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            // A null info, a null word list or an empty word list all return without setting any
            // dislike dialog.
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo.getFilterWords());
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    expressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }

        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示
                expressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }

    /**
     * Every caller gets the same instance, so mTTAd and the download flag are shared across all
     * containers.
     */
    public static TTBannerAdManager getInstance() {
        return Singleton.INSTANCE;
    }

    private TTBannerAdManager() {
    }

    public void loadExpressAd(Activity activity, String codeId, FrameLayout expressContainer,
                              float width, float height, @AdAction String adAction) {
        // Short form: asks for one ad and passes no listener, so clicks and shows are not
        // reported.
        loadExpressAd(activity, codeId, expressContainer, 1, width, height, adAction, null);
    }

    public void loadExpressAd(Activity activity, String codeId, FrameLayout expressContainer,
                              float width, float height, @AdAction String adAction, @Nullable ExpressAdListener expressAdListener) {
        // Asks for one ad and reports events to the given listener.
        loadExpressAd(activity, codeId, expressContainer, 1, width, height, adAction, expressAdListener);
    }


    public void loadExpressAd(Activity activity, String codeId, final FrameLayout expressContainer, int adCount,
                              float width, float height, @AdAction String adAction, @Nullable ExpressAdListener expressAdListener) {
        // width and height set the accepted express view size; deep links and auto-play are
        // switched on for this slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                .setIsAutoPlay(true)
                .setExpressViewAcceptedSize(width, height)
                .build();

        // A new TTAdNative is created from the activity on each load.
        TTAdNative adNative = AdSdkManager.getInstance().createAdNative(activity);

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // Load errors are ignored, so the container and any earlier ad stay as they were.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list leaves the current ad in place.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used even when adCount asks for more; it replaces the ad
                // held before. The others and the replaced one are destroyed.
                for (int i = 1; i < ads.size(); i++) {
                    ads.get(i).destroy();
                }
                // With adCount 3 and three ads returned, the loop destroys the ads at index 1 and
                // 2. This call then destroys the previous mTTAd, and the ad at index 0 becomes
                // mTTAd.
                onDestroy();
                mTTAd = ads.get(0);
                bindAdListener(activity, mTTAd, expressContainer, adAction, expressAdListener);
                startTime = System.currentTimeMillis();
                // The view reaches the container only through onRenderSuccess of the listener
                // bound just above.
                mTTAd.render();
            }
        });
    }


    /**
     * Destroys the ad from the latest load; safe to call before any load completes.
     */
    public void onDestroy() {
        // Each successful load calls this as well, before it replaces mTTAd.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * Holder class: INSTANCE is built when getInstance first touches Singleton, which the JVM does
     * lazily and thread-safely.
     */
    public static class Singleton {
        private static final TTBannerAdManager INSTANCE = new TTBannerAdManager();

        private Singleton() {
        }
    }
}
