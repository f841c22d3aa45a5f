/*
 * Holds the update SDK's process-wide state. init must run first: it stores the context used by
 * getContext and getDownloader, the host's ttid, name and group, and builds UpdateParams. Adapters
 * are looked up through BeanFactory on every call. A host-registered instance or class wins;
 * otherwise the Impl default is created once and cached. Toasts and confirmations are posted to
 * the main looper, so any thread may call them. execute hands work to the ThreadExecutor adapter.
 */
package com.taobao.update.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.downloader.Downloader;
import com.taobao.update.adapter.Log;
import com.taobao.update.adapter.ThreadExecutor;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UIToast;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.adapter.impl.LogImpl;
import com.taobao.update.adapter.impl.ThreadExecutorImpl;
import com.taobao.update.adapter.impl.UIConfirmImpl;
import com.taobao.update.adapter.impl.UIToastImpl;
import com.taobao.update.monitor.UpdateMonitor;

/**
 * The state of the update SDK in this process and its ways to the host: context, adapters
 * (toast, confirm, log, threads), downloader, and the flags of the updates running.
 */
public class UpdateRuntime {

    private static final String TAG = "update-sdk";

    private static Context sContext;
    public static String sTtid;
    public static String sAppName;
    public static String sGroup;

    public static UpdateParams sUpdateParams;

    /** a bundle update was installed in this process; it runs from the next start */
    public static volatile boolean sBundleUpdateSuccess = false;
    public static volatile boolean bundleUpdating = false;
    public static volatile boolean apkUpdating = false;

    public static UpdateMonitor.UpdateTimeLine timeLine = new UpdateMonitor.UpdateTimeLine();

    public static int sLogoResourceId = android.R.drawable.stat_sys_download;
    public static boolean popDialogBeforeInstall = true;
    public static boolean forceInstallAfaterDownload = false;
    /** MB of free disk a bundle update needs */
    public static int bundleUpdateMinDisk = 50;

    /** told of each step of a developer's (scanned) update, in place of the confirmations */
    public static UpdateStateListener sUpdateStateLister;

    public interface UpdateStateListener {
        void onStateChange(String stage, String msg);
    }

    public static void init(Context context, String ttid, String appName, String group) {
        sContext = context;
        sTtid = ttid;
        sAppName = appName;
        sGroup = group;
        sUpdateParams = new UpdateParams(context);
    }

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return sContext;
    }

    public static Downloader getDownloader() {
        return Downloader.getInstance(sContext);
    }

    public static void execute(Runnable runnable) {
        // The executor decides which thread runs the task; this method returns without waiting for
        // it.
        BeanFactory.getBean(ThreadExecutor.class, ThreadExecutorImpl.class).execute(runnable);
    }

    public static void toast(final String msg) {
        // The toast is shown later on the main thread, after this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BeanFactory.getBean(UIToast.class, UIToastImpl.class).toast(msg);
            }
        });
    }

    public static void doUIAlertForConfirm(final String msg, final UserAction action) {
        // The confirmation appears asynchronously, and the user's answer reaches the caller only
        // through action.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BeanFactory.getBean(UIConfirm.class, UIConfirmImpl.class).alertForConfirm(msg, action);
            }
        });
    }

    public static void notifyUpdateState(String stage, String msg) {
        // The stage is always logged; a null listener means logging is the only effect.
        log(stage + ": " + msg);
        if (sUpdateStateLister != null) {
            // The listener runs on the caller's thread, not the main thread.
            sUpdateStateLister.onStateChange(stage, msg);
        }
    }

    public static void log(String msg) {
        // Debug and error messages both go under TAG through the Log adapter.
        BeanFactory.getBean(Log.class, LogImpl.class).debug(TAG, msg);
    }

    public static void log(String msg, Throwable t) {
        BeanFactory.getBean(Log.class, LogImpl.class).error(TAG, msg, t);
    }
}
