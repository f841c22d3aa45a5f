package com.ut.mini;

import android.app.Activity;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.Settings;

/**
 * Stand-in for the UT analytics SDK's tracker (not served). Each hit, with the app's version,
 * channel and user added, is posted as JSON to the stand-in server's /ut/hits, in order, on one
 * worker thread. A page hit is sent when the page disappears, with how long it was shown.
 */
public class UTTracker {

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ut-sender");
            t.setDaemon(true);
            return t;
        }
    });
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final UTAnalytics analytics;
    private final Map<Object, Long> pages = new HashMap<Object, Long>();

    UTTracker(UTAnalytics analytics) {
        this.analytics = analytics;
    }

    public synchronized void pageAppear(Object page) {
        pages.put(page, System.currentTimeMillis());
    }

    public synchronized void pageAppear(Object page, String name) {
        pageAppear(page);
    }

    /**
     * The same as pageAppear(page): the name is dropped (the page hit names an activity by its
     * class name), and a later skipPage still skips the page.
     */
    public synchronized void pageAppearDonotSkip(Object page, String name) {
        pageAppear(page);
    }

    /** The page is not tracked: a later pageDisAppear sends nothing for it. */
    public synchronized void skipPage(Object page) {
        pages.remove(page);
    }

    public synchronized void pageDisAppear(Object page) {
        Long start = pages.remove(page);
        if (start == null) {
            return;
        }
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("event", "page");
        hit.put("page", page instanceof Activity ? page.getClass().getName() : String.valueOf(page));
        hit.put("duration", String.valueOf(System.currentTimeMillis() - start));
        send(hit);
    }

    public void send(Map<String, String> hit) {
        final Map<String, String> body = new LinkedHashMap<String, String>(hit);
        IUTApplication app = analytics.utApplication;
        if (app != null) {
            body.put("appVersion", app.getUTAppVersion());
            body.put("channel", app.getUTChannel());
        }
        body.put("userNick", analytics.userNick);
        body.put("userId", analytics.userId);
        body.put("time", String.valueOf(System.currentTimeMillis()));
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    okhttp3.Request request = new okhttp3.Request.Builder().url(Settings.baseUrl() + "/ut/hits")
                            .post(RequestBody.create(MediaType.get("application/json"), MAPPER.writeValueAsBytes(body))).build();
                    Response response = CLIENT.newCall(request).execute();
                    response.close();
                } catch (Exception e) {
                    // a hit that can't be sent is dropped
                }
            }
        });
    }
}
