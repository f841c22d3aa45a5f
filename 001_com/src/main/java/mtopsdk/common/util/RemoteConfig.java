package mtopsdk.common.util;

/**
 * 远程配置: the switches and thresholds of the mtop and network SDKs that the remote config
 * service can change. Each field holds its default until an update sets it.
 */
public class RemoteConfig {

    private static final RemoteConfig INSTANCE = new RemoteConfig();

    /** SPDY 开关 */
    public volatile boolean enableSpdy = true;
    /** SPDY SSL 开关 */
    public volatile boolean enableSsl = true;
    /** 心跳间隔(秒); a negative value means the SDK default */
    public volatile int keepAliveInterval = -1;
    /** TLog 上报采样阈值 (0..100, percent of reports uploaded) */
    public volatile int tlogUploadThreshold = 5;
    /** 流量统计持久化阈值: requests counted between two saves */
    public volatile int persistTrafficThreshold = 30;

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }
}
