package anetwork.channel.anet;

import android.content.Context;

import anetwork.channel.aidl.adapter.NetworkProxy;

/**
 * SPDY 网络, without the fall back to HTTP.
 */
public class ANetwork extends NetworkProxy {

    public ANetwork(Context context) {
        super(context, NetworkInstanceType.SPDY);
    }
}
