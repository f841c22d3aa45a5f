/*
 * Builds trace IDs from a device ID, a server-aligned millisecond timestamp, a rolling 4-digit
 * serial, the type char and a 4-digit process number. setBaseData must run first: it records the
 * server time together with the local time it was received, and it fixes the device and process
 * parts. getTraceID then adds the local time elapsed since that call to the server time, so IDs
 * follow the server clock.
 */
package com.taobao.tao.log.trace;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于生成TraceID
 * <p/>
 * traceid组成：设备ID + 毫秒时间戳(服务端时间加上本地经过的时间) + 4位序列号(原子计数) + 类型(C) + 4位进程编号
 */
public class TraceIDCreater {
    private long mServiceTimestamp;
    private long mClientTimestamp;

    private AtomicInteger mAtomic;
    private String mProcessID;
    private char mType = 'C';

    private String mDevicesID;


    private static class SingletonHolder {
        private static final TraceIDCreater INSTANCE = new TraceIDCreater();
    }

    public TraceIDCreater() {
        mAtomic = new AtomicInteger(1);
    }

    public static TraceIDCreater getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getTraceID() {
        synchronized (this) {
            StringBuilder sb = new StringBuilder();
            sb.append(mDevicesID);
            sb.append(Long.toString(mServiceTimestamp + getTimeInterval()));
            int value = mAtomic.getAndIncrement();
            // The serial runs from 0001 to 9999: when 10000 is drawn, the counter resets and this
            // ID takes 1, leaving the counter at 2.
            if (value > 9999) {
                mAtomic.set(1);
                value = mAtomic.getAndIncrement();
            }
            String serialString = Integer.toString(value);
            if (serialString.length() < 4) {
                while (4 > serialString.length()) {
                    serialString = "0" + serialString;
                }
            }
            sb.append(serialString);
            sb.append(mType);
            sb.append(mProcessID);
            return sb.toString();
        }
    }

    public synchronized TraceIDCreater setBaseData(String device, long timestamp) {
        mServiceTimestamp = timestamp;
        mClientTimestamp = System.currentTimeMillis();
        mDevicesID = device;

        //根据pid生成4位宏观编号
        mProcessID = Integer.toString(android.os.Process.myPid());
        // Keeps the last four digits or left-pads with zeros: pid 12345 gives 2345, and pid 87
        // gives 0087.
        if (mProcessID.length() > 4) {
            mProcessID = mProcessID.substring(mProcessID.length() - 4);
        } else if (mProcessID.length() < 4) {
            while (4 > mProcessID.length()) {
                mProcessID = "0" + mProcessID;
            }
        }
        return this;
    }

    private long getTimeInterval() {
        long now = System.currentTimeMillis();
        return now - mClientTimestamp;
    }
}
