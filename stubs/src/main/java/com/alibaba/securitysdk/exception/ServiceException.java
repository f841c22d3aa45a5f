// Stand-in for the staff login SDK's exception of its HTTP layer: the server answered with an
// HTTP error or a reply that does not parse.
package com.alibaba.securitysdk.exception;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
