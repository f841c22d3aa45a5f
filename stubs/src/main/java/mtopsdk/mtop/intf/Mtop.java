package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Stand-in for the mtop SDK's entry point (the mtop SDK is not served): one instance per ttid,
 * each building requests to the stand-in server's mtop gateway.
 */
public class Mtop {

    private static final Map<String, Mtop> INSTANCES = new HashMap<String, Mtop>();

    private final Context context;
    private final String ttid;

    private Mtop(Context context, String ttid) {
        this.context = context;
        this.ttid = ttid;
    }

    public static Mtop instance(Context context) {
        return instance(context, null);
    }

    public static synchronized Mtop instance(Context context, String ttid) {
        Mtop mtop = INSTANCES.get(ttid);
        if (mtop == null) {
            mtop = new Mtop(context, ttid);
            INSTANCES.put(ttid, mtop);
        }
        return mtop;
    }

    public MtopBuilder build(IMTOPDataObject request, String ttid) {
        return new MtopBuilder(request, ttid);
    }
}
