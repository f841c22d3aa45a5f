package com.taobao.downloader.request;

/**
 * What a caller asks of its downloads.
 */
public class Param {
    /**
     * Networks allowed, as bits of the network type: 1 metered wifi, 2 mobile, 4 unmetered wifi
     * (7 any, 5 wifi only).
     */
    public int network = 7;
    /** directory the files are stored in; the downloader's own directory when empty */
    public String fileStorePath;
    /**
     * When a failure is reported: 0 and 1 report it and drop the download, 2 reports nothing and
     * keeps the download until the network changes.
     */
    public int callbackCondition;
    /** a download the user waits for: it may push a background one out of the running set */
    public boolean foreground;
    /** higher runs first */
    public int priority;
    public String bizId;
    /** ask the listener (onNetworkLimit) when the network does not allow the download */
    public boolean askIfNetLimit;
    /** 1 downloads through the system download manager, anything else over HttpURLConnection */
    public int downloadStrategy;

    @Override
    public String toString() {
        return "Param{network=" + network + ", fileStorePath=" + fileStorePath + ", callbackCondition=" + callbackCondition
                + ", foreground=" + foreground + ", priority=" + priority + ", bizId=" + bizId + '}';
    }
}
