package anet.channel;

/**
 * Callback of a custom (ACCS) frame sent on a session.
 */
public interface AccsFrameCb {

    void onException(int dataId, int errorCode, boolean needRetry, String detail);
}
