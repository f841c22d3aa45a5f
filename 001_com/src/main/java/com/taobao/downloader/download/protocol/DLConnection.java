package com.taobao.downloader.download.protocol;

import java.io.IOException;
import java.net.URL;

/**
 * One HTTP connection of a download.
 */
public interface DLConnection {

    void openConnection(URL url, Config config) throws IOException;

    void connect() throws IOException;

    int getStatusCode() throws Exception;

    String getHeaderField(String key);

    DLInputStream getInputStream() throws IOException;

    void addRequestProperty(String key, String value);

    void disConnect();

    /** What went wrong, for the error message of a failed download. */
    String getErrorMsg();
}
