/*
 * Checks the two flow-control plugins, which either run a request or reject it. With no limit set,
 * CSTFrameFlowCtrlPlugin runs the request directly. After FlowControl.update installs a global
 * limit, the URL-based STD plugin and the data-id-based CST plugin each reject the request through
 * their own onException callback. A latch counts the two rejections, and the shared flag ran
 * records whether any request body executed. Order matters: the unthrottled call must come before
 * the limit is installed.
 */
package anet.channel;

import anet.channel.flowcontrol.FlowControl;
import anet.channel.plugin.CSTFrameFlowCtrlPlugin;
import anet.channel.plugin.STDFrameFlowCtrlPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlowControlTest {

    @Test
    public void unthrottledRequestsRunAndBlockedOnesFail() throws Exception {
        final AtomicBoolean ran = new AtomicBoolean();
        Runnable request = new Runnable() {
            @Override
            public void run() {
                ran.set(true);
            }
        };
        final AtomicInteger stdError = new AtomicInteger();
        final AtomicInteger cstError = new AtomicInteger();
        // Starts at 2, one count for each plugin's onException, so the await below succeeds only
        // after both have reported.
        final CountDownLatch failed = new CountDownLatch(2);

        new CSTFrameFlowCtrlPlugin().handleFlowControl(1, "free.api", null, request);
        // Resets the flag, so the final check sees only runs that happen after the limit is set.
        assertTrue(ran.getAndSet(false));

        FlowControl.update(FlowControl.FLOW_LIMIT_GLOBAL, null, -1, 2000);
        new STDFrameFlowCtrlPlugin().handleFlowControl(new URL("http://127.0.0.1/gw/some.api/1.0/"), new RequestCb() {
            @Override
            public void onDataReceive(byte[] data, long length, boolean fin) {
            }

            @Override
            public void onResponseCode(int code, Map<String, List<String>> headers) {
            }

            @Override
            public void onException(int errorId, String detail) {
                stdError.set(errorId);
                failed.countDown();
            }
        }, request);
        new CSTFrameFlowCtrlPlugin().handleFlowControl(2, "some.api", new AccsFrameCb() {
            @Override
            public void onException(int dataId, int errorCode, boolean needRetry, String detail) {
                cstError.set(errorCode);
                failed.countDown();
            }
        }, request);

        assertTrue(failed.await(2, TimeUnit.SECONDS));
        // The STD plugin reports the limit kind itself as its error id, while the CST plugin
        // reports the fixed code 70021.
        assertEquals(FlowControl.FLOW_LIMIT_GLOBAL, stdError.get());
        assertEquals(70021, cstError.get());
        // Gives a deferred run 600 ms to show up before checking that neither throttled request
        // executed.
        Thread.sleep(600);
        assertFalse(ran.get());
    }
}
