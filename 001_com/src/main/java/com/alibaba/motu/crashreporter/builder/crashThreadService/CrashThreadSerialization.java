/*
 * Renders a map of threads to captured stack traces as a plain-text dump, one block per thread
 * with name, priority, id, state, group, class, context class loader and up to a capped number of
 * frames. Both methods read their thread and frame caps from the reporter configure, skip the
 * monitor thread and threads of the system group, and return an empty string on a null map, a zero
 * thread cap or any exception. serialization holds a class-wide lock for its whole run, so
 * concurrent calls build dumps one at a time; serializationStuck takes no lock and can also drop
 * runnable threads.
 */
package com.alibaba.motu.crashreporter.builder.crashThreadService;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.motu.crashreporter.logger.MotuLogger;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CrashThreadSerialization {
    /**
     * Static, so every instance shares this lock; the finally block releases it on every exit,
     * including the early empty return.
     */
    private static Lock lock = new ReentrantLock();

    public CrashThreadSerialization() {
    }

    public String serialization(Map<Thread, StackTraceElement[]> mapStackTrace) {

        lock.lock();
        try {
            if (null != mapStackTrace) {

                StringBuffer threads = new StringBuffer();
                // 默认最大线程数
                int maxThreadNumber = 200;
                int maxThreadStackTraceNumber = 64;
                // Without a configure the defaults of 200 threads and 64 frames apply. With one,
                // both caps come from it, and a thread cap of 0 disables the dump.
                ReporterConfigure config = MotuCrashReporter.getInstance()
                        .getConfigure();
                if (null != config) {
                    maxThreadNumber = config.enableMaxThreadNumber;
                    maxThreadStackTraceNumber = config.enableMaxThreadStackTraceNumber;
                    if (0 == maxThreadNumber) {
                        return "";
                    }
                }
                // index counts entries that reach the end of the loop body, including null entries
                // and null threads, but not threads dropped by a continue, so skipped threads do
                // not use up the cap. With a cap of 2 and entries monitor, A, a system-group
                // thread, B, C: monitor and the system thread are skipped uncounted, A and B are
                // written, and the loop stops after B.
                int index = 0;
                for (Map.Entry<Thread, StackTraceElement[]> map : mapStackTrace.entrySet()) {
                    if (null != map) {
                        Thread thread = map.getKey();
                        if (null != thread) {
                            String threadName = thread.getName();
                            // 忽略该线程
                            if (null != threadName && threadName.equals("MainLooper_Monitor")) {
                                continue;
                            }
                            // 优先级
                            int priority = thread.getPriority();
                            // 线程id
                            long threadId = thread.getId();
                            // 线程状态
                            String threadState = "";
                            // The state is read from the live thread at formatting time, so it may
                            // not match the moment the stack in the map was captured.
                            Thread.State state = thread.getState();
                            if (null != state) {
                                threadState = state.name();
                            }
                            // 所属线程组
                            String threadGroupName = "";
                            ThreadGroup group = thread.getThreadGroup();
                            if (null != group) {
                                threadGroupName = group.getName();
                                if (threadGroupName.equals("system")) {
                                    continue;
                                }
                            }
                            // 内部类名
                            String internalClassName = thread.getClass().getName();
                            // 内部类加载器
                            String classLoaderString = "";
                            ClassLoader contextClassLoader = thread.getContextClassLoader();
                            if (null != contextClassLoader) {
                                classLoaderString = contextClassLoader.toString();
                            }

                            // Each block starts with a header such as name:main prio:5 tid:1,
                            // followed by pipe-prefixed lines; the space before each line break is
                            // part of the format.
                            String strFormat = String.format("name:%s prio:%d tid:%d \n|state:%s \n|group:%s \n|class:%s \n|classLoader:%s\n",
                                    threadName, priority, threadId, threadState, threadGroupName, internalClassName, classLoaderString);
                            threads.append(strFormat);
                            // 调用堆栈
                            StackTraceElement[] stackTrace = map.getValue();
                            // A null trace or a frame cap of 0 omits the stackTrace section but
                            // keeps the header.
                            if (null != stackTrace && 0 != maxThreadStackTraceNumber) {
                                threads.append("|stackTrace:\n ");
                                int stackTraceIndex = 0;
                                // 堆栈每行元素
                                for (StackTraceElement traceElement : stackTrace) {
                                    if (null != traceElement) {
                                        threads.append(String.format("%s\n", traceElement.toString()));
                                    }
                                    // The counter also advances for null frames, so the cap limits
                                    // array positions examined, not lines written; with a cap of
                                    // 64 and a 100-frame trace, only the first 64 positions are
                                    // considered.
                                    ++stackTraceIndex;
                                    if (stackTraceIndex >= maxThreadStackTraceNumber) {
                                        break;
                                    }
                                }
                            }
                            // A blank line separates consecutive thread blocks.
                            threads.append("\n");
                        }
                    }
                    ++index;
                    if (index >= maxThreadNumber) {
                        break;
                    }
                }
                return threads.toString();
            }
        } catch (Exception e) {
            // Any exception discards the partial dump; after logging, the method returns an empty
            // string.
            MotuLogger.e("serialization failed.", e);
        } finally {
            lock.unlock();
        }
        return "";
    }

    /**
     * 卡死模块 序列化当前所有线程信息（包括调用堆栈）
     *
     * @param mapStackTrace 线程以及线程所在的调用堆栈
     * @return 字符串
     */
    public String serializationStuck(Map<Thread, StackTraceElement[]> mapStackTrace, boolean isMainThread) {


        // Same steps as serialization, except that no lock is taken and runnable threads may be
        // filtered out.
        try {
            if (null != mapStackTrace) {

                StringBuffer threads = new StringBuffer();
                // 默认最大线程数
                int maxThreadNumber = 200;
                int maxThreadStackTraceNumber = 64;
                ReporterConfigure config = MotuCrashReporter.getInstance().getConfigure();
                if (null != config) {
                    maxThreadNumber = config.enableMaxThreadNumber;
                    maxThreadStackTraceNumber = config.enableMaxThreadStackTraceNumber;
                    if (0 == maxThreadNumber) {
                        return "";
                    }
                }
                int index = 0;
                for (Map.Entry<Thread, StackTraceElement[]> map : mapStackTrace.entrySet()) {
                    if (null != map) {
                        Thread thread = map.getKey();
                        if (null != thread) {
                            String threadName = thread.getName();
                            // 忽略该线程
                            if (null != threadName && threadName.equals("MainLooper_Monitor")) {
                                continue;
                            }
                            // 优先级
                            int priority = thread.getPriority();
                            // 线程id
                            long threadId = thread.getId();
                            // 线程状态
                            String threadState = "";
                            Thread.State state = thread.getState();
                            if (null != state) {
                                // For a dump that is not for the main thread, threads in RUNNABLE
                                // state are dropped, and they do not count toward the thread cap.
                                // For the main-thread case every state is kept.
                                if (!isMainThread && state.name().equals("RUNNABLE")) {
                                    continue;
                                }
                                threadState = state.name();
                            }
                            // 所属线程组
                            String threadGroupName = "";
                            ThreadGroup group = thread.getThreadGroup();
                            if (null != group) {
                                threadGroupName = group.getName();
                                if (threadGroupName.equals("system")) {
                                    continue;
                                }
                            }
                            // 内部类名
                            String internalClassName = thread.getClass().getName();
                            // 内部类加载器
                            String classLoaderString = "";
                            ClassLoader contextClassLoader = thread.getContextClassLoader();
                            if (null != contextClassLoader) {
                                classLoaderString = contextClassLoader.toString();
                            }

                            String strFormat = String.format("name:%s prio:%d tid:%d \n|state:%s \n|group:%s \n|class:%s \n|classLoader:%s\n",
                                    threadName, priority, threadId, threadState, threadGroupName, internalClassName, classLoaderString);
                            threads.append(strFormat);
                            // 调用堆栈
                            StackTraceElement[] stackTrace = map.getValue();
                            if (null != stackTrace && 0 != maxThreadStackTraceNumber) {
                                threads.append("|stackTrace:\n ");
                                int stackTraceIndex = 0;
                                // 堆栈每行元素
                                for (StackTraceElement traceElement : stackTrace) {
                                    if (null != traceElement) {
                                        threads.append(String.format("%s\n", traceElement.toString()));
                                    }
                                    ++stackTraceIndex;
                                    if (stackTraceIndex >= maxThreadStackTraceNumber) {
                                        break;
                                    }
                                }
                            }
                            threads.append("\n");
                        }
                    }
                    // As above, threads dropped by a continue, including the runnable ones here,
                    // never advance index.
                    ++index;
                    if (index >= maxThreadNumber) {
                        break;
                    }
                }
                return threads.toString();
            }
        } catch (Exception e) {
            MotuLogger.e("serialization failed.", e);
        }
        return "";
    }
}
