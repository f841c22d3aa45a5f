package com.taobao.downloader.request;

import java.util.List;

/**
 * A request to download one or more files with the same parameters.
 */
public class DownloadRequest {
    public List<Item> downloadList;
    public Param downloadParam;
}
