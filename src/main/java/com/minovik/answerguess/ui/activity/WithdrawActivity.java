/*
 * Runs the withdraw screen: it loads a finance page from the server, lays its cash options out as
 * tappable tiles in three rows, and sends a withdraw request for the tile the user picked.
 * initData starts refreshFinanceDataView, whose success path stores the response and rebuilds the
 * tiles through initFinanceView and inflateView. A tile tap records its row, position and item in
 * shared fields, which refreshViewBg then uses to highlight it and fill the progress panel. The
 * withdraw button calls withdraw, and each server result code is mapped by handleWithdraw to one
 * dialog, several of which reload the page when dismissed.
 */
package com.minovik.answerguess.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.efs.sdk.launch.LaunchManager;
import com.torsalia.game.R;
import com.microsoft.appcenter.analytics.Analytics;
import com.minovik.answerguess.base.BaseActivity;
import com.minovik.answerguess.cocos.CocosBridge;
import com.minovik.answerguess.model.response.FinanceDataResponse;
import com.minovik.answerguess.model.response.ResultResponse;
import com.minovik.answerguess.model.response.WithdrawDataResponse;
import com.minovik.answerguess.model.response.WithdrawExtraResponse;
import com.minovik.answerguess.ui.dialog.WithdrawDialog;
import com.minovik.answerguess.ui.dialog.WithdrawInfoDialog;
import com.minovik.answerguess.ui.dialog.WithdrawProgressDialog;
import com.minovik.answerguess.ui.dialog.WithdrawTimerDialog;
import com.minovik.answerguess.ui.view.TextImageView;
import com.minovik.common.core.utils.activitycontext.ActivityContext;

import analytics.core.event.AnalyticsParams;
import app.game.core.presenter.SettingsPresenter;
import app.game.core.presenter.view.SettingsView;
import app.session.UserStore;
import app.session.network.RetrofitClient;
import app.session.network.ResultObserver;
import app.util.UmengAnalytics;
import app.util.BuildFlags;
import app.util.ColorTextUtils;
import app.privacy.dialog.LoadingDialog;
import app.util.Logger;
import app.util.MoneyFormatter;
import app.location.AppContext;
import app.common.util.GsonConfig;
import app.common.util.rx.Schedulers;
import app.ui.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds on BaseActivity with a SettingsPresenter made in createPresenter and takes the layout id
 * from provideContentViewId. All withdraw state is held in instance fields that tile taps, the
 * withdraw button and the network callbacks read and write on the main thread.
 */
@SuppressLint("NewApi")
public class WithdrawActivity extends BaseActivity<SettingsPresenter> implements SettingsView {

    /**
     * Tag for every Logger call in this class.
     */
    private static final String TAG = "WithdrawActivity";

    /**
     * Shows the current balance formatted as money with a currency suffix.
     */
    @BindView(R.id.tv_balance)
    public TextView tvBalance;
    /**
     * Shows the same balance as a raw integer, unformatted.
     */
    @BindView(R.id.tv_coin)
    public TextImageView tvCoin;
    /**
     * First row of tiles: the first six options whose level is not zero, at positions 0 to 5.
     */
    @BindView(R.id.ll_option_container_1)
    public LinearLayout llOptionContainer1;
    /**
     * Second row of tiles: options with a nonzero level after the first six; its positions restart
     * at 0.
     */
    @BindView(R.id.ll_option_container_2)
    public LinearLayout llOptionContainer2;
    /**
     * Third row of tiles: options whose level is zero, numbered by their own counter.
     */
    @BindView(R.id.ll_option_container_3)
    public LinearLayout llOptionContainer3;
    /**
     * Its max and progress come from the selected item's limit and current values.
     */
    @BindView(R.id.pb_withdraw_progress_indicator)
    public ProgressBar pbProgress;
    @BindView(R.id.tv_withdraw_limit)
    public TextView tvWithdrawLimit;
    @BindView(R.id.tv_withdraw_progress_indicator)
    public TextView tvWithdrawProgressIndicator;
    /**
     * Hidden on every rebuild and shown again only after a tile is tapped, so it never describes a
     * tile that no longer exists.
     */
    @BindView(R.id.ll_withdraw_progress_panel)
    public LinearLayout llWithdrawProgressPanel;
    @BindView(R.id.fl_text_chain_container)
    public FrameLayout flTextChainContainer;
    @BindView(R.id.ll_text_chain_panel)
    public LinearLayout llTextChainPanel;
    @BindView(R.id.fl_bubble_container)
    public FrameLayout flBubbleContainer;

