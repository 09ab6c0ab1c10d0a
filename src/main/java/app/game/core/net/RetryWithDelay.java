/*
 * Retry handler in the shape RxJava's retryWhen takes. Each error from the source becomes either a
 * one-shot timer, after which the source is subscribed again, or the error itself once the retry
 * budget is spent. The one-argument constructor uses two retries and a 1000 ms delay.
 */
package app.game.core.net;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 重试操作符：出错后延迟重试，超过次数则传递错误
 */
public class RetryWithDelay
        implements Function<Observable<? extends Throwable>, Observable<?>> {

    public final String tag;
    public final int maxRetries;
    /**
     * Counts the errors this instance has seen, and nothing here resets it, so every subscription
     * that shares one instance draws on the same budget.
     */
    public int retryCount;
    public final long delayMillis;

    public RetryWithDelay(String tag) {
        this(tag, 2, 1000);
    }

    public RetryWithDelay(String tag, int maxRetries, long delayMillis) {
        this.tag = tag;
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable<?> apply(final Observable<? extends Throwable> attempts) {
        return attempts.flatMap(this::retryOrError);
    }

    private ObservableSource retryOrError(Throwable throwable) throws Exception {
        // The post-increment compares the old count. With the default maxRetries of 2, the first
        // two errors each wait delayMillis and retry, and the third is passed on, which gives
        // three attempts in all.
        if (retryCount++ < maxRetries) {
            // When this Observable calls onNext, the original
            // Observable will be retried (i.e. re-subscribed).
            TextUtils.isEmpty(tag);

            return Observable.timer(delayMillis,
                    TimeUnit.MILLISECONDS);
        }

        // Max retries hit. Just pass the error along.
        return Observable.error(throwable);
    }

}
