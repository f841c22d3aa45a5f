package anet.channel;

import android.app.Application;
import android.content.Context;

import anetwork.channel.NetTestSupport;

import com.zenrelin.httpdns.HttpDns;
import com.zenrelin.httpdns.HttpDnsArgs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.Settings;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpDnsTest {

    @Test
    public void hostIsResolvedThroughTheHttpDnsServer() throws Exception {
        Context context = NetTestSupport.wifiAndServer();
        HttpDnsArgs.getInstance().setServer("127.0.0.1:" + Settings.port());
        final HttpDns dns = HttpDns.getInstance();
        dns.setHttpDnsContext(context);

        // No answer is available on the first call, so it returns null; the poll below gives the
        // answer up to 5000 ms to arrive.
        assertNull(dns.getIpByHttpDns("api.standin.test"));
        assertTrue(NetTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "127.0.0.1".equals(dns.getIpByHttpDns("api.standin.test"));
            }
        }, 5000));
    }
}
