/*
 * Declares the callbacks that a statistics collector receives for network events. The events cover
 * start, DNS, connect, post, first and later data, disconnection, finish or exception, response
 * code with headers, session start and connect times, supervise data, and connect or socket
 * timeouts. onDegrade is the only callback that returns a value, a boolean answer for an exception
 * code.
 */
package anetwork.channel.statist;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.net.URL;
import java.util.List;
import java.util.Map;

import org.android.spdy.SuperviseData;

public interface StatisticsMonitor {
    public void onStarted();

    public void onDnsed();

    public void onConnected();

    public void onDataReceiveSize(int count, int size, int downloadSize, byte[] resp);

    public void onDataFirstReceiveed();

    public void onDisConnectioned();

    public void onPosted();

    public void onDataFinished(long totalSize);

    public void onFinish(DefaultFinishEvent event);

    public void onException(String msg);

    public void onResponseCode(int respCode, Map<String, List<String>> headers);

    public boolean onDegrade(int exceptionCode);

    public void onSessionStarted(long stime);

    public void onSessionConnected(long ctime);

    public void onStaticsDataReceived(SuperviseData data);

    public void onConnectTimeout(URL url);

    public void onSocketTimeout(URL url);
}
