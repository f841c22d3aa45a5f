package com.taobao.wireless.security.sdk.initialize;

import android.content.Context;

/**
 * Stand-in for the security SDK's initializer: returns 0 when the SDK is ready.
 */
public interface IInitializeComponent {
    int initialize(Context context);
}
