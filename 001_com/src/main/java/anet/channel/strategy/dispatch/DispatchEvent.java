package anet.channel.strategy.dispatch;

/**
 * A dispatch (AMDC) result: success with the parsed answer, or failure with the reason.
 */
public class DispatchEvent {

    public static final int DNS_FAIL = 0;
    public static final int DNS_SUCCESS = 1;

    public final int eventType;
    public final Object extraObject;

    public DispatchEvent(int eventType, Object extraObject) {
        this.eventType = eventType;
        this.extraObject = extraObject;
    }
}
