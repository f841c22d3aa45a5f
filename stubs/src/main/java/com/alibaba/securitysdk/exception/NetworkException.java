// Stand-in for the staff login SDK's exception of its HTTP layer: the request did not reach the
// server or got no reply.
package com.alibaba.securitysdk.exception;

public class NetworkException extends Exception {
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
