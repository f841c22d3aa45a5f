// Stand-in for the staff login SDK's request callback: the parsed reply, or the failure.
package com.alibaba.securitysdk.http;

import com.alibaba.securitysdk.exception.NetworkException;
import com.alibaba.securitysdk.exception.ServiceException;

public interface Callback<T> {
    void onSuccess(T result);

    void onNetworkException(NetworkException exception);

    void onServiceException(ServiceException exception);
}
