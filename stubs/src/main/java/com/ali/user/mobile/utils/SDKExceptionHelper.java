// Stand-in for the login SDK's remote failure handler: tells the user the call failed.
package com.ali.user.mobile.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.AliUserLog;

public class SDKExceptionHelper {
    private static final SDKExceptionHelper INSTANCE = new SDKExceptionHelper();

    public static SDKExceptionHelper getInstance() {
        return INSTANCE;
    }

    public void rpcExceptionHandler(final Throwable e) {
        AliUserLog.e("login.SDKExceptionHelper", String.valueOf(e));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (DataProviderFactory.getApplicationContext() != null) {
                    Toast.makeText(DataProviderFactory.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
