/*
 * Carries one connection event type with an optional error code and detail, passed from sessions
 * to strategies.
 */
package anet.channel.entity;

/**
 * A connection event and its data.
 */
public class Event {

    public final EventType eventType;
    public int errorCode;
    public String errorDetail;

    public Event(EventType eventType) {
        this.eventType = eventType;
    }

    public Event(EventType eventType, int errorCode, String errorDetail) {
        this.eventType = eventType;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        // An errorCode of zero prints only the type, so zero reads as no error.
        return "Event[" + eventType + (errorCode != 0 ? ", " + errorCode + " " + errorDetail : "") + "]";
    }
}
