/*
 * Network proxy fixed to the HTTP instance type; everything else comes from NetworkProxy.
 */
package anetwork.channel.http;

import android.content.Context;

import anetwork.channel.aidl.adapter.NetworkProxy;

/**
 * HTTP 网络
 */
public class HttpNetwork extends NetworkProxy {

    public HttpNetwork(Context context) {
        super(context, NetworkInstanceType.HTTP);
    }
}
