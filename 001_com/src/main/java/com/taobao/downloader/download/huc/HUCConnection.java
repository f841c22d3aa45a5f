/*
 * Wraps an HttpURLConnection behind the DLConnection interface. openConnection must run first: it
 * builds the connection and applies the timeouts and redirect policy from Config. Every other
 * method then works on that stored connection. For plain http URLs, openConnection rewrites the
 * address through Utils.replaceUrlByIp unless this is the last allowed connect attempt.
 * getErrorMsg collects the status code and headers into a diagnostic string.
 */
package com.taobao.downloader.download.huc;

import com.taobao.downloader.download.protocol.Config;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.download.protocol.DLInputStream;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HUCConnection implements DLConnection {

    /**
     * Null until openConnection runs; only getErrorMsg checks for null, so every other method
     * needs openConnection first.
     */
    protected HttpURLConnection httpURLConnection;

    @Override
    public void openConnection(URL url, Config config) throws IOException {

        URL urlStaff = url;

        // Only plain http URLs are rewritten, and when isLastConnect is true the URL is used
        // exactly as given.
        if (url.getProtocol().equals("http") && !config.isLastConnect()) {
            urlStaff = new URL(Utils.replaceUrlByIp(url.toString(), config.connectTime));
        }

        httpURLConnection = (HttpURLConnection) urlStaff.openConnection();
        // The Host header always carries the original host name, even when urlStaff points at a
        // rewritten address.
        httpURLConnection.addRequestProperty("Host", url.getHost());

        httpURLConnection.setConnectTimeout(config.connectTimeout);
        httpURLConnection.setReadTimeout(config.readTimeout);
        httpURLConnection.setInstanceFollowRedirects(config.canRedirect);
    }

    @Override
    public void connect() throws IOException {

        httpURLConnection.connect();

    }

    @Override
    public int getStatusCode() throws Exception {

        return httpURLConnection.getResponseCode();
    }

    @Override
    public String getHeaderField(String key) {
        return httpURLConnection.getHeaderField(key);
    }

    @Override
    public DLInputStream getInputStream() throws IOException {
        return new HUCInputStream(httpURLConnection.getInputStream());
    }

    @Override
    public void addRequestProperty(String key, String value) {

        httpURLConnection.addRequestProperty(key, value);

    }

    @Override
    public void disConnect() {

        httpURLConnection.disconnect();

    }

    @Override
    public String getErrorMsg() {
        if (null == httpURLConnection) {
            return "HttpResponse is empty!";
        }
        StringBuilder msg = new StringBuilder();
        // Stays 0 if getResponseCode throws, so no status is appended, the Location branch is
        // skipped and only Via is reported.
        int hucStatusCode = 0;
        try {
            hucStatusCode = httpURLConnection.getResponseCode();
            msg.append(" statusCode-->" + hucStatusCode);
        } catch (IOException e) {
            Log.error("huc", "get response code", e);
        }

        msg.append(" Via-->");
        msg.append(httpURLConnection.getHeaderField("Via"));

        // Location is only appended for 301 or 302; for example, status 302 yields "
        // statusCode-->302 Via-->... Location-->...".
        if (301 == hucStatusCode || 302 == hucStatusCode) {
            msg.append(" Location-->").append(httpURLConnection.getHeaderField("Location"));
        }
        return msg.toString();
    }
}
