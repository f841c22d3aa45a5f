package com.taobao.downloader.adpater;

/**
 * Reads the downloader's remote switches ("dlconnection_anet", "dl_buffersize", "uniform_tmpdir").
 */
public interface CloundConfigAdapter {

    /** @return the value, or null when the switch is not set */
    String getConfig(String key);
}
