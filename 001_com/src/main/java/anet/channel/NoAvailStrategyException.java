package anet.channel;

/**
 * No session can be made: the host has no usable connection strategy.
 */
public class NoAvailStrategyException extends Exception {

    public NoAvailStrategyException(String message) {
        super(message);
    }
}
