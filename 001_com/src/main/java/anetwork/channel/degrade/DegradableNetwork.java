package anetwork.channel.degrade;

import android.content.Context;

import anetwork.channel.aidl.adapter.NetworkProxy;

/**
 * 可降级网络: SPDY where the host has a SPDY strategy, HTTP otherwise or when SPDY fails.
 */
public class DegradableNetwork extends NetworkProxy {

    public DegradableNetwork(Context context) {
        super(context, NetworkInstanceType.DEGRADE);
    }
}
