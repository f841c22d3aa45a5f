/*
 * Event subtype that carries a public rt value and a success flag, both filled in by callers after
 * construction.
 */
package anet.channel.entity;

import com.taobao.verify.Verifier;

public class HorseRideEvent extends Event {

    public long rt;

    public boolean success;

    public HorseRideEvent(EventType eventType) {
        super(eventType);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
