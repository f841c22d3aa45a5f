package com.taobao.downloader.adpater;

import java.util.List;

/**
 * Resolves a host to "ip:port" or "ip" entries that a download may use in place of the host.
 */
public interface DnsService {

    List<String> getIpPorts(String host);
}
