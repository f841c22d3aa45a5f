/*
 * A process-wide singleton holds a listener list and two static per-channel quality counters, and
 * forwards control calls to the SpeedMeter singleton. init must run before start, stop,
 * getNetworkSpeed and setMonitorConfig have any effect. Until SpeedMeter.initSpeedMeter runs,
 * SpeedMeter.getInstance returns null and those calls do nothing. The notify methods pass status
 * and quality events to every registered listener. report routes each request's statistics to the
 * HTTP or SPDY NetworkQuality object.
 */
package anetwork.channel.monitor;

import android.content.Context;

import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.speed.NetworkSpeed;
import anetwork.channel.monitor.speed.SpeedMeter;
import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络监控代理
 */
public class MonitorDelegate {

    private Context mContext;

    // 网络质量统计
    private static NetworkQuality mHttpNetwork = new NetworkQuality(ConnTypeEnum.HTTP);
    /**
     * Both counters are static, so all callers share the same two objects, and getNetworkQuality
     * picks one by channel type.
     */
    private static NetworkQuality mSpdyNetwork = new NetworkQuality(ConnTypeEnum.SPDY);

    public void init(Context context) {

        mContext = context;

        // 初始化网络测速器
        SpeedMeter.initSpeedMeter(mContext);

    }

    private List<INetworkStatusListener> listeners;

    private static MonitorDelegate mDelegate = null;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized MonitorDelegate getInstance() {
        if (mDelegate == null) {
            mDelegate = new MonitorDelegate();
        }
        return mDelegate;
    }

    public void start() {
        SpeedMeter tempSpeedMeter = SpeedMeter.getInstance();
        if (tempSpeedMeter != null) {
            tempSpeedMeter.startNetworkMeter();
        }
    }

    public void stop() {
        SpeedMeter tempSpeedMeter = SpeedMeter.getInstance();
        if (tempSpeedMeter != null) {
            tempSpeedMeter.stopNetworkMeter();
        }
    }

    public int getNetworkSpeed() {
        // Defaults to the Fast code when the meter has not been initialized yet.
        int netSpeed = NetworkSpeed.Fast.getCode();
        SpeedMeter speedMeter = SpeedMeter.getInstance();
        if (speedMeter!=null) {
            netSpeed = speedMeter.getNetworkSpeed().getCode();
        }
        return netSpeed;
    }

    public void setMonitorConfig(Map<String, String> paramsMap) {
        SpeedMeter tempSpeedMeter = SpeedMeter.getInstance();
        if (tempSpeedMeter != null) {
            tempSpeedMeter.applyParameterFromConfig(paramsMap);
        }
    }

    public void setCheckInterval(int seconds) {
    }

    private MonitorDelegate() {
        // Copy-on-write lets the notify loops iterate a snapshot, so a listener may add or remove
        // listeners inside a callback without a ConcurrentModificationException.
        listeners = new CopyOnWriteArrayList<INetworkStatusListener>();
    }

    public void addListener(INetworkStatusListener listener) {
        if(listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(INetworkStatusListener listener) {
        if(listener != null) {
            listeners.remove(listener);
        }
    }

    public void notifyNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus) {
        for(INetworkStatusListener listener : listeners) {
            listener.onNetworkStatusChanged(networkStatus);
        }
    }

    public void notifyNetworkQualityChanged(NetworkSpeed speed) {
        for(INetworkStatusListener listener : listeners) {
            listener.onNetworkQualityChanged(speed);
        }
    }

    /**
     * 获取指定网络信道的网络质量数据
     */
    public static NetworkQuality getNetworkQuality(ConnTypeEnum connType) {
        // Any type other than HTTP, including null, selects the SPDY counters.
        return ConnTypeEnum.HTTP == connType ? mHttpNetwork : mSpdyNetwork;
    }

    public void report(StatisticData statData) {
        if (statData!=null) {
            // Null statData is ignored; otherwise the counters matching its connType are updated.
            NetworkQuality nQuality = getNetworkQuality(statData.connType);
            nQuality.update(statData);
        }
    }

}
