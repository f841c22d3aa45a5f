/*
 * Generic event holder that pairs an int code with a typed content payload; both fields are public
 * and mutable.
 */
package com.alibaba.dt.opm.util.prototype;

public class MessageEvent<T> {

    public int code;

    public T content;

    public MessageEvent() {

    }

    public MessageEvent(T msgContent) {
        this.content = msgContent;
    }

    public MessageEvent(int msgCode, T msgContent) {
        this.code = msgCode;
        this.content = msgContent;
    }

}
