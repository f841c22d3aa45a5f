/*
 * Keeps a bounded, process-wide set of byte buffers. retrieve and add are synchronized on the
 * pool, so the set and the byte count stay in step.
 */
package anetwork.channel.bytes;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * 字节数组池: recycled buffers, handed out again when one is at least as big as asked for; it
 * keeps at most {@link #MAX_POOL_SIZE} bytes.
 */
public class ByteArrayPool {

    static final int MAX_POOL_SIZE = 512 * 1024;

    private static final ByteArrayPool instance = new ByteArrayPool();

    private final TreeSet<ByteArray> pool = new TreeSet<ByteArray>();
    private int pooledBytes;

    public static ByteArrayPool getInstance() {
        return instance;
    }

    public synchronized ByteArray retrieve(int size) {
        Iterator<ByteArray> it = pool.iterator();
        while (it.hasNext()) {
            ByteArray candidate = it.next();
            // Reuses the first buffer, in the set's order, that is big enough and sets its data
            // length to the requested size. If none is big enough, a new array is made.
            if (candidate.length >= size) {
                it.remove();
                pooledBytes -= candidate.length;
                candidate.dataLength = size;
                return candidate;
            }
        }
        return new ByteArray(size);
    }

    public synchronized void add(ByteArray array) {
        // With a cap of 524288 bytes and 512000 already pooled, a 20480-byte buffer would bring
        // the total to 532480, so it is dropped.
        if (array == null || array.bytes == null || array.length + pooledBytes > MAX_POOL_SIZE) {
            return;
        }
        // A buffer the set already holds is not counted twice.
        if (pool.add(array)) {
            pooledBytes += array.length;
        }
    }
}
