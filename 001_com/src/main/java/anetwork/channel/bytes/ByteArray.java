/*
 * Wraps a byte buffer together with a separate count of bytes that hold data. Recycling hands the
 * instance back to the shared ByteArrayPool. Instances are ordered by buffer capacity first and
 * then by identity hash.
 */
package anetwork.channel.bytes;

import anetwork.channel.util.IByteArrayWrapper;

public class ByteArray implements IByteArrayWrapper, Comparable<ByteArray> {
    final byte[] bytes;
    /**
     * Capacity of the backing array, or 0 when the array is null; dataLength may be smaller than
     * this, or set freely through the second constructor.
     */
    int length;
    int dataLength;

    public ByteArray(byte[] byteArray) {
        bytes = byteArray;
        length = byteArray == null ? 0 : byteArray.length;
        dataLength = length;
    }

    public ByteArray(byte[] byteArray, int dataLength){
        bytes = byteArray;
        length = byteArray == null ? 0 : byteArray.length;
        this.dataLength = dataLength;
    }

    public ByteArray(int size){
        bytes = new byte[size];
        length = bytes.length;
        dataLength = size;
    }

    @Override
    public byte[] getByteArray() {
        return bytes;
    }

    @Override
    public int getDataLength() {
        return dataLength;
    }

    @Override
    public void recycle() {
        ByteArrayPool.getInstance().add(ByteArray.this);
    }

    @Override
    public int compareTo(ByteArray another) {
        // For example, capacities 1024 and 512 give 1024 - 512 = 512, a positive result. Equal
        // capacities fall through to the null checks and then the hash difference.
        if(length == another.length){
            if(bytes == null){
                return -1;
            }
            if(another.bytes == null){
                return 1;
            }
            // Ties on capacity are broken by identity hash, so two distinct buffers of the same
            // size rarely compare as equal.
            int code = hashCode() - another.hashCode();
            return code;
        }else{
            return length - another.length;
        }
    }
}