    /**
     * Latest finance page; replaced on each successful load and read by initFinanceView.
     */
    private FinanceDataResponse mFinanceData;
    /**
     * Item of the tapped tile; it stays null until a tile is tapped, and the withdraw button
     * checks that before sending anything.
     */
    private FinanceDataResponse.CoinCashItem currentCoinCashItem;
    /**
     * Copied from the tapped tile; when true, withdraw calls luckyDraw whatever argument it gets.
     */
    private boolean isLuckyWithdraw;

    /**
     * Row of the tapped tile, 0, 1 or 2, matching the switch in refreshViewBg.
     */
    private int currentContainerPos;
    /**
     * Position of the tapped tile within its row, from 0 to 5.
     */
    private int currentIndexPos;

    /**
     * Shared by the delayed page-load dialog and the withdraw dialog; whichever was created last
     * is the one that gets dismissed.
     */
    private LoadingDialog mLoadingView;

    /**
     * Held as one instance because removeCallbacks must receive the same Runnable that postDelayed
     * got in order to cancel it.
     */
    private final Runnable showLoadingTask = this::showLoading;

    /**
     * Created lazily by addDisposable and cleared in onUnsubscribe.
     */
    private CompositeDisposable mCompositeSubscription;

    /**
     * Set by the withdraw button before a request and reset by the request's error or completion
     * callback, so a second tap in between only shows a toast.
     */
    private boolean isWithdrawing = false;

    /**
     * Builds the dialog on whatever activity ActivityContext reports as current, not necessarily
     * this one, and does nothing when that is null.
     */
    private void showLoading() {
        Activity context = ActivityContext.getInstance().getCurrentActivity();
        if (context != null) {
            mLoadingView = new LoadingDialog(context);
            mLoadingView.setMessage("加载中，请稍后...").show();
            UmengAnalytics.getInstance().trackEvent("finance_load_show_loading");
        }
    }

