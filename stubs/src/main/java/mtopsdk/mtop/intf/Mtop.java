package mtopsdk.mtop.intf;

import android.content.Context;

import com.zenrelin.httpdns.HttpDnsArgs;

import java.util.HashMap;
import java.util.Map;

import anet.channel.strategy.dispatch.DispatchConstants;
import anetwork.channel.monitor.MonitorDelegate;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.util.MtopConvert;
import standin.Settings;

/**
 * Stand-in for the mtop SDK's entry point, the client of the mtop API gateway (not reachable): one
 * instance per ttid, each building requests that {@link MtopBuilder} sends to the gateway address
 * of the stand-in settings.
 */
public class Mtop {

    private static final Map<String, Mtop> INSTANCES = new HashMap<String, Mtop>();

    private final String ttid;

    private Mtop(String ttid) {
        this.ttid = ttid;
    }

    public static Mtop instance(Context context) {
        return instance(context, null);
    }

    public static Mtop instance(Context context, String ttid) {
        SDKConfig.getInstance().setGlobalContext(context);
        synchronized (INSTANCES) {
            Mtop mtop = INSTANCES.get(ttid);
            if (mtop == null) {
                mtop = new Mtop(ttid);
                INSTANCES.put(ttid, mtop);
            }
            return mtop;
        }
    }

    public MtopBuilder build(IMTOPDataObject input, String ttid) {
        return build(MtopConvert.inputDoToMtopRequest(input), ttid);
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(request, ttid != null ? ttid : this.ttid);
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        SDKConfig.getInstance().setGlobalEnvMode(envMode);
        networkEnv(SDKConfig.getInstance().getGlobalContext());
        return this;
    }

    /**
     * The network SDK under mtop works in the same environment: its dispatch (AMDC) and httpdns
     * servers ("host:port", settings {@code anet.amdc} and {@code anet.httpdns}) and its network
     * monitor, whose speed meter probes two addresses (settings {@code anet.speed.mtop} and
     * {@code anet.speed.cdn}); unset, the stand-in server's, when it runs. Without both probe
     * addresses the monitor is not started.
     */
    private static void networkEnv(Context context) {
        String server = Settings.port() == 0 ? null : "127.0.0.1:" + Settings.port();
        String amdc = setting("anet.amdc", server);
        if (amdc != null) {
            DispatchConstants.setAmdcServerDomain(amdc);
        }
        String httpDns = setting("anet.httpdns", server);
        if (httpDns != null) {
            HttpDnsArgs.getInstance().setServer(httpDns);
        }
        String probe = server == null ? null : "http://" + server + "/ping";
        String mtopProbe = setting("anet.speed.mtop", probe);
        String cdnProbe = setting("anet.speed.cdn", probe);
        if (context != null && mtopProbe != null && cdnProbe != null) {
            Map<String, String> monitor = new HashMap<String, String>();
            monitor.put("Monitor_Speed_Mtop_Server_Url", mtopProbe);
            monitor.put("Monitor_Speed_CDN_Server_Url", cdnProbe);
            MonitorDelegate.getInstance().init(context);
            MonitorDelegate.getInstance().setMonitorConfig(monitor);
        }
    }

    private static String setting(String key, String defaultValue) {
        String value = Settings.get(key);
        return value != null ? value : defaultValue;
    }
}
