package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Stand-in for the mtop SDK's entry point, the client of the mtop API gateway (the smallest part
 * the update SDK uses; the network area writes the whole): builds requests that
 * {@link MtopBuilder} sends to the stand-in gateway.
 */
public class Mtop {

    private final String ttid;

    private Mtop(String ttid) {
        this.ttid = ttid;
    }

    public static Mtop instance(Context context) {
        return instance(context, null);
    }

    public static Mtop instance(Context context, String ttid) {
        return new Mtop(ttid);
    }

    public MtopBuilder build(IMTOPDataObject input, String ttid) {
        return new MtopBuilder(input, ttid != null ? ttid : this.ttid);
    }
}
