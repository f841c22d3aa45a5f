/*
 * Detects main-thread stalls by installing a Printer as the main Looper's message logger, which
 * stamps the time each dispatch starts and clears the stamp when it finishes. The monitor thread's
 * run loop polls that stamp. When a dispatch has lasted at least intervalTime milliseconds, it
 * clears the stamp and calls onAppNotResponding. A sampling decision made once at the start of run
 * sets _isStopMonitor, which decides whether checks happen at all. When isIdleStatus reports idle,
 * the loop sleeps an extra random amount. Setters return this so they can be chained before
 * start().
 */
package com.alibaba.motu.crashreporter.handler.stuck;

import android.content.Context;
import android.os.Looper;
import android.util.Printer;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.logger.MotuLogger;

/**
 * 主线程主动检查是否ANR
 */
public class MainLooperMonitor extends Thread {

    public interface MainLooperListener {
        public void onAppNotResponding(String _namePrefix);

        public void onAppMonitorStat(String measureName, int value);
    }

    public interface InterruptionListener {
        public void onInterrupted(InterruptedException exception);
    }

    /**
     * Stall threshold in milliseconds used by the single-argument constructor.
     */
    private final static int DEFAULT_ANR_TIMEOUT = 5 * 1000;

    private final static MainLooperListener DEFAULT_ANR_LISTENER = new MainLooperListener() {
        @Override
        public void onAppNotResponding(String _namePrefix) {
        }

        @Override
        public void onAppMonitorStat(String measureName, int value) {
        }
    };

    private final static InterruptionListener DEFAULT_INTERRUPTION_LISTENER = new InterruptionListener() {
        @Override
        public void onInterrupted(InterruptedException exception) {
            MotuLogger.w("MainLooperListener", "Interrupted: " + exception.getMessage());
        }
    };

    /**
     * These fields are never null, because the setters swap a null argument for a default, so run
     * can call them without checks.
     */
    private MainLooperListener _mainLooperListener = DEFAULT_ANR_LISTENER;
    private InterruptionListener _interruptionListener = DEFAULT_INTERRUPTION_LISTENER;

    private String _namePrefix = "";


    /**
     * Zero means no dispatch is in progress. The printer writes this on the main thread and the
     * monitor thread reads it.
     */
    private long _loopTimeStamp = 0;

    private ApplicationIdleMonitor applicationIdleMonitor = null;


    public MainLooperMonitor(long timeout, Context context) {
        _baseInterval = timeout;
        intervalTime = _baseInterval;
        // Replaces whatever message-logging Printer the main Looper had, so only this monitor sees
        // dispatch start and finish lines.
        Looper.getMainLooper().setMessageLogging(printer);
        applicationIdleMonitor = new ApplicationIdleMonitor(context, this);
    }

    public MainLooperMonitor(Context context) {
        this(DEFAULT_ANR_TIMEOUT, context);
    }


    public MainLooperMonitor setMainLooperListener(MainLooperListener mainLooperListener) {
        if (null == mainLooperListener) {
            _mainLooperListener = DEFAULT_ANR_LISTENER;
        } else {
            _mainLooperListener = mainLooperListener;
        }

        return this;
    }

    public MainLooperMonitor setInterruptionListener(InterruptionListener interruptionListener) {
        if (null == interruptionListener) {
            _interruptionListener = DEFAULT_INTERRUPTION_LISTENER;
        } else {
            _interruptionListener = interruptionListener;
        }

        return this;
    }

    /**
     * 设置ANR记录的所属线程名称(前缀)
     */
    public MainLooperMonitor setReportThreadNamePrefix(String namePrefix) {
        _namePrefix = (namePrefix == null ? "" : namePrefix);
        return this;
    }

    /**
     * 设置只在主线程记录ANR发生时上报
     */
    public MainLooperMonitor setReportMainThreadOnly() {
        // Passes null as the prefix, unlike setReportThreadNamePrefix, which turns null into an
        // empty string.
        _namePrefix = null;
        return this;
    }

    /**
     * 控制开关
     *
     * @param isStopMonitor
     */
    public void setiSStopMonitor(boolean isStopMonitor) {
        this._isStopMonitor = isStopMonitor;

    }

