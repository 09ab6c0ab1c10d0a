/*
 * Starts the application: in every process it installs multidex, logging, bootstrap, a WebView
 * directory suffix and an RxJava error handler, then only in the main process registers start-up
 * modules. attachBaseContext adds the modules to the ModuleRegistry singleton and attaches them,
 * and onCreate later runs createModules on that same registry, so registration must come first.
 * Each phase is wrapped in LaunchManager trace start and end marks, and the early-return paths
 * also close their mark. Errors that RxJava cannot deliver are dropped, and others are logged to
 * UMCrash instead of being rethrown.
 */
package com.minovik.answerguess.base.app;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.efs.sdk.launch.LaunchManager;
import com.google.common.base.Throwables;
import com.google.common.collect.Iterables;
import com.umeng.umcrash.UMCrash;

import app.init.ModuleRegistry;
import shared.lib.app.init.startup.modules.CrashModule;
import shared.lib.app.init.startup.modules.PushModule;
import shared.lib.app.init.startup.modules.ShareModule;
import shared.lib.app.init.startup.modules.StatsModule;
import shared.lib.app.init.startup.modules.TraceModule;
import shared.lib.app.init.startup.modules.UmengModule;
import shared.lib.app.init.startup.modules.WechatModule;
import shared.lib.app.init.startup.modules.NetworkModule;
import lib.game.app.utils.AppLog;
import shared.lib.common.base.AppBootstrap;
import app.common.util.AppInfo;
import app.common.util.AppRuntime;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;

import me.weishu.reflection.Reflection;

public class MinovikApp extends MultiDexApplication {
    private static final String TAG = "MinovikApp";

    /**
     * Searches the whole cause chain, so an UndeliverableException wrapping another error is still
     * skipped; anything else is logged through AppRuntime, printed and sent to UMCrash tagged
     * "rx_crash".
     */
    private void handleRxError(Throwable e) throws Exception {
        try {
            List<Throwable> causalChain = Throwables.getCausalChain(e);
            boolean isUndeliverable = Iterables.size(Iterables.filter(causalChain, UndeliverableException.class)) > 0;
            if (isUndeliverable) return; // 忽略 UndeliverableException
        } catch (IllegalArgumentException ignore) {
            // Guava throws it when the cause chain loops
        }
        AppRuntime.logCrashState();
        e.printStackTrace();
        UMCrash.generateCustomLog(e,"rx_crash");
    }

    /**
     * For example, SDK 28 with preview 0 gives true, SDK 28 with a non-zero preview (the Q beta)
     * gives false, and SDK 29 gives false.
     */
    private static boolean belowQ() {
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT == Build.VERSION_CODES.P && Build.VERSION.PREVIEW_SDK_INT != 0) { // Android Q beta
            return false;
        } else if (SDK_INT <= Build.VERSION_CODES.P) {
            return true;
        }
        return false;
    }

    /**
     * Makes e the cause of an AssertionError; from KitKat on, the message tells the reader to find
     * the root cause at the bottom of the stack.
     */
    private void throwAsError(Throwable e) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            throw new AssertionError("这里不是崩溃的原因，代码执行到这里说明这个错误没有人处理。" +
                    "请找到崩溃栈最下方的Root cause定位原因。有时候经过线程切换Root cause不一定能直接定位到现场，" +
                    "还需要根据其他信息判断哪个业务出问题了(例如从发生页面、网络请求、所在进程、logcat等找信息）: ", e);
        }
        throw new AssertionError(e);
    }

    @Override
    public void attachBaseContext(Context base) {
    	// This start mark is closed on both return paths below with the matching false call.
    	LaunchManager.onTraceApp(this, "app_attachBaseContext", true);
        super.attachBaseContext(base);
        // Runs right after super.attachBaseContext and before the other libraries, so classes in
        // secondary dex files can be loaded.
        MultiDex.install(this);
        AppLog.init();
        AppLog.begin("attach");
        if (!belowQ()) {
            // Applied only on Q and later, including the Q beta, as decided by belowQ.
            Reflection.unseal(base);
        }
        AppBootstrap.setup(base, false, "release", "master");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 设置 web view 的数据文件夹后缀，用来区分不同进程的 WebView 数据文件
            String processName = AppInfo.getProcessName(base);
            // The main process keeps the default WebView directory because its process name equals
            // the package name; from P on, processes may not share one directory.
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // Installed before the main-process check, so secondary processes also route Rx errors to
        // handleRxError.
        initRxErrorHandler();
        // 只在主进程初始化各模块
        if (!AppInfo.isMainProcess(base)) {
            LaunchManager.onTraceApp(this, "app_attachBaseContext", false);
            return;
        }

        // Modules are only added here; attachModules gives them the base context, and
        // createModules in onCreate completes them.
        ModuleRegistry moduleRegistry = ModuleRegistry.getInstance();
        moduleRegistry.addModule(new WechatModule());
        moduleRegistry.addModule(new ShareModule());
        moduleRegistry.addModule(new PushModule());
        moduleRegistry.addModule(new UmengModule());
        moduleRegistry.addModule(new NetworkModule());
        moduleRegistry.addModule(new CrashModule());
        moduleRegistry.addModule(new TraceModule());
        moduleRegistry.addModule(new StatsModule());
        moduleRegistry.attachModules(base);
        AppLog.end("attach");
    	LaunchManager.onTraceApp(this, "app_attachBaseContext", false);
    }

    public void initRxErrorHandler() {
        // RxJava's error handler is a Consumer whose accept may throw Exception, which lets
        // handleRxError declare it.
        RxJavaPlugins.setErrorHandler(e -> handleRxError(e));
    }

    @Override
    public void onCreate() {
        LaunchManager.onTraceApp(this, "app_onCreate", true);
        super.onCreate();
        // Non-main processes skip bootstrap and modules, matching the check in attachBaseContext.
        if (!AppInfo.isMainProcess(this)) {
        	LaunchManager.onTraceApp(this, "app_onCreate", false);
            return;
        }

        AppLog.begin("create");
        // Application-level bootstrap runs before the modules' create phase.
        AppBootstrap.setupApplication(this);
        ModuleRegistry.getInstance().createModules(this);
        AppLog.end("create");
    	LaunchManager.onTraceApp(this, "app_onCreate", false);
    }
}
