/*
 * Checks the downloader's retry behaviour against a local com.sun.net.httpserver server. download
 * sends one request for a single URL, collects file paths and error codes from the listener and
 * blocks on a latch until onFinish. The test's server counts requests, cuts the first answer for a
 * file short and answers one path with 404. It then checks how many requests each download took.
 */
package com.taobao.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The downloader's retry rules: a broken-off download is tried again, an HTTP error is not. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderRetryTest {

    private HttpServer http;

    @After
    public void tearDown() {
        // The test assigns http; stopping it here frees the port even when an assertion failed.
        http.stop(0);
    }

    private List<String> download(String url) throws Exception {
        // Listener callbacks may come from the downloader's own threads, hence the synchronized
        // list.
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(1);
        DownloadRequest request = new DownloadRequest();
        request.downloadList = new ArrayList<Item>();
        request.downloadList.add(new Item(url));
        request.downloadParam = new Param();
        // Files land in a dl folder under the app's cache dir.
        request.downloadParam.fileStorePath = RuntimeEnvironment.getApplication().getCacheDir() + "/dl";
        Downloader.getInstance(RuntimeEnvironment.getApplication()).download(request, new DownloadListener() {
            @Override public void onDownloadProgress(int progress) { }
            @Override public void onDownloadError(String u, int errorCode, String msg) { results.add("error " + errorCode); }
            @Override public void onDownloadFinish(String u, String filePath) { results.add(filePath); }
            // onFinish ends the whole request, and the latch lets the test thread wait for it.
            @Override public void onFinish(boolean isSuccess) { done.countDown(); }
            @Override public void onDownloadStateChange(String u, boolean isStart) { }
            @Override public void onNetworkLimit(int networkState, Param param, NetworkLimitCallback callback) { }
        });
        // Twenty seconds bounds the wait, so a download that never ends fails here instead of
        // hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return results;
    }

    @Test
    public void brokenDownloadIsRetriedHttpErrorIsNot() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back below for the base URL.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", exchange -> {
            int n = requests.incrementAndGet();
            if (exchange.getRequestURI().getPath().equals("/missing.bin")) {
                // A length of -1 means no body follows the 404.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // the first answer breaks off after 3 of its 6 bytes
                byte[] body = "bundle".getBytes("UTF-8");
                // The header promises 6 bytes, but the first answer sends 3 and closes, so the
                // client sees the body end early; later answers send all 6.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body, 0, n > 1 ? body.length : 3);
                out.flush();
            }
            exchange.close();
        });
        // Each exchange runs on a pool thread, so the retry's request can be served while the
        // first exchange is still being handled.
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();

        List<String> results = download(base + "/file.bin");
        // Two requests for file.bin: the cut-off first one and the retry that delivers all six
        // bytes.
        assertEquals(results.toString(), 2, requests.get());
        assertEquals("bundle", new String(Files.readAllBytes(new File(results.get(0)).toPath()), "UTF-8"));

        // Resets the counter so the second download's requests are counted alone.
        requests.set(0);
        // The 404 ends in a single error callback with code -11 after exactly one request, so an
        // HTTP error is not retried.
        assertEquals(Collections.singletonList("error -11"), download(base + "/missing.bin"));
        assertEquals(1, requests.get());
    }
}
