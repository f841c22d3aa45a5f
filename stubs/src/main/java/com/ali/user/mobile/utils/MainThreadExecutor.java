// Stand-in for the login SDK's main thread runner.
package com.ali.user.mobile.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {
    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
