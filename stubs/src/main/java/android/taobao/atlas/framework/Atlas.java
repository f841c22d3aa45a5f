package android.taobao.atlas.framework;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for Atlas's entry point (Atlas is the maker's bundle framework): installs and restores
 * bundles; the framework settings pushed from remote config are not kept.
 */
public class Atlas {

    private static final Atlas sInstance = new Atlas();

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

    public void onConfigUpdate(String key, String value) {
    }

    public void setClassNotFoundInterceptorCallback(ClassNotFoundInterceptorCallback callback) {
    }

    /** Told when an activity class of a bundle cannot be found. */
    public interface ClassNotFoundInterceptorCallback {
    }
}
