/*
 * Builds the URL of the dispatch server's request endpoint. When a connection strategy is given,
 * its IP and port are used, with the scheme taken from its connection type. Without one, plain
 * HTTP to the configured server domain is used. The shared instance is created lazily by the
 * holder class.
 */
package anet.channel.strategy.dispatch;

import anet.channel.entity.ConnType;
import anet.channel.strategy.IConnStrategy;
import anet.channel.util.ALog;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

class DispatchServer {

    private String serverPath;
    private String noSecServerPath;

    private DispatchServer() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.serverPath = "/amdc/mobileDispatch";
        this.noSecServerPath = "/amdc/mobileDispatchNoSec";
    }

    private static class SingletonHolder {

        static DispatchServer instance = new DispatchServer();

        private SingletonHolder() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }

    public static DispatchServer getInstance() {
        return SingletonHolder.instance;
    }

    public String getUrl(IConnStrategy strategy) {
        dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
        StringBuilder httpUrl = new StringBuilder(128);
        if (strategy != null) {
            if (strategy.getConnType() == ConnType.HTTP) {
                httpUrl.append("http://");
            } else {
                httpUrl.append("https://");
            }
            String ip = strategy.getIp();
            int port = strategy.getPort();
            httpUrl.append(ip);
            httpUrl.append(':');
            httpUrl.append(port);
        } else {
            // Without a strategy no port is added, so the scheme's default port applies.
            httpUrl.append("http://");
            httpUrl.append(DispatchConstants.getAmdcServerDomain());
        }
        httpUrl.append(this.serverPath);
        if (ALog.isPrintLog(1)) {
            ALog.d("amdc request url", null, "url", httpUrl);
        }
        return httpUrl.toString();
    }
}
