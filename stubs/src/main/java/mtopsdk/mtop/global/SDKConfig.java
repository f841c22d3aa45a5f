package mtopsdk.mtop.global;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.UUID;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.security.ISign;
import mtopsdk.security.SecuritySignImpl;

/**
 * Stand-in for the mtop SDK's global settings: context, environment, app key indexes and version,
 * the device id and the request signer. The app key is the security store's key at the index of
 * the current environment.
 */
public class SDKConfig {

    private static final SDKConfig INSTANCE = new SDKConfig();

    private volatile Context globalContext;
    private volatile EnvModeEnum globalEnvMode = EnvModeEnum.ONLINE;
    private volatile int onlineAppKeyIndex;
    private volatile int dailyAppKeyIndex;
    private volatile String globalAppKey;
    private volatile String globalAppVersion;
    private volatile String globalUtdid;
    private volatile ISign globalSign;

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public Context getGlobalContext() {
        return globalContext;
    }

    public synchronized SDKConfig setGlobalContext(Context context) {
        if (globalContext == null && context != null) {
            globalContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return this;
    }

    public EnvModeEnum getGlobalEnvMode() {
        return globalEnvMode;
    }

    /** A new environment may use another app key, so the key is looked up again. */
    public synchronized SDKConfig setGlobalEnvMode(EnvModeEnum envMode) {
        if (envMode != null && envMode != globalEnvMode) {
            globalEnvMode = envMode;
            globalAppKey = null;
            if (globalSign != null) {
                globalSign.init(globalContext, getGlobalAppKeyIndex());
            }
        }
        return this;
    }

    public synchronized SDKConfig setAppKeyIndex(int onlineIndex, int dailyIndex) {
        onlineAppKeyIndex = onlineIndex;
        dailyAppKeyIndex = dailyIndex;
        globalAppKey = null;
        return this;
    }

    public int getGlobalAppKeyIndex() {
        return globalEnvMode == EnvModeEnum.TEST || globalEnvMode == EnvModeEnum.TEST_SANDBOX
                ? dailyAppKeyIndex : onlineAppKeyIndex;
    }

    /** null until a context is set and the security store knows the key */
    public String getGlobalAppKey() {
        if (globalAppKey == null) {
            ISign sign = getGlobalSign();
            if (sign != null) {
                globalAppKey = sign.getAppkey(new ISign.SignCtx(getGlobalAppKeyIndex(), null));
            }
        }
        return globalAppKey;
    }

    public String getGlobalAppVersion() {
        return globalAppVersion;
    }

    public SDKConfig setGlobalAppVersion(String appVersion) {
        globalAppVersion = appVersion;
        return this;
    }

    /** A random device id, made once and kept in the app's preferences. */
    public synchronized String getGlobalUtdid() {
        if (globalUtdid == null && globalContext != null) {
            SharedPreferences sp = globalContext.getSharedPreferences("mtopsdk", Context.MODE_PRIVATE);
            globalUtdid = sp.getString("utdid", null);
            if (globalUtdid == null) {
                globalUtdid = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("utdid", globalUtdid).apply();
            }
        }
        return globalUtdid;
    }

    public String getGlobalSaveFileRootDir() {
        return globalContext == null ? null : new File(globalContext.getFilesDir(), "mtopsdk").getAbsolutePath();
    }

    /** The signer, made and initialised on first use once a context is set. */
    public synchronized ISign getGlobalSign() {
        if (globalSign == null && globalContext != null) {
            ISign sign = new SecuritySignImpl();
            sign.init(globalContext, getGlobalAppKeyIndex());
            globalSign = sign;
        }
        return globalSign;
    }
}
