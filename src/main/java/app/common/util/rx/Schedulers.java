package app.common.util.rx;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import static io.reactivex.schedulers.Schedulers.io;

/**
 * Schedulers as fields. Callers spell the main-thread one main, mainThread or MAIN, and the IO one
 * io or IO; each pair is the same scheduler.
 */
public class Schedulers {
    public static final Scheduler io = io();
    public static final Scheduler IO = io;
    public static final Scheduler main = AndroidSchedulers.mainThread();
    public static final Scheduler mainThread = main;
    public static final Scheduler MAIN = main;
}
