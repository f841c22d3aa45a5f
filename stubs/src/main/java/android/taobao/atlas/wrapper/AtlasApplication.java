package android.taobao.atlas.wrapper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.runtime.ActivityTaskMgr;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

import standin.Settings;

/**
 * Stand-in for Atlas's host application (Atlas is the maker's bundle framework). It does the
 * host's part and no more: when created it keeps the activity stack, calls the host's
 * {@link #preFrameworkinit}, installs the app bundle (its resource apk shipped in the assets) and
 * adds its resources to the application's AssetManager, calls {@link #onFrameworkStartUp}, then
 * creates, attaches and starts the bundle's Application (setting {@code atlas.bundle.application}
 * of the stand-in settings), all before any activity starts.
 */
public class AtlasApplication extends Application {

    private static final String TAG = "AtlasApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        RuntimeVariables.androidApplication = this;
        // The host gives the app its native library folder, as a device does (bundles load their
        // native code from it); a host that set none gets <data dir>/lib.
        ApplicationInfo info = base.getApplicationInfo();
        if (info != null && info.nativeLibraryDir == null && info.dataDir != null) {
            info.nativeLibraryDir = new File(info.dataDir, "lib").getPath();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                ActivityTaskMgr.getInstance().pushToActivityStack(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityTaskMgr.getInstance().popFromActivityStack(activity);
            }

            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
        });
        preFrameworkinit(getBaseContext());
        try {
            Framework.startup(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot install the app bundle", e);
        }
        onFrameworkStartUp();
        startBundleApplication(Settings.get("atlas.bundle.application"));
    }

    private void startBundleApplication(String className) {
        Application bundleApplication;
        try {
            bundleApplication = (Application) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no bundle application " + className);
            return;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
        try {
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(bundleApplication, getBaseContext());
        } catch (Exception e) {
            throw new IllegalStateException("cannot attach " + className, e);
        }
        bundleApplication.onCreate();
    }

    /** Called before the framework starts, with the base context. */
    public void preFrameworkinit(Context base) {
    }

    /** Called once the bundles are installed, before the bundle's Application starts. */
    public void onFrameworkStartUp() {
    }

    public boolean isBundleValid(String bundleName) {
        return true;
    }

    public boolean skipLoadBundles(String activityName) {
        return false;
    }

    public Dialog alertDialogUntilBundleProcessed(Activity activity, String bundleName) {
        return null;
    }

    public boolean isLightPackage() {
        return false;
    }
}
