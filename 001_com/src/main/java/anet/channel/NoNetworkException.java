package anet.channel;

/**
 * No session can be made: the device has no network.
 */
public class NoNetworkException extends Exception {

    public NoNetworkException(String message) {
        super(message);
    }
}
