/*
 * Sends each request as its own blocking HttpURLConnection exchange on the caller's thread. The
 * session is marked connected when it is built, so there is no connect step. syncRequest applies
 * fixed timeouts and the method, headers and POST body, then reads the status, headers and whole
 * body into memory. request turns that result, or an I/O failure, into RequestCb calls.
 */
package anet.channel.session;

import android.content.Context;

import anet.channel.RequestCb;
import anet.channel.Session;
import anet.channel.entity.ConnInfo;
import anet.channel.util.ALog;
import anet.channel.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP 会话: each request is one HttpURLConnection exchange; a session is always usable.
 */
public class HttpSession extends Session {

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    public HttpSession(Context context, ConnInfo connInfo) {
        super(context, connInfo);
        // Marked CONNECTED at once, so isAvailable is true and SessionCenter caches the session as
        // soon as it is created.
        mStatus = Status.CONNECTED;
    }

    /** Runs on the caller's thread. */
    @Override
    public void request(URL url, Method method, Map<String, String> headers, byte[] body, RequestCb cb) {
        try {
            // Blocks for up to the 10000 ms connect timeout plus the 15000 ms read timeout for
            // each read.
            HttpUtil.HttpResult result = syncRequest(url, method, headers, body);
            cb.onResponseCode(result.httpCode, result.header);
            // A response with no body stream still ends with one fin callback carrying a
            // zero-length array.
            byte[] out = result.out == null ? new byte[0] : result.out;
            cb.onDataReceive(out, out.length, true);
        } catch (IOException e) {
            ALog.e("http session request failed", mSeq, e, "url", url);
            // Only IOException is turned into onException, with errorId -1 and the exception's
            // text as detail.
            cb.onException(-1, e.toString());
        }
    }

    /** Redirects are not followed. An error status still gives its headers and body. */
    public HttpUtil.HttpResult syncRequest(URL url, Method method, Map<String, String> headers, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // A 3xx answer is returned as it is, with its Location header, for the caller to
            // handle.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod(method == Method.POST ? "POST" : "GET");
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // A GET sends no body even when one is given, and a POST with a null body sends none.
            if (method == Method.POST && body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            HttpUtil.HttpResult result = new HttpUtil.HttpResult();
            result.httpCode = conn.getResponseCode();
            result.header = conn.getHeaderFields();
            // For codes 400 and up the error stream is read, so the body of an error page such as
            // a 404 reaches the caller; either stream may be null.
            InputStream in = result.httpCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // Reads 4096-byte chunks until read returns -1 at the end of the stream.
                while ((n = in.read(buf)) > 0) {
                    bos.write(buf, 0, n);
                }
                in.close();
                result.out = bos.toByteArray();
            }
            return result;
        } finally {
            // Disconnects in finally, so the connection is released even when reading throws.
            conn.disconnect();
        }
    }
}
