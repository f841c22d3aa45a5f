/*
 * A String-carrying MessageEvent for an expired session; the no-argument form leaves code at 0 and
 * sets fixed text.
 */
package com.alibaba.dt.util.network.base;

import com.alibaba.dt.opm.util.prototype.MessageEvent;

public class SessionExpiredEvent extends MessageEvent<String> {

    /**
     * Session Expired Event
     */
    public SessionExpiredEvent() {
        this.content = "Session Expired";
    }

    public SessionExpiredEvent(int msgCode, String msgContent) {
        super(msgCode, msgContent);
    }
}
