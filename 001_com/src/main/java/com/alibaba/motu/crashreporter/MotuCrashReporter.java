/*
 * At enable, wires a collector, a storage, a builder reading the collector and a sender over
 * builder and storage. It then installs a process-wide uncaught-exception handler and may start
 * the main looper monitor. onCrash and onStuck build a report, store it and send it with the app
 * fields from fields(). Both use the objects enable creates, so enable must run before any crash
 * or stuck event is handled.
 */
package com.alibaba.motu.crashreporter;

import android.content.Context;

import com.alibaba.motu.crashreporter.builder.CrashReportBuilder;
import com.alibaba.motu.crashreporter.builder.ICrashReportBuilder;
import com.alibaba.motu.crashreporter.builder.collectorService.CrashReportCollector;
import com.alibaba.motu.crashreporter.builder.collectorService.ICollector;
import com.alibaba.motu.crashreporter.global.CrashReportDataForSave;
import com.alibaba.motu.crashreporter.global.CrashReportField;
import com.alibaba.motu.crashreporter.handler.stuck.MainLooperMonitor;
import com.alibaba.motu.crashreporter.handler.watchdog.CrashReportAppMonitor;
import com.alibaba.motu.crashreporter.logger.MotuLogger;
import com.alibaba.motu.crashreporter.sender.CrashReportSender;
import com.alibaba.motu.crashreporter.sender.ICrashReportSender;
import com.alibaba.motu.crashreporter.store.CrashReportStorage;
import com.alibaba.motu.crashreporter.store.ICrashReportStorage;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The crash reporter. Once enabled it catches the uncaught exceptions of every thread and, when
 * asked, a stuck main looper (MainLooperMonitor); each becomes a report that is stored, then sent
 * (CrashReportSender). Reports left by an earlier run are sent at enable. An uncaught exception
 * then goes on to the handler that was there before (on Android, the one that ends the process).
 */
public class MotuCrashReporter {

    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    private final ReporterEnvironment mEnvironment = new ReporterEnvironment();
    /**
     * Stack sections of stuck reports already made in this process; guarded by its own lock
     * because onStuck runs on the monitor's thread.
     */
    private final Set<String> mStuckSeen = new HashSet<String>();
    /**
     * These are set in enable and read on crashing threads, the monitor thread and the send
     * thread; volatile makes the new objects visible there.
     */
    private volatile ReporterConfigure mConfigure;
    private volatile ICrashReportStorage mStorage;
    private volatile ICrashReportBuilder mBuilder;
    private volatile ICrashReportSender mSender;
    /**
     * The handler found at the first enable; every crash is passed on to it after reporting.
     */
    private Thread.UncaughtExceptionHandler mPreviousHandler;
    private boolean mHandlerInstalled;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public ReporterConfigure getConfigure() {
        return mConfigure;
    }

    /**
     * Changes the nick that fields() puts into later reports without calling enable again.
     */
    public void setUserNick(String userNick) {
        mEnvironment.userNick = userNick;
    }

    public synchronized void enable(Context context, String appKey, String appVersion, String channel, String userNick,
                                    ReporterConfigure configure) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mConfigure = configure != null ? configure : new ReporterConfigure();
        MotuLogger.setDebug(mConfigure.enableDebug);
        mEnvironment.appKey = appKey;
        mEnvironment.appVersion = appVersion;
        mEnvironment.channel = channel;
        // A null nick keeps one set earlier by setUserNick.
        if (userNick != null) {
            mEnvironment.userNick = userNick;
        }
        mEnvironment.startupTime = System.currentTimeMillis();

        ICollector collector = new CrashReportCollector();
        mStorage = new CrashReportStorage(app);
        mBuilder = new CrashReportBuilder(collector);
        collector.initCollector(mConfigure, app, mStorage, mBuilder);
        ICrashReportSender sender = new CrashReportSender();
        sender.initSender(app, mBuilder, mStorage, null);
        mSender = sender;

        // A repeated enable rebuilds the parts but installs the handler only once. Installing
        // again would record this reporter's own handler as the previous one and report each crash
        // twice.
        if (!mHandlerInstalled) {
            mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    onCrash(t, e);
                }
            });
            mHandlerInstalled = true;
        }
        if (mConfigure.enableCatchANRException) {
            startMainLooperMonitor(app);
        }
        // Reports left on disk are sent on their own thread, so enable does not wait for sending.
        new Thread("motu-send") {
            @Override
            public void run() {
                mSender.sendAll(fields());
            }
        }.start();
    }

    private void startMainLooperMonitor(Context context) {
        MainLooperMonitor monitor = new MainLooperMonitor(context);
        monitor._isCloseSampling = mConfigure.isCloseMainLooperSampling;
        if (mConfigure.enableANRMainThreadOnly) {
            monitor.setReportMainThreadOnly();
        }
        monitor.setMainLooperListener(new MainLooperMonitor.MainLooperListener() {
            @Override
            public void onAppNotResponding(String namePrefix) {
                onStuck(namePrefix);
            }

            @Override
            public void onAppMonitorStat(String measureName, int value) {
                CrashReportAppMonitor.AppMonitorStat(CrashReportAppMonitor.MODULE, measureName, "anr", value);
            }
        });
        // Daemon, so the monitor never keeps the process alive by itself.
        monitor.setDaemon(true);
        monitor.start();
    }

    /**
     * The report is stored before it is sent, so if the process dies mid-send it stays on disk for
     * the sendAll of the next enable.
     */
    void onCrash(Thread thread, Throwable throwable) {
        try {
            CrashReportDataForSave report = mBuilder.buildCrashReport(thread, throwable);
            mStorage.store(report);
            mSender.send(report, fields(), MotuCrashConstants.SEND_JAVA);
        } catch (Throwable e) {
            MotuLogger.e("crash report failed", e);
        } finally {
            // Passing the crash on is what lets the platform's default handler end the process.
            if (mPreviousHandler != null) {
                mPreviousHandler.uncaughtException(thread, throwable);
            } else {
                // what the thread group does when no handler is set
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                throwable.printStackTrace(System.err);
            }
        }
    }

    void onStuck(String threadNamePrefix) {
        try {
            CrashReportDataForSave report = mBuilder.buildStuckReport(threadNamePrefix);
            if (mConfigure.enableDeduplication) {
                // Deduplication keys on the text from "stuckThreads:" onward, which leaves out the
                // header and its timestamp. For example, two stalls in the same call at different
                // times give equal keys, so only the first is stored and sent.
                String stack = report.content.substring(report.content.indexOf("stuckThreads:"));
                synchronized (mStuckSeen) {
                    if (!mStuckSeen.add(stack)) {
                        return;
                    }
                }
            }
            mStorage.store(report);
            mSender.send(report, fields(), MotuCrashConstants.SEND_STUCK);
        } catch (Throwable e) {
            MotuLogger.e("stuck report failed", e);
        }
    }

    /**
     * Builds a fresh map on every call, so a nick changed by setUserNick appears in the next
     * report; EnumMap keeps the fields in enum order.
     */
    private Map<CrashReportField, String> fields() {
        Map<CrashReportField, String> fields = new EnumMap<CrashReportField, String>(CrashReportField.class);
        fields.put(CrashReportField.APP_KEY, mEnvironment.appKey);
        fields.put(CrashReportField.APP_VERSION, mEnvironment.appVersion);
        fields.put(CrashReportField.CHANNEL, mEnvironment.channel);
        fields.put(CrashReportField.USER_NICK, mEnvironment.userNick);
        return fields;
    }
}