    @Override
    public void run() {
        setName("MainLooper_Monitor");
        samplingCal();

        // An interrupt that lands during sleep is reported to the interruption listener and the
        // loop keeps going, because throwing InterruptedException clears the thread's interrupted
        // flag.
        while (!isInterrupted() && !MotuCrashReporter.getInstance().getConfigure().closeMainLooperMonitor) {
            try {

                if (!_isStopMonitor) {
                    long startTimeStamp = _loopTimeStamp;
                    long currentTimeStamp = System.currentTimeMillis();
                    long interval = Math.abs(currentTimeStamp - startTimeStamp);

                    // Example with intervalTime 5000: a dispatch stamped at t and checked at
                    // t+5200 is reported. Resetting the stamp to 0 means one stall is reported
                    // only once.
                    if (_loopTimeStamp > 0 && interval >= intervalTime) {
                        _loopTimeStamp = 0;
                        _mainLooperListener.onAppNotResponding(_namePrefix);

                    }

                    // Example with intervalTime 5000: getRandomNumber(5000, 5000) gives 5000,
                    // which exceeds 2500, so the loop sleeps an extra 2500 before the normal 2500.
                    // With intervalTime 2000, sleepTime falls in 2000..5000 and the extra sleep is
                    // sleepTime minus 1000.
                    if (applicationIdleMonitor.isIdleStatus()) {
                        long sleepTime = 0;
                        //开始采样 intervalTime 需要和最大值做比较 取随机数
                        if (intervalTime < 5000) {
                            sleepTime = getRandomNumber((int) intervalTime, 5000);
                        } else {
                            sleepTime = getRandomNumber(5000, (int) intervalTime);
                        }
                        //使用sleepTime之前要和intervalTime/2的值做对比 看那边应该使用最小值
                        if (sleepTime > (intervalTime / 2)) {
                            sleep(sleepTime - (intervalTime / 2));
                        }
                    }

                }

                // Polling every half interval means a stall is noticed roughly between one and one
                // and a half intervals after it starts.
                sleep(intervalTime / 2);


            } catch (InterruptedException exception) {
                _interruptionListener.onInterrupted(exception);
            }
        }
        MotuLogger.w("stuck is close");
    }

    /**
     * 抽样开关
     */
    public boolean _isStopMonitor = false;

    /**
     * 关闭抽样
     */
    public boolean _isCloseSampling = false;


    /**
     * 是否是beta版本
     */
    public boolean _isBetaVersion = false;

    /**
     * When sampling is closed, or for a beta build with a base interval of at least 1000 ms,
     * monitoring always stays on. Otherwise only 10 of the 10001 possible values enable it, which
     * is about 0.1 percent of runs.
     */
    public void samplingCal() {
        try {
            if (_isCloseSampling) {

                _isStopMonitor = false;
                return;
            }
            if (_isBetaVersion && _baseInterval >= 1000) {
                _isStopMonitor = false;
                return;
            }
            int samplingNum = getRandomNumber(1, 10001);

            //取随机数 如果为1-10 开关为false 其他情况开关为true
            if (samplingNum > 0 && samplingNum <= 10) {
                _isStopMonitor = false;
            } else {
                _isStopMonitor = true;
            }

        } catch (Exception e) {
            MotuLogger.e("sampling cal err", e);
        }
    }


    /**
     * 获取指定间隔之间的随机数
     *
     * @param min
     * @param max
     * @return
     */
    private int getRandomNumber(int min, int max) {
        int number = 0;
        try {
            // Math.random is in [0, 1), so the cast yields min through max inclusive. For (1,
            // 10001) that is 10001 equally likely values.
            number = (int) (Math.random() * (max - min + 1)) + min;

        } catch (Exception e) {
            MotuLogger.e("get random number err", e);
        }
        return number;
    }


    // 初始时间间隔
    public long _baseInterval;
    // 当前时间间隔
    public long intervalTime;

    final Printer printer = new Printer() {

        @Override
        public void println(String x) {
            // These prefixes match the lines Looper logs before and after dispatching each
            // message.
            if (x.startsWith(">>>>> Dispatching to")) {
                _loopTimeStamp = System.currentTimeMillis();
            } else if (x.startsWith("<<<<< Finished to")) {
                _loopTimeStamp = 0;
            }
        }
    };

}
