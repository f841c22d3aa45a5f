package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.util.MtopConvert;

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
        return this;
    }
}
