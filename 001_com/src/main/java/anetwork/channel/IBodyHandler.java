package anetwork.channel;

/**
 * Supplies a request body in pieces: read fills the buffer and returns how many bytes it gave.
 */
public interface IBodyHandler {

    boolean isCompleted();

    int read(byte[] buffer);
}
