/*
 * Event subtype that carries two public timing values, mSSLTime and mConnectedTime, which callers
 * fill in after construction.
 */
package anet.channel.entity;

import com.taobao.verify.Verifier;

public class ConnectedEvent extends Event {
    public long mSSLTime;

    public long mConnectedTime;

    public ConnectedEvent(EventType eventType) {
        super(eventType);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
