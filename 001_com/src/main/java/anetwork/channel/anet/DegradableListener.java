/*
 * Extends the network listener with onDegrade, a hook that returns a boolean to its caller.
 */
package anetwork.channel.anet;

import anetwork.channel.NetworkListener;

import com.taobao.verify.Verifier;

public interface DegradableListener extends NetworkListener {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    boolean onDegrade();
}
