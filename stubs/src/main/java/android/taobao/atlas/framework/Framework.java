package android.taobao.atlas.framework;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.taobao.atlas.bundleInfo.AtlasBundleInfoManager;
import android.taobao.atlas.framework.bundlestorage.BundleArchive;
import android.taobao.atlas.framework.bundlestorage.BundleArchiveRevision;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.taobao.atlas.wrapper.BaselineInfoManager;
import android.util.Log;

import org.osgi.framework.Bundle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Atlas's framework core (Atlas is the maker's bundle framework): the installed
 * bundles, stored under files/storage/&lt;bundle&gt;/version.N. At start the app bundle shipped in
 * the assets is stored as revision 1 (again whenever the host's version changes), and the
 * resources of each bundle's newest revision are added to the application's AssetManager.
 */
public class Framework {

    /** Set once a bundle was installed or restored in this process: it takes effect on the next start. */
    public static boolean needRestart = false;

    private static final Map<String, BundleImpl> sBundles = new LinkedHashMap<String, BundleImpl>();

    public static synchronized List<Bundle> getBundles() {
        return new ArrayList<Bundle>(sBundles.values());
    }

    public static synchronized Bundle getBundle(String location) {
        return sBundles.get(location);
    }

    public static boolean isDeubgMode() {
        return RuntimeVariables.androidApplication != null
                && (RuntimeVariables.androidApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f);
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }

    static File getBundleDir(String location) {
        return new File(new File(RuntimeVariables.androidApplication.getFilesDir(), "storage"), location);
    }

    /** Installs the app bundle and adds the resources of every installed bundle. */
    public static synchronized void startup(Application app) throws Exception {
        String hostVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        BaselineInfoManager.instance().commitNewBaseline();
        String name = AtlasBundleInfoManager.APP_BUNDLE;
        BundleArchive archive = new BundleArchive(name, getBundleDir(name), 0);
        if (archive.getBundleArchiveRevisions().isEmpty()
                || !String.valueOf(hostVersion).equals(archive.getBundleArchiveRevisions().get(archive.getBundleArchiveRevisions().firstKey()).getVersion())) {
            deleteDirectory(getBundleDir(name));
            archive = new BundleArchive(name, getBundleDir(name), 0);
            archive.newRevision(app.getAssets().open(AtlasBundleInfoManager.APP_BUNDLE_ASSET), hostVersion);
        }
        sBundles.put(name, new BundleImpl(name, archive));
        File[] stored = new File(app.getFilesDir(), "storage").listFiles();
        if (stored != null) {
            for (File dir : stored) {
                if (!sBundles.containsKey(dir.getName())) {
                    BundleArchive other = new BundleArchive(dir.getName(), dir, 0);
                    if (other.getCurrentRevision() != null) {
                        sBundles.put(dir.getName(), new BundleImpl(dir.getName(), other));
                    }
                }
            }
        }
        for (BundleImpl bundle : sBundles.values()) {
            String path = bundle.getArchive().getArchiveFile().getAbsolutePath();
            app.getAssets().addAssetPath(path);
            Log.d("Atlas", "bundle " + bundle.getLocation() + " " + bundle.getArchive().getCurrentRevision().getVersion() + " from " + path);
        }
    }

    /** Stores the bundle file as the bundle's newest revision; a bundle new to the app is registered. */
    static synchronized void installOrUpdate(String location, File bundleFile, String version) throws IOException {
        if (bundleFile == null || !bundleFile.isFile() || bundleFile.length() == 0) {
            throw new IOException("no bundle file for " + location + ": " + bundleFile);
        }
        BundleArchive archive = new BundleArchive(location, getBundleDir(location), 0);
        archive.newRevision(bundleFile, version);
        if (!sBundles.containsKey(location)) {
            sBundles.put(location, new BundleImpl(location, archive));
        }
        needRestart = true;
    }

    /** Drops the installed revisions of a bundle: an internal one goes back to the one shipped. */
    static synchronized void restore(String location) {
        File dir = getBundleDir(location);
        if (AtlasBundleInfoManager.instance().isInternalBundle(location)) {
            BundleArchive archive = new BundleArchive(location, dir, 0);
            for (BundleArchiveRevision revision : archive.getBundleArchiveRevisions().tailMap(2L).values()) {
                deleteDirectory(revision.getRevisionDir());
            }
        } else {
            deleteDirectory(dir);
        }
        needRestart = true;
    }
}
