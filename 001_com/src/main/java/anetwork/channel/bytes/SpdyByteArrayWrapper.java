/*
 * Adapts a SpdyByteArray to IByteArrayWrapper, forwarding the buffer and length reads to it and
 * passing recycle on to it.
 */
package anetwork.channel.bytes;

import anetwork.channel.util.IByteArrayWrapper;

import org.android.spdy.SpdyByteArray;

public class SpdyByteArrayWrapper implements IByteArrayWrapper {
    SpdyByteArray spdyByteArray = null;

    public SpdyByteArrayWrapper(SpdyByteArray byteArray) {
        this.spdyByteArray = byteArray;
    }

    @Override
    public byte[] getByteArray() {
        return spdyByteArray.getByteArray();
    }

    @Override
    public int getDataLength() {
        return spdyByteArray.getDataLength();
    }

    @Override
    public void recycle() {
        if(spdyByteArray!=null){
            spdyByteArray.recycle();
            // Clearing the reference makes any later recycle call do nothing, so the SPDY buffer
            // is released at most once through this wrapper.
            spdyByteArray = null;
        }
    }

}
