package anetwork.channel.util;

/**
 * A byte buffer with the length of its data, given back to its pool when recycled.
 */
public interface IByteArrayWrapper {

    byte[] getByteArray();

    int getDataLength();

    void recycle();
}
