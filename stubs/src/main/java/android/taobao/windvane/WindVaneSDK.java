package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.util.Log;
import android.webkit.WebView;

/**
 * Stand-in for WindVane, the maker's web container (not served): it keeps the environment, logged
 * at init, and sets the log switch; its web views are android WebViews.
 */
public class WindVaneSDK {

    private static volatile EnvEnum envMode = EnvEnum.ONLINE;

    public static void openLog(boolean open) {
        WebView.setWebContentsDebuggingEnabled(open);
    }

    public static void setEnvMode(EnvEnum env) {
        if (env != null) {
            envMode = env;
        }
    }

    public static void init(Context ctx, WVAppParams appParams) {
        Log.i("WindVaneSDK", "init " + (appParams == null ? null : appParams.appTag) + " env " + envMode);
    }
}
