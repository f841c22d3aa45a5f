package com.taobao.downloader.download.protocol;

/**
 * The body of a download connection.
 */
public interface DLInputStream {

    /** @return the number of bytes read into buffer, or -1 at the end */
    int read(byte[] buffer) throws Exception;

    void close() throws Exception;
}
