package anetwork.channel.monitor;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.speed.NetworkSpeed;

/**
 * 网络状态监听接口
 */
public interface INetworkStatusListener {

    /**
     * 网络状态变化监听接口
     */
    void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus);

    /**
     * 网络质量监听接口
     */
    void onNetworkQualityChanged(NetworkSpeed speed);

}
