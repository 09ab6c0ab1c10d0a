/*
 * Checks RetryWithDelay as a retryWhen handler, with RxJava's computation scheduler swapped for a
 * TestScheduler so that retry delays pass only when the test moves the clock. Each subscription to
 * the failing source bumps a shared counter and fails with that count in its message, so the
 * counter shows how many attempts ran.
 */
package com.torsalia.game.net;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.game.core.net.RetryWithDelay;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;

public class RetryWithDelayTest {
    private final TestScheduler clock = new TestScheduler();
    private final AtomicInteger subscriptions = new AtomicInteger();

    /**
     * Undoes the scheduler swap so that later tests get real time back.
     */
    @After
    public void realClock() {
        RxJavaPlugins.reset();
    }

    private TestObserver<Object> failing(RetryWithDelay retry) {
        return Observable.defer(() -> {
            subscriptions.incrementAndGet();
            return Observable.error(new IOException("down " + subscriptions.get()));
        }).retryWhen(retry).test();
    }

    @Test
    public void retriesMaxTimesApartThenPassesTheErrorAndSharesOneBudget() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Two retries 1000 ms apart: attempts land at 0, 1000 and 2000 ms, and the third error
        // then passes through.
        RetryWithDelay retry = new RetryWithDelay("conf", 2, 1000);
        TestObserver<Object> first = failing(retry);
        assertEquals(1, subscriptions.get());
        // At 999 ms the first retry is still pending; the next 1 ms triggers it.
        clock.advanceTimeBy(999, TimeUnit.MILLISECONDS);
        assertEquals(1, subscriptions.get());
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        assertEquals(2, subscriptions.get());
        clock.advanceTimeBy(1000, TimeUnit.MILLISECONDS);
        assertEquals(3, subscriptions.get());
        first.assertError(e -> e.getMessage().equals("down 3"));

        // the same instance: its retries are spent
        failing(retry).assertError(e -> e.getMessage().equals("down 4"));
        // Five more seconds bring no retry, so the fourth subscription stays the last one.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        assertEquals(4, subscriptions.get());
    }
}
