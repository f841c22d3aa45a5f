/*
 * Decodes flow-control frames pushed by the server and throttles outgoing requests.
 * parseCustomFrame reads a frame's status, delay, expiry and business tag, and records 420, 421
 * and 422 statuses through FlowControl.update. handleFlowControl later looks up FlowControl by tag
 * and then rejects, delays or runs the request. FlowControl is the only link between the two
 * methods.
 */
package anet.channel.plugin;

import anet.channel.AccsFrameCb;
import anet.channel.flowcontrol.FlowControl;
import anet.channel.util.ALog;
import anet.channel.util.SimplePair;
import anet.channel.util.ThreadPoolExecutorFactory;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class CSTFrameFlowCtrlPlugin extends BasePlugin {
    private static final int TYPE_BIZ = 0x00;
    private static final int TYPE_STATUS = 0x05;
    private static final int TYPE_DELAY = 0x06;
    private static final int TYPE_EXPIRE = 0x07;
    private static final int TYPE_LOCATION = 0x08;

    /**
     * 自定义流控处理逻辑
     *
     * @param dataId
     * @param tag    流控tag
     * @param cb     请求回调对象
     */
    public void handleFlowControl(final int dataId, String tag, final AccsFrameCb cb, final Runnable requestRunnable) {
        try {
            // pair.first is the status code; pair.second is the delay in ms, with Integer.MAX_VALUE
            // meaning reject outright. No pair means no throttle.
            final SimplePair<Integer, Integer> pair = FlowControl.getFlowControlInfo(tag);
            if (pair != null && pair.second == Integer.MAX_VALUE) {
                ThreadPoolExecutorFactory.getScheduledExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the scheduled executor, so the rejection reaches the callback
                        // asynchronously.
                        cb.onException(dataId, convertErrorCode(pair.first), false, "global flow control.");
                    }
                });
            } else if (pair != null && pair.second > 0) {
                ThreadPoolExecutorFactory.getScheduledExecutor().schedule(requestRunnable, pair.second,
                        TimeUnit.MILLISECONDS);
            } else {
                // With no entry, or a delay of zero or less, the request runs on the calling
                // thread.
                requestRunnable.run();
            }
        } catch (Exception e) {
            // An exception thrown before dispatch is only logged, so the request is neither run
            // nor failed.
            ALog.e("error happened in flow control.", null, e);
        }
    }

    /**
     * 420 and 421 give 70021, 422 gives 70023, and any other status gives -1.
     */
    private int convertErrorCode(int statusCode) {
        switch (statusCode) {
            case 420:
            case 421:
                return 70021;
            case 422:
                return 70023;
            default:
                return -1;
        }
    }

    /**
     * 自定义流控解码逻辑
     *
     * @param in 自定义帧
     */
    public void parseCustomFrame(byte[] in) {
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(in));
            // The high four bits of the first byte give the frame type; only type 2 is decoded,
            // and other frames are ignored.
            int fType = (dis.readByte() & 0xf0) >> 4;
            if (fType == 2) {
                // Skips seven fixed bytes and then a length-prefixed field. The next
                // length-prefixed field is the source used for the tag, and one more
                // length-prefixed field is skipped after it.
                dis.skipBytes(7);
                dis.skipBytes(dis.readByte());
                String source = this.readString(dis, dis.readByte());
                dis.skipBytes(dis.readByte());

                int statusCode = 0;
                int delay = 0;
                int expire = 0;
                String bizTag = "";

                // Extension entries follow, each a 16-bit header plus its value, counted in bytes
                // against this total.
                int extHeaderLen = dis.readShort();
                int readLen = 0;
                while (readLen < extHeaderLen) {
                    int typeAndLen = dis.readShort();
                    readLen += 2;

                    // The top six bits are the type and the low ten bits the length: 0x1403 gives
                    // type 5 (status) and length 3, so three bytes such as "420" are read next.
                    int type = (typeAndLen & 0xfc00) >> 10;
                    int len = (typeAndLen & 0x3ff);

                    switch (type) {
                        case TYPE_BIZ:
                            bizTag = this.readString(dis, len);
                            break;
                        case TYPE_STATUS:
                            statusCode = Integer.parseInt(this.readString(dis, len));
                            break;
                        case TYPE_DELAY:
                            delay = Integer.parseInt(this.readString(dis, len));
                            break;
                        case TYPE_EXPIRE:
                            expire = Integer.parseInt(this.readString(dis, len));
                            break;
                        case TYPE_LOCATION:
                            this.readString(dis, len);
                            break;
                        default:
                            dis.skipBytes(len);
                    }
                    // Each entry adds 2 header bytes plus its length; a non-numeric value makes
                    // parseInt throw, and the frame is dropped with a log.
                    readLen += len;
                }
                if (statusCode == 420 || statusCode == 421 || statusCode == 422) {
                    // Only status 420 carries a tag; 421 and 422 are recorded with a null tag.
                    FlowControl.update(statusCode, statusCode == 420 ? getTag(source, bizTag) : null, delay, expire);
                }
            }
        } catch (Exception e) {
            ALog.e("parse custom frame failed.", null, e);
        }
    }

    private String getTag(String lbsInfo, String bizTag) {
        // Keeps source up to its last '|' and appends the business tag: "a|b|c" with "x" gives
        // "a|b|x". A source with no '|' makes substring throw, and parseCustomFrame logs it.
        return String.format("%s|%s", lbsInfo.substring(0, lbsInfo.lastIndexOf("|")), bizTag);
    }

    public String readString(DataInputStream in, int len) throws IOException {
        byte[] buf = new byte[len];
        // A single read call must fill the buffer; a short read throws instead of retrying.
        int readLen = in.read(buf);
        if (readLen != len) {
            throw new IOException("read len not match. ask for " + len + " but read for " + readLen);
        }
        return new String(buf, "utf-8");
    }
}
