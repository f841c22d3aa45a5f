/*
 * Checks the API cache of the mtop SDK against gateway routes on the StandInServer that count how
 * often the server is reached. Both APIs are put into cache block "test-block". The first list
 * call goes to the server, and a CacheResponseSplitListener files an extra cache entry for the
 * item API. A second list call and then an item call must then be answered from the cache. The
 * calls run on a single worker thread because the cache is skipped on the main thread.
 */
package mtopsdk;

import android.app.Application;
import android.content.Context;

import com.fasterxml.jackson.databind.node.ObjectNode;

import anetwork.channel.NetTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.cache.CacheResponseSplitListener;
import mtopsdk.mtop.cache.SplitedCacheItem;
import mtopsdk.mtop.cache.config.CacheConfigManager;
import mtopsdk.mtop.cache.domain.ApiCacheBlockDo;
import mtopsdk.mtop.cache.domain.ApiCacheDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import standin.MtopGatewayRoute;
import standin.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtopCacheTest {

    @Test
    public void cachedAnswerAndItsSplitEntriesServeLaterCalls() throws Exception {
        final Context context = NetTestSupport.wifiAndServer();
        final AtomicInteger listCalls = new AtomicInteger();
        final AtomicInteger itemCalls = new AtomicInteger();
        // These counters tell server hits apart from cache hits.
        MtopGatewayRoute.register("test.cache.list", 60, new MtopGatewayRoute.Handler() {
            @Override
            public Object handle(Request request, ObjectNode data) {
                listCalls.incrementAndGet();
                return Arrays.asList("a", "b");
            }
        });
        MtopGatewayRoute.register("test.cache.item", 60, new MtopGatewayRoute.Handler() {
            @Override
            public Object handle(Request request, ObjectNode data) {
                itemCalls.incrementAndGet();
                return "from server";
            }
        });
        final CacheConfigManager config = CacheConfigManager.getInstance();
        for (String api : new String[]{"test.cache.list", "test.cache.item"}) {
            // Each API is filed under the key that StringUtils.concatStr2LowerCase builds from its
            // name and version 1.0.
            config.addApiCacheDoToGroup(StringUtils.concatStr2LowerCase(api, "1.0"), new ApiCacheDo(api, "1.0", "test-block"));
        }

        // The API cache is not used on the main thread.
        List<MtopResponse> responses = Executors.newSingleThreadExecutor().submit(new Callable<List<MtopResponse>>() {
            @Override
            public List<MtopResponse> call() {
                // The block config is set on the worker thread, before any request is built.
                config.setCacheBlockConfig(new ApiCacheBlockDo("test-block", 1 << 20, true, false, true));
                // Built first so the split entry can name the request it answers; the builder
                // itself is never sent.
                final MtopBuilder item = Mtop.instance(context).build(request("test.cache.item"), null);
                MtopResponse first = Mtop.instance(context).build(request("test.cache.list"), null)
                        .addListener(new CacheResponseSplitListener() {
                            @Override
                            public List<SplitedCacheItem> onSplit(MtopResponse response) {
                                Map<String, List<String>> header = new HashMap<String, List<String>>();
                                // The split entry carries its own cache header, so it is cached
                                // like a server reply.
                                header.put("Cache-Control", Collections.singletonList("max-age=60"));
                                // Its ret "SUCCESS::split" makes the later item call return the
                                // message "split", which tells it apart from the server's reply.
                                byte[] body = "{\"ret\":[\"SUCCESS::split\"],\"data\":\"from split\"}".getBytes();
                                return Collections.singletonList(new SplitedCacheItem(item, header, body));
                            }
                        }).syncRequest();
                MtopResponse second = Mtop.instance(context).build(request("test.cache.list"), null).syncRequest();
                MtopResponse split = Mtop.instance(context).build(request("test.cache.item"), null).syncRequest();
                return new ArrayList<MtopResponse>(Arrays.asList(first, second, split));
            }
        }).get();

        assertTrue(responses.get(0).isApiSuccess());
        assertFalse(responses.get(0).isFromCache());
        assertTrue(responses.get(1).isFromCache());
        // One list call on the server proves the second call did not reach it.
        assertEquals(1, listCalls.get());
        assertTrue(responses.get(2).isFromCache());
        assertEquals("split", responses.get(2).getRetMsg());
        // Zero item calls: the item response came only from the split entry.
        assertEquals(0, itemCalls.get());
    }

    private static MtopRequest request(String api) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion("1.0");
        return request;
    }
}
