package com.alibaba.wireless.security.open;

/**
 * Stand-in for the open security SDK's failure.
 */
public class SecException extends Exception {
    public SecException(String message) {
        super(message);
    }
}
