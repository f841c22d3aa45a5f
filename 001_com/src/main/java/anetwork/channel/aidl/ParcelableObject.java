package anetwork.channel.aidl;

/**
 * The caller's context object, handed back with each callback of a request.
 */
public class ParcelableObject {

    private final Object obj;

    public ParcelableObject(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }
}
