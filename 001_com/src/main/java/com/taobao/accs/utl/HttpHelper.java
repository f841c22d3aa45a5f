/*
 * Runs HTTP requests over HttpURLConnection and returns the status code, response headers and body
 * bytes in an AccsHttpResult. connect validates the request and network, then loops for up to
 * three attempts. On each attempt, getConnection builds the connection with proxy, timeouts, gzip
 * and caller headers, and postData writes the body for POST. A 3xx reply other than 304 rewrites
 * request.url from the Location header so the next attempt follows it. Any other reply is read by
 * parseBody and ends the loop. Timeouts retry, while other exceptions stop. Header helpers look up
 * names in the returned map ignoring case.
 */
package com.taobao.accs.utl;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public class HttpHelper {

    private static final String TAG = "HttpHelper";

    //尝试3次
    private static final int MAX_RETRY = 3;

    /**
     * Filled by connect: httpCode is -2 for a missing request or url, -1 with no network, and
     * stays 0 if no response code was read; header and out stay null when not obtained.
     */
    public static class AccsHttpResult {
        public Map<String, List<String>> header;
        public int httpCode;
        public byte[] out;
    }

    /**
     * Defaults are 10-second connect and read timeouts and redirect following; the constructor
     * replaces the GET default with the given method, and connect overwrites url when it follows a
     * redirect.
     */
    public static class AccsHttpRequest {
        int connectTimeOut = 10000;
        int readTimeOut = 10000;
        String url;
        List<Header> headers;
        String method = METHOD_GET;
        boolean isFollowRedirect = true;
        byte[] body;

        public AccsHttpRequest(String url, String method, List<Header> headers, byte[] body) {
            this.url = url;
            this.headers = headers;
            this.body = body;
            this.method = method;
        }

    }

    public static final String METHOD_GET = "GET";

    public static final String METHOD_POST = "POST";

    /**
     * Mutates request.url on redirects, so a reused request object afterwards points at the last
     * Location followed.
     */
    public static AccsHttpResult connect(Context context, AccsHttpRequest request) {
        int httpCode = 0;
        int retry = 0;
        byte[] out = null;
        Map<String, java.util.List<String>> heads = null;
        if (request == null || request.url == null) {
            httpCode = -2;
        } else if (!UtilityImpl.isNetworkConnected(context)) {
            httpCode = -1;
        } else {
            // retry counts every attempt, redirect hops included, so a chain of three redirects
            // uses up all attempts without reading a body.
            do {
                HttpURLConnection connection = null;
                try {
                    if (ALog.isPrintLog(ALog.Level.D)) {
                        ALog.d(TAG, "http connect:" + request.url + " retry:" + retry);
                    }
                    retry++;
                    connection = getConnection(context, request);
                    if (connection != null) {
                        // The connection is opened before postData, which then fetches the output
                        // stream to send the POST body; getResponseCode afterwards waits for the
                        // reply.
                        connection.connect();
                        postData(connection, request);
                        httpCode = connection.getResponseCode();
                        heads = connection.getHeaderFields();
                        if (ALog.isPrintLog(ALog.Level.D)) {
                            ALog.d(TAG, "heads:" + heads.toString());
                        }
                        // With isFollowRedirect false, a 3xx reply falls to the else branch and
                        // its body is returned as the result.
                        if (checkNeedRedirect(httpCode) && request.isFollowRedirect) {
                            String location = connection.getHeaderField("Location");
                            if (location != null) {
                                String url = null;
                                if (location.startsWith("http")) {//http://xxx
                                    url = location;
                                } else if (location.startsWith("//")) {
                                    url = connection.getURL().getProtocol() + ":" + location;
                                }
                                request.url = url;
                            }
                        } else {
                            out = parseBody(connection);
                            break;
                        }
                    }

                } catch (SocketTimeoutException e) {
                    ALog.e(TAG, "socket timeout", e);
                } catch (ConnectTimeoutException e) {
                    ALog.e(TAG, "connect timeout", e);
                } catch (Exception e) {
                    ALog.e(TAG, "http connect exception", e);
                    break;
                } finally {
                    // Runs after every attempt, including on break, so each connection is released
                    // before the next one opens.
                    if (connection != null) {
                        try {
                            connection.disconnect();
                        } catch (Exception e) {
                            ALog.e(TAG, "http disconnet", e);
                        }
                    }
                }
            } while (retry < MAX_RETRY);
        }
        AccsHttpResult resultValue = new AccsHttpResult();
        resultValue.header = heads;
        resultValue.httpCode = httpCode;
        resultValue.out = out;
        return resultValue;
    }

    /**
     * Uses an HTTP proxy only when UtilityImpl reports a proxy host; caller headers are added with
     * addRequestProperty, so repeated names send multiple values.
     */
    private static HttpURLConnection getConnection(Context context, AccsHttpRequest request) throws IOException {
        String proxyHost = UtilityImpl.getProxyHost(context);
        Proxy p = null;
        if (proxyHost != null) {
            p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, UtilityImpl.getProxyPort(context)));
        }
        URL u = new URL(request.url);
        HttpURLConnection conn;
        if (p != null) {
            conn = (HttpURLConnection) u.openConnection(p);
        } else {
            conn = (HttpURLConnection) u.openConnection();
        }
        conn.setConnectTimeout(request.connectTimeOut);
        conn.setReadTimeout(request.readTimeOut);
        conn.setAllowUserInteraction(false);
        // 明确支持gzip解压缩
        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.setRequestMethod(request.method);
        List<Header> headers = request.headers;
        if (headers != null && headers.size() > 0) {
            for (int i = 0; i < headers.size(); i++) {
                Header header = headers.get(i);
                if (header != null) {
                    conn.addRequestProperty(header.getName(), header.getValue());
                }
            }
        }
        // Output must be enabled before getOutputStream can be used in postData.
        if (METHOD_POST.equalsIgnoreCase(request.method)) {
            conn.setDoOutput(true);
            conn.setDoInput(true);
        }
        return conn;
    }

    /**
     * Does nothing for non-POST methods; write failures are only logged, so connect still goes on
     * to read the response code.
     */
    private static void postData(HttpURLConnection connection, AccsHttpRequest request) {
        if (METHOD_POST.equalsIgnoreCase(request.method)) {
            OutputStream oss = null;
            try {
                oss = connection.getOutputStream();
                oss.write(request.body);
            } catch (Exception e) {
                ALog.e(TAG, "postData error", e);
            } finally {
                if (oss != null) {
                    try {
                        oss.flush();
                        oss.close();
                    } catch (IOException e) {
                        ALog.e(TAG, "postData", e);
                    }
                }
            }
        }
    }

    /**
     * For example, 302 returns true while 304 (Not Modified) and 200 return false.
     */
    private static boolean checkNeedRedirect(int responseCode) {
        // 3xx重定向
        return (responseCode >= 300 && responseCode < 400 && responseCode != 304);
    }

    /**
     * Returns the full response body, or null when no stream could be obtained or reading failed.
     */
    private static byte[] parseBody(HttpURLConnection connection) {
        byte[] out = null;
        InputStream in = null;
        try {
            in = connection.getInputStream();
        } catch (Exception ex) {
            try {
                in = connection.getErrorStream();
            } catch (Exception eex) {
                ALog.e(TAG, "get error stream " + connection.getURL().toString(), eex);
            }
            ALog.e(TAG, connection.getURL().toString(), ex);
        }
        if (in == null) {
            return out;
        }

        DataInputStream is = null;
        GZIPInputStream gzipIn = null;
        try {
            String encode = connection.getContentEncoding();
            // The content-encoding match is exact and case-sensitive; only "gzip" is decompressed,
            // and other values are read raw.
            if (encode != null && "gzip".equals(encode)) {
                gzipIn = new GZIPInputStream(in);
                is = new DataInputStream(gzipIn);
            } else {
                is = new DataInputStream(in);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int readLen = 0;
            // Copies the body in 2048-byte chunks until end of stream, returning -1.
            while (true) {
                readLen = is.read(buffer, 0, buffer.length);
                if (readLen == -1) {
                    break;
                }
                bos.write(buffer, 0, readLen);
            }
            out = bos.toByteArray();
            if (out != null) {
                ALog.d(TAG, "get body len:" + out.length);
            }
        } catch (Exception e) {
            ALog.e(TAG, "get body error ", e);
        } finally {
            // Close failures are ignored so they cannot replace an already read body.
            try {
                if (in != null) {
                    in.close();
                }
                if (is != null) {
                    is.close();
                }
                if (gzipIn != null) {
                    gzipIn.close();
                }
            } catch (Exception e) {
            }
        }
        return out;
    }

    /**
     * 忽略 key 的大小写
     */
    public static List<String> getHeaderFieldByKey(Map<String, List<String>> header, String key) {
        if (header == null || header.isEmpty() || TextUtils.isEmpty(key)) {
            return null;
        }

        Iterator<Map.Entry<String, List<String>>> iterator = header.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<String>> entry = iterator.next();
            if (key.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * 忽略 key 的大小写，只取 key 对应的第一个元素
     */
    public static String getSingleHeaderFieldByKey(Map<String, List<String>> header, String key) {
        // Returns null when the header is absent or its list is empty.
        List<String> value = getHeaderFieldByKey(header, key);
        if (value != null && !value.isEmpty()) {
            return value.get(0);
        }
        return null;
    }
}
