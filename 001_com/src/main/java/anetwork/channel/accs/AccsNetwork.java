/*
 * Network entry point whose proxy is fixed to the ACCS instance type, with all request handling
 * inherited from NetworkProxy.
 */
package anetwork.channel.accs;

import android.content.Context;

import anetwork.channel.aidl.adapter.NetworkProxy;

import com.taobao.verify.Verifier;

public class AccsNetwork extends NetworkProxy {

    public AccsNetwork(Context context) {
        super(context, NetworkInstanceType.ACCS);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
