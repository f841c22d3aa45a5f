package android.taobao.atlas.framework;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Atlas's entry point (Atlas is the maker's bundle framework): installs and restores
 * bundles, and keeps the framework settings pushed from remote config.
 */
public class Atlas {

    private static final Atlas sInstance = new Atlas();

    private final Map<String, String> mConfig = new HashMap<String, String>();
    private ClassNotFoundInterceptorCallback mClassNotFoundInterceptorCallback;

    public static Atlas getInstance() {
        return sInstance;
    }

    /**
     * Stores each bundle file as that bundle's newest revision, with its version. The new
     * resources are added on the next start.
     */
    public void installOrUpdate(String[] locations, File[] files, String[] versions) throws IOException {
        for (int i = 0; i < locations.length; i++) {
            Framework.installOrUpdate(locations[i], files[i], versions[i]);
        }
    }

    /** Drops the installed updates of these bundles, from the next start on. */
    public void restoreBundle(String[] locations) {
        for (String location : locations) {
            Framework.restore(location);
        }
    }

    public synchronized void onConfigUpdate(String key, String value) {
        mConfig.put(key, value);
    }

    public void setClassNotFoundInterceptorCallback(ClassNotFoundInterceptorCallback callback) {
        mClassNotFoundInterceptorCallback = callback;
    }

    /** Told when an activity class of a bundle cannot be found. */
    public interface ClassNotFoundInterceptorCallback {
    }
}