    /**
     * Resets every tile in a row to the normal background; refreshViewBg runs it on all three rows
     * before highlighting one tile.
     */
    private void clearBg(LinearLayout container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            TextView tvCash = child.findViewById(R.id.withdraw_tv_cash);
            tvCash.setBackgroundResource(R.drawable.withdraw_item_bg);
        }
    }

    /**
     * Turns a withdraw response into exactly one dialog chosen by response.code, with the amount
     * passed as helpAmount. It neither dismisses the loading dialog nor resets isWithdrawing; the
     * completion and error callbacks in withdraw do that.
     */
    private void handleWithdraw(ResultResponse<WithdrawDataResponse, WithdrawExtraResponse> response, final int helpAmount) {
        // A null response gets a toast and an analytics event and no dialog.
        if (response == null) {
            UmengAnalytics.getInstance().trackEvent("finance_handle_res_null");
            ToastUtils.showToast("withdraw response is null");
            return;
        }

        // Showing a dialog on a finishing activity would fail, so the response is only logged up
        // to this point and then dropped.
        if (isFinishing()) {
            Logger.log(TAG, "当前activity已经finish");
            return;
        }

        Logger.log(TAG, "withdraw response " + response.toString());

        final WithdrawExtraResponse extra = response.extra;

        final WithdrawDataResponse data = response.data;

        // The code is appended to the event name, so every result code becomes its own analytics
        // event.
        UmengAnalytics.getInstance().trackEvent("finance_handle_res_code_" + response.code);

        // Shared by the branches that build colored text; a LinkedHashMap keeps insertion order,
        // so the segments reach the formatter in the order they are put.
        LinkedHashMap<String, String> stringMap = new LinkedHashMap<>();

        switch (response.code) {
            // Success code: withdrawSuccess picks between a paid-out dialog and an under-review
            // dialog, and both reload the page when dismissed.
            case 0:
                if (data.withdrawSuccess) {
                    // isNotNormalWithdraw is the flag withdraw left from the most recent request.
                    // Otherwise integer division applies: a helpAmount of 505 gives 50, and 499
                    // gives 49.
                    final int amount = isNotNormalWithdraw ? 300 : helpAmount / 10;
                    AnalyticsParams params = new AnalyticsParams();
                    // Divides by 1000 as a float, so 50 is reported as 0.05 and the fixed 300 as
                    // 0.3.
                    params.put("amount", amount / 1000f);
                    Analytics.trackEvent("withdraw_event", params);

                    WithdrawInfoDialog.WithdrawInfoDialogBuilder builder = new WithdrawInfoDialog.WithdrawInfoDialogBuilder(WithdrawActivity.this);
                    builder.setTitle("提现成功");
                    // The displayed sum follows the same flag: a fixed 0.3, or helpAmount run
                    // through MoneyFormatter.
                    builder.setInfo1("<font color='#734703'>恭喜您成功兑换</font><font color='#FF6153'>"
                            + (isNotNormalWithdraw ? 0.3 : MoneyFormatter.format(helpAmount)) + "元</font><font color='#734703'>红包</font>");
                    builder.setInfo2("<font color='#734703'>您可以前往微信钱包查看到账情况</font>");
                    // Both close paths reload the page, which also brings the balance up to date
                    // after the payout.
                    builder.setListener(new WithdrawInfoDialog.WithdrawInfoDialogListener() {
                        @Override
                        public void onConfirm() {
                            UmengAnalytics.getInstance().trackEvent("finance_page_refresh_bt");
                            refreshFinanceDataView();
                        }

                        @Override
                        public void onClose() {
                            UmengAnalytics.getInstance().trackEvent("finance_page_refresh_close");
                            refreshFinanceDataView();
                        }
                    });
                    builder.build().show();
                } else {
                    // The withdrawSuccess false branch; its dialog has a custom button text and
                    // reloads the page on either close path.
                    UmengAnalytics.getInstance().trackEvent("finance_reviewing");
                    WithdrawInfoDialog.WithdrawInfoDialogBuilder builder = new WithdrawInfoDialog.WithdrawInfoDialogBuilder(WithdrawActivity.this);
                    builder.setTitle("审核中");
                    builder.setButtonText("好的");
                    builder.setListener(new WithdrawInfoDialog.WithdrawInfoDialogListener() {
                        @Override
                        public void onConfirm() {
                            refreshFinanceDataView();
                        }

                        @Override
                        public void onClose() {
                            refreshFinanceDataView();
                        }
                    });
                    builder.setInfo1("<font color='#734703'>您的提现申请已成功提交，奖励将在1-3个工作日内审核到账，请耐心等候</font>");
                    builder.build().show();
                }
                break;
            // A static message dialog with the close control hidden and no listener, so the page
            // stays as it is.
            case 6001:
                WithdrawInfoDialog.WithdrawInfoDialogBuilder lowBalanceBuilder = new WithdrawInfoDialog.WithdrawInfoDialogBuilder(WithdrawActivity.this);
                lowBalanceBuilder.setInfo1("<font color='#734703'>您的余额暂时不足，继续赚钱</font>");
                lowBalanceBuilder.setInfo2("<font color='#734703'>获取更多奖励哦</font>");
                lowBalanceBuilder.setHideClose();
                lowBalanceBuilder.setButtonText("继续赚钱");
                lowBalanceBuilder.build().show();
                break;
            // Progress dialog fed from extra: with limit 10 and current 4 the bar shows 4 of 10
            // and the text quotes both numbers.
            case 6002:
                WithdrawProgressDialog.Builder levelBuilder = new WithdrawProgressDialog.Builder(WithdrawActivity.this);
                levelBuilder.setInfo("<font color='#734703'>达成</font><font color='#FF6153'>" + extra.limit
                        + "级</font><font color='#734703'>即可提现，当前是</font><font color='#FF6153'>"
                        + extra.current + "级</font>");
                levelBuilder.setMax(extra.limit);
                levelBuilder.setProgress(extra.current);
                levelBuilder.build().show();
                break;
            // Built the same way as the previous branch, with limit and current taken from extra
            // and only the wording different.
            case 6003:
                WithdrawProgressDialog.Builder loginDaysBuilder = new WithdrawProgressDialog.Builder(WithdrawActivity.this);
                loginDaysBuilder.setInfo("<font color='#734703'>连续登录</font><font color='#FF6153'>" + extra.limit
                        + "天</font><font color='#734703'>即可提现，当前连续登录</font><font color='#FF6153'>"
                        + extra.current + "天</font>");
                loginDaysBuilder.setMax(extra.limit);
                loginDaysBuilder.setProgress(extra.current);
                loginDaysBuilder.build().show();
                break;
            // extra.progressBar decides between a progress dialog and a plain message; both quote
            // the server's msg with a suffix.
            case 1008:
                if (extra.progressBar) {
                    WithdrawProgressDialog.Builder progressDialogBuilder = new WithdrawProgressDialog.Builder(WithdrawActivity.this);
                    progressDialogBuilder.setInfo("<font color='#734703'>" + response.msg + "~</font>");
                    progressDialogBuilder.setMax(extra.limit);
                    progressDialogBuilder.setProgress(extra.current);
                    progressDialogBuilder.build().show();
                } else {
                    WithdrawInfoDialog.WithdrawInfoDialogBuilder messageBuilder = new WithdrawInfoDialog.WithdrawInfoDialogBuilder(WithdrawActivity.this);
                    messageBuilder.setInfo1("<font color='#734703'>" + response.msg + "~</font>");
                    messageBuilder.setHideClose();
                    messageBuilder.build().show();
                }
                break;
            // Colored text in four segments; the second segment's wording depends on
            // BuildFlags.isCarCallMode.
            case 6008:
                stringMap.put("今日使用", "#7e3103");
                stringMap.put(extra.limit + "次", "#e6521c");
                if (BuildFlags.isCarCallMode()) {
                    stringMap.put("一键叫车即可提现，当前已使用", "#7e3103");
                } else {
                    stringMap.put("一键满座即可提现，当前已使用", "#7e3103");
                }
                stringMap.put(extra.current + "次", "#e6521c");
                WithdrawProgressDialog.Builder oneTapUsageBuilder = new WithdrawProgressDialog.Builder(WithdrawActivity.this);
                oneTapUsageBuilder.setInfo(ColorTextUtils.Formatter.format(stringMap));
                oneTapUsageBuilder.setMax(extra.limit);
                oneTapUsageBuilder.setProgress(extra.current);
                oneTapUsageBuilder.build().show();
                break;
            // The same four-segment layout as the previous branch, with fixed wording.
            case 6009:
                stringMap.put("今日观看", "#7e3103");
                stringMap.put(extra.limit + "个", "#e6521c");
                stringMap.put("视频即可提现，当前已观看", "#7e3103");
                stringMap.put(extra.current + "个", "#e6521c");
                WithdrawProgressDialog.Builder videoBuilder = new WithdrawProgressDialog.Builder(WithdrawActivity.this);
                videoBuilder.setInfo(ColorTextUtils.Formatter.format(stringMap));
                videoBuilder.setMax(extra.limit);
                videoBuilder.setProgress(extra.current);
                videoBuilder.build().show();
                break;
            // The same four-segment pattern again, with its own fixed wording.
            case 6007:
                stringMap.put("今日使用", "#7e3103");
                stringMap.put(extra.limit + "次", "#e6521c");
                stringMap.put("自主服务即可提现，当前已使用", "#7e3103");
                stringMap.put(extra.current + "次", "#e6521c");
                WithdrawProgressDialog.Builder selfServiceUsageBuilder = new WithdrawProgressDialog.Builder(WithdrawActivity.this);
                selfServiceUsageBuilder.setInfo(ColorTextUtils.Formatter.format(stringMap));
                selfServiceUsageBuilder.setMax(extra.limit);
                selfServiceUsageBuilder.setProgress(extra.current);
                selfServiceUsageBuilder.build().show();
                break;
            // This dialog offers two routes. The normal one calls withdraw(false), which uses
            // withdrawCoin and sets isNotNormalWithdraw. The other opens ShareActivity with
            // invite_channel "0".
            case 6004:
                WithdrawDialog.WithdrawDialogBuilder withdrawDialogBuilder = new WithdrawDialog.WithdrawDialogBuilder(WithdrawActivity.this);
                // The dialog gets the requested amount and the whole extra object and builds its
                // own text from them.
                withdrawDialogBuilder.setHelpAmount(helpAmount);
                withdrawDialogBuilder.setExtraResponse(extra);
                withdrawDialogBuilder.setListener(new WithdrawDialog.WithdrawDialogListener() {
                    @Override
                    public void onNormalWithdrawClick() {
                        UmengAnalytics.getInstance().trackEvent("finance_friends_limit_withdraw");
                        withdraw(false);
                    }

                    @Override
                    public void onFriendWithdrawClick() {
                        UmengAnalytics.getInstance().trackEvent("finance_friends_limit_share");
                        Intent intent = new Intent(WithdrawActivity.this, ShareActivity.class);
                        intent.putExtra("invite_channel", "0");
                        startActivity(intent);
                    }
                });
                withdrawDialogBuilder.build().show();
                break;
            // Quotes extra.coinToGet formatted as money; there is no listener, so nothing reloads.
            case 6006:
                WithdrawInfoDialog.WithdrawInfoDialogBuilder withdrawFirstBuilder = new WithdrawInfoDialog.WithdrawInfoDialogBuilder(WithdrawActivity.this);
                withdrawFirstBuilder.setInfo1("<font color='#734703'>请先提现</font><font color='#FF6153'>" + MoneyFormatter.format(extra.coinToGet) + "元</font><font color='#734703'>红包</font>");
                withdrawFirstBuilder.setHideClose();
                withdrawFirstBuilder.setButtonText("好的");
                withdrawFirstBuilder.build().show();
                break;
            // Same title and button as the success branch's review dialog, but the text goes
            // through ColorTextUtils; both close paths reload the page.
            case 6010:
                stringMap.put("您的提现申请已成功提交，奖励将在1-3个工作日内审核到账，请耐心等候", "#7e3103");
                WithdrawInfoDialog.WithdrawInfoDialogBuilder reviewBuilder = new WithdrawInfoDialog.WithdrawInfoDialogBuilder(WithdrawActivity.this);
                reviewBuilder.setInfo1(ColorTextUtils.Formatter.format(stringMap));
                reviewBuilder.setListener(new WithdrawInfoDialog.WithdrawInfoDialogListener() {
                    @Override
                    public void onConfirm() {
                        refreshFinanceDataView();
                    }

                    @Override
                    public void onClose() {
                        refreshFinanceDataView();
                    }
                });
                reviewBuilder.setTitle("审核中");
                reviewBuilder.setButtonText("好的");
                reviewBuilder.build().show();
                break;
            // Message-only dialog with the close control hidden and no listener.
            case 5004:
                WithdrawInfoDialog.WithdrawInfoDialogBuilder processingBuilder = new WithdrawInfoDialog.WithdrawInfoDialogBuilder(WithdrawActivity.this);
                processingBuilder.setInfo1("<font color='#734703'>处理中请勿重复点击</font>");
                processingBuilder.setHideClose();

                processingBuilder.build().show();
                break;
            // The timer dialog's listener finishes this activity.
            case 6005:
                WithdrawTimerDialog.Builder timerBuilder = new WithdrawTimerDialog.Builder(WithdrawActivity.this);
                timerBuilder.setListener(this::finish);
                timerBuilder.build().show();
                break;
            // Every code not listed above lands here as a generic error dialog with no listener.
            default:
                WithdrawInfoDialog.WithdrawInfoDialogBuilder errorBuilder = new WithdrawInfoDialog.WithdrawInfoDialogBuilder(WithdrawActivity.this);
                errorBuilder.setInfo1("<font color='#734703'>提现出错，请稍后重试~</font>");
                errorBuilder.setHideClose();
                errorBuilder.setButtonText("好的");

                errorBuilder.build().show();
                break;
        }

    }

    /**
     * Written by withdraw on each request (true only for the withdrawCoin path) and read by the
     * success branch of handleWithdraw.
     */
    private boolean isNotNormalWithdraw;

    private void inflateView(LinearLayout container, FinanceDataResponse.CoinCashItem coinCashItem, String indicatorText,
                             final int containerPos, final int indexPos, boolean isLucky) {
        // 筛选出有效的节点
        if (indexPos > 5) {
            Logger.log(TAG, "超过范围，默认暂时隐藏");
            return;
        }
        // Builds one option tile and appends it to the given row; a call with indexPos above 5
        // returns before this point, which caps each row at six tiles. The tile shows the coin
        // value as money and an indicator text, plus a top-left label that is hidden when the item
        // gives none.
        final View item = LayoutInflater.from(WithdrawActivity.this)
                .inflate(R.layout.finance_data_item, null);

        TextView tvCash = item.findViewById(R.id.withdraw_tv_cash);
        TextView tvIndicator = item.findViewById(R.id.withdraw_tv_indicator);
        TextView tvIndicatorLeft = item.findViewById(R.id.withdraw_tv_indicator_left);
        tvCash.setText(MoneyFormatter.format(coinCashItem.getCoin()) + "元");

        tvIndicator.setText(indicatorText);
        String leftTop = coinCashItem.getLeftTopLabel();
        if (!TextUtils.isEmpty(leftTop)) {
            tvIndicatorLeft.setVisibility(View.VISIBLE);
            tvIndicatorLeft.setText(leftTop);
        } else {
            tvIndicatorLeft.setVisibility(View.GONE);
        }

        // The listener captures this tile's row, position, item and lucky flag and copies them
        // into the shared selection fields when tapped.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentContainerPos = containerPos;
                currentIndexPos = indexPos;
                currentCoinCashItem = coinCashItem;
                isLuckyWithdraw = isLucky;

                refreshViewBg();
            }
        });
        container.addView(item);
    }

    /**
     * Rebuilds all three rows from mFinanceData and hides the progress panel until a new tile is
     * tapped. Every item is passed with isLucky false and the item's own label as its indicator.
     */
    private void initFinanceView() {
        llOptionContainer1.removeAllViews();
        llOptionContainer2.removeAllViews();
        llOptionContainer3.removeAllViews();
        llWithdrawProgressPanel.setVisibility(View.GONE);
        // The balance is taken from the common-draw section and shown twice: formatted and raw.
        final int currentCoin = mFinanceData.getCommonDraw().getCurrentCoin();
        tvBalance.setText(MoneyFormatter.format(currentCoin) + "元");
        tvCoin.setText(currentCoin + "");
        AtomicInteger leveledCount = new AtomicInteger(0);
        AtomicInteger levelZeroCount = new AtomicInteger(0);
        mFinanceData.getLuckyDraw();

        // Items are walked in list order, so tile order and indexes follow the server list.
        for (int j = 0; j < mFinanceData.getCommonDraw().getCoinDrawList().size(); j++) {
            FinanceDataResponse.CoinCashItem coinCashItem = mFinanceData.getCommonDraw().getCoinDrawList().get(j);

            // Level zero items go to the third row: with three such items, their indexes are 0, 1
            // and 2.
            if (coinCashItem.getLevel() == 0) {
                levelZeroCount.getAndIncrement();
                inflateView(llOptionContainer3,
                        coinCashItem,
                        coinCashItem.getLabel(),
                        2,
                        levelZeroCount.get() - 1,
                        false);
            } else {
                // Counts leveled items across both upper rows; the count decides each item's
                // index.
                leveledCount.getAndIncrement();

                // the first row holds six items, the rest go to the second row
                if (llOptionContainer1.getChildCount() >= 6) {
                    // Reached only once the first row holds six tiles, so leveledCount is at least
                    // 7 and the index starts at 0: item 7 gets 0 and item 12 gets 5, while item 13
                    // gets 6 and inflateView drops it.
                    inflateView(llOptionContainer2,
                            coinCashItem,
                            coinCashItem.getLabel(),
                            1,
                            leveledCount.get() - 7,
                            false);
                } else {
                    // Items 1 to 6 get indexes 0 to 5 here.
                    inflateView(llOptionContainer1,
                            coinCashItem,
                            coinCashItem.getLabel(),
                            0,
                            leveledCount.get() - 1,
                            false);
                }
            }
        }
    }

    /**
     * Highlights the child at indexPos. Tiles are appended in index order starting at 0, so child
     * position and tile index agree.
     */
    private void pressContainerView(LinearLayout container, int indexPos) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (indexPos == i) {
                TextView tvCash = child.findViewById(R.id.withdraw_tv_cash);
                tvCash.setBackgroundResource(R.drawable.withdraw_item_bg_pressed);
            }
        }
    }

    /**
     * Fills the progress panel for the selected item, then clears every row and highlights only
     * the tapped tile. It needs currentCoinCashItem set, which the tile listener does just before
     * calling it.
     */
    private void refreshViewBg() {
        // The values are cast to int, dropping any fraction: a current of 3.7 and a limit of 10
        // show as 3/10.
        int current = (int) currentCoinCashItem.getCurrentValue();
        int limit = (int) currentCoinCashItem.getLimitValue();

        llWithdrawProgressPanel.setVisibility(View.VISIBLE);
        tvWithdrawProgressIndicator.setText(current + "/" + limit);
        pbProgress.setMax(limit);
        pbProgress.setProgress(current);
        // The description is parsed as HTML, so markup from the server renders as styled text.
        tvWithdrawLimit.setText(Html.fromHtml(currentCoinCashItem.getDesc()));

        clearBg(llOptionContainer1);
        clearBg(llOptionContainer2);
        clearBg(llOptionContainer3);

        // Any row value other than 0, 1 or 2 leaves every tile unhighlighted.
        switch (currentContainerPos) {
            case 0:
                pressContainerView(llOptionContainer1, currentIndexPos);
                break;
            case 1:
                pressContainerView(llOptionContainer2, currentIndexPos);
                break;
            case 2:
                pressContainerView(llOptionContainer3, currentIndexPos);
                break;
        }
    }

    /**
     * Shows a loading dialog, picks one of three API calls, and subscribes on the io scheduler
     * with results on the main thread. The subscription is kept in the composite so onDestroy can
     * drop it.
     */
    private void withdraw(boolean isNormal) {
        if (!isFinishing()) {
            mLoadingView = new LoadingDialog(this);
            mLoadingView.setMessage("正在提现，请稍后...").show();
        }

        Observable<ResultResponse<WithdrawDataResponse, WithdrawExtraResponse>> observable;
        // Reset on every call so the flag only ever describes the latest request.
        isNotNormalWithdraw = false;

        // A lucky option always goes to luckyDraw. Otherwise isNormal picks between
        // exchangeCoin and withdrawCoin.
        if (isLuckyWithdraw) {
            // Every call sends the user token and the selected item's coin value.
            observable = RetrofitClient.getInstance().getApi().luckyDraw(UserStore.getInstance().getToken(), currentCoinCashItem.getCoin());
        } else {
            if (isNormal) {
                // Uses fixed extra arguments 0; they are passed as they are.
                observable = RetrofitClient.getInstance().getApi().exchangeCoin(UserStore.getInstance().getToken(), 0, currentCoinCashItem.getCoin());
            } else {
                // Only this path sets the flag that makes the success branch report the fixed 300
                // amount.
                isNotNormalWithdraw = true;
                observable = RetrofitClient.getInstance().getApi().withdrawCoin(UserStore.getInstance().getToken(), 1, 0, currentCoinCashItem.getCoin());
            }
        }

        // The amount passed to handleWithdraw is read from currentCoinCashItem when the response
        // arrives, not when the request is made. Completion dismisses the loading dialog. An error
        // goes to the error handler instead, which dismisses it too and shows a dialog that
        // finishes the activity on either button. Either one frees the withdraw button.
        addDisposable(
                observable
                        .subscribeOn(Schedulers.io)
                        .observeOn(Schedulers.mainThread)
                        .subscribe(
                                response -> handleWithdraw(response,
                                        currentCoinCashItem.getCoin()),
                                throwable -> {
                                    // Freed first so the button works again even if showing the
                                    // dialog below fails.
                                    isWithdrawing = false;
                                    if (mLoadingView != null) {
                                        mLoadingView.dismiss();
                                    }
                                    ToastUtils.showToast("提现失败");
                                    throwable.printStackTrace();
                                    UmengAnalytics.getInstance().trackEvent("finance_withdraw_error");
                                    // The error dialog finishes the activity on either button
                                    // instead of reloading.
                                    if (!isFinishing()) {
                                        WithdrawInfoDialog.WithdrawInfoDialogBuilder builder = new WithdrawInfoDialog.WithdrawInfoDialogBuilder(WithdrawActivity.this);
                                        builder.setInfo1("<font color='#734703'>提现出错，请稍后重试~</font>");
                                        builder.setListener(new WithdrawInfoDialog.WithdrawInfoDialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                finish();
                                            }

                                            @Override
                                            public void onClose() {
                                                finish();
                                            }
                                        });
                                        builder.setHideClose();
                                        builder.setButtonText("好的");
                                        builder.build().show();
                                    }
                                },
                                () -> {
                                    // Also runs after handleWithdraw has shown its dialog, since
                                    // completion follows the single response.
                                    isWithdrawing = false;
                                    if (mLoadingView != null) {
                                        mLoadingView.dismiss();
                                    }
                                }
                        )
        );
    }

    /**
     * Creates the composite on first use, so requests can be added before any other setup.
     */
    public void addDisposable(Disposable disposable) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }
        mCompositeSubscription.add(disposable);
    }

    /**
     * Entry point from BaseActivity; the first page load runs here.
     */
    @Override
    public void initData() {
        UmengAnalytics.getInstance().trackEvent("finance_page_refresh_init");
        refreshFinanceDataView();
    }

    /**
     * super.onDestroy runs first; the cleanup below only touches the handler and the composite.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the pending requests and the loading task here stops their callbacks from
        // opening dialogs on a destroyed activity or the next one.
        AppContext.removeCallbacks(showLoadingTask);
        onUnsubscribe();
    }

    /**
     * clear disposes the subscriptions it holds but leaves the composite usable, unlike dispose;
     * the isDisposed check skips a composite already disposed elsewhere.
     */
    public void onUnsubscribe() {
        if (mCompositeSubscription != null && !mCompositeSubscription.isDisposed()) {
            this.mCompositeSubscription.clear();
        }
    }

    /**
     * One handler for the three clickable views bound by Butter Knife.
     */
    @OnClick({R.id.iv_back, R.id.tv_withdraw_button, R.id.tv_withdraw_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_withdraw_button:
                // Without a tapped tile there is no amount to send, so a prompt is shown and no
                // request is made.
                if (currentCoinCashItem == null) {
                    WithdrawInfoDialog.WithdrawInfoDialogBuilder builder = new WithdrawInfoDialog.WithdrawInfoDialogBuilder(WithdrawActivity.this);
                    builder.setInfo1("<font color='#734703'>请先选择要提现的金额</font>");
                    builder.setHideClose();
                    builder.setButtonText("我知道了");

                    builder.build().show();
                } else {
                    // The flag is set before withdraw runs, so taps that come in while the request
                    // is pending are refused until a callback resets it.
                    if (isWithdrawing) {
                        ToastUtils.makeDefaultToast("正在处理提现操作，请稍等...");
                    } else {
                        isWithdrawing = true;

                        UmengAnalytics.getInstance().trackEvent("finance_withdraw_bt_clicked");
                        withdraw(true);
                    }
                }
                break;
            case R.id.tv_withdraw_record:
                UmengAnalytics.getInstance().trackEvent("finance_records_clicked");
                // Leaves this screen's flow for a records page opened through the Cocos bridge.
                CocosBridge.goToWithdrawRecordsPage();
                break;
        }
    }

    /**
     * Loads the finance page and rebuilds the tiles. The loading dialog is scheduled with a 1000
     * ms delay and cancelled on completion: a reply after 400 ms shows no dialog, one after 1500
     * ms shows it from 1000 ms until completion.
     */
    public void refreshFinanceDataView() {
        AppContext.postDelayed(showLoadingTask, 1000);

        // Added to the same composite as withdraw requests, so onDestroy drops it too.
        addDisposable(
                RetrofitClient.getInstance().getApi().getFinancePage(UserStore.getInstance().getToken(), 0)
                        .subscribeOn(Schedulers.io)
                        .observeOn(Schedulers.mainThread)
                        .subscribeWith(new ResultObserver<FinanceDataResponse, Void>() {
                            @Override
                            public void onSuccess(FinanceDataResponse financeDataResponse) {
                                // A null body only logs an analytics event; the old tiles and data
                                // stay as they were.
                                if (financeDataResponse != null) {
                                    UmengAnalytics.getInstance().trackEvent("finance_load_success");
                                    // Stored before the rebuild is posted, because initFinanceView
                                    // reads the field, not the argument.
                                    mFinanceData = financeDataResponse;
                                    // The rebuild is posted to run later through AppContext, not
                                    // run inline in this callback.
                                    AppContext.post(() -> refreshView());
                                    Logger.log(TAG, "finance data");
                                    Logger.logLong(TAG, GsonConfig.getGson().toJson(mFinanceData));
                                } else {
                                    UmengAnalytics.getInstance().trackEvent("finance_load_null");
                                }
                            }

                            // Handles a reply that arrived but was marked as a failure: after the
                            // base handling it shows a dialog that finishes the activity on either
                            // button.
                            @Override
                            public void onFailureData(FinanceDataResponse financeDataResponse) {
                                super.onFailureData(financeDataResponse);
                                UmengAnalytics.getInstance().trackEvent("finance_load_failure");
                                // Posted, and checked with isFinishing when it runs, because the
                                // activity may have started finishing by then.
                                AppContext.post(() -> {
                                    if (!isFinishing()) {
                                        WithdrawInfoDialog.WithdrawInfoDialogBuilder builder = new WithdrawInfoDialog.WithdrawInfoDialogBuilder(WithdrawActivity.this);
                                        builder.setInfo1("<font color='#734703'>提现页加载失败，请稍后重试~</font>");
                                        builder.setListener(new WithdrawInfoDialog.WithdrawInfoDialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                finish();
                                            }

                                            @Override
                                            public void onClose() {
                                                finish();
                                            }
                                        });
                                        builder.setHideClose();
                                        builder.setButtonText("好的");

                                        builder.build().show();
                                    }
                                });
                            }

                            // Calling onComplete here cancels the delayed loading task and
                            // dismisses any dialog before the failure dialog is posted.
                            @Override
                            public void onErrorThrown(Throwable e) {
                                super.onErrorThrown(e);
                                UmengAnalytics.getInstance().trackEvent("finance_load_throwable");
                                // An error ends the request without onComplete: drop the loading task here too.
                                onComplete();
                                AppContext.post(() -> showLoadFailedDialog());
                            }

                            // Cancelling the task is what keeps a fast reply from showing a
                            // loading dialog; dismissing covers replies slower than the 1000 ms
                            // delay.
                            @Override
                            public void onComplete() {
                                super.onComplete();
                                AppContext.removeCallbacks(showLoadingTask);
                                if (mLoadingView != null) {
                                    mLoadingView.dismiss();
                                }
                            }

                            // Kept inside the observer so the success path has a named step; it
                            // just rebuilds the tiles.
                            private void refreshView() {
                                initFinanceView();
                            }

                            // Same dialog as the failure-data path: it finishes the activity on
                            // either button and is skipped once the activity is finishing.
                            private void showLoadFailedDialog() {
                                if (!isFinishing()) {
                                    WithdrawInfoDialog.WithdrawInfoDialogBuilder builder = new WithdrawInfoDialog.WithdrawInfoDialogBuilder(WithdrawActivity.this);
                                    builder.setInfo1("<font color='#734703'>提现页加载失败，请稍后重试~</font>");
                                    builder.setListener(new WithdrawInfoDialog.WithdrawInfoDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            finish();
                                        }

                                        @Override
                                        public void onClose() {
                                            finish();
                                        }
                                    });
                                    builder.setHideClose();
                                    builder.setButtonText("好的");

                                    builder.build().show();
                                }
                            }
                        })
        );
    }

    /**
     * The presenter is built with this activity as its SettingsView.
     */
    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    /**
     * The trace call comes before super.onCreate, so it runs before the base class sets up the
     * screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The page name string identifies the lifecycle step in the launch trace; the flag is true
        // here.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Traced before super, like onCreate, onStart and onStop.
     */
    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    /**
     * The only lifecycle trace made after super and the only one with the flag false.
     */
    @Override
    public void onResume() {
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    /**
     * Traced before super with the flag true.
     */
    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }

    /**
     * Traced before super with the flag true.
     */
    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    /**
     * BaseActivity inflates this layout; it must hold every id bound above and the three click
     * targets.
     */
    @Override
    public int provideContentViewId() {
        return R.layout.activity_withdraw;
    }
}
