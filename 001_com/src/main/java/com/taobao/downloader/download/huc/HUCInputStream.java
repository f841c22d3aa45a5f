/*
 * Adapts a raw input stream to DLInputStream by buffering it and reading at most
 * Config.BUFFER_SIZE bytes per call.
 */
package com.taobao.downloader.download.huc;

import com.taobao.downloader.download.protocol.Config;
import com.taobao.downloader.download.protocol.DLInputStream;

import java.io.BufferedInputStream;
import java.io.InputStream;

public  class HUCInputStream implements DLInputStream{

    private InputStream inputStream;

    public HUCInputStream(InputStream in){

        inputStream = new BufferedInputStream(in, Config.BUFFER_SIZE);

    }

    @Override
    public int read( byte[] buffer) throws Exception {

        // The length is fixed at Config.BUFFER_SIZE rather than taken from buffer.length, so
        // callers must pass a buffer at least that large; returns -1 at end of stream.
        return inputStream.read(buffer, 0, Config.BUFFER_SIZE);
    }

    @Override
    public void close() throws Exception {

        inputStream.close();
    }
}
