package android.taobao.atlas.bundleInfo;

import android.taobao.atlas.runtime.RuntimeVariables;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Stand-in for Atlas's bundle information (Atlas is the maker's bundle framework). The host ships
 * one bundle inside its apk: the app bundle, whose resource apk is in the assets. Listings of
 * later versions are written to files/bundlelisting/bundleInfo-&lt;version&gt;.json.
 */
public class AtlasBundleInfoManager {

    /** The app bundle shipped in the host's assets (build/resources.sh puts it there). */
    public static final String APP_BUNDLE = "com.alibaba.dt.cloudbi.bundle";
    public static final String APP_BUNDLE_ASSET = "bundles/cloudbi-bundle.apk";

    private static AtlasBundleInfoManager sInstance;

    private final BundleListing mListing = new BundleListing();

    private AtlasBundleInfoManager() {
        BundleListing.BundleInfo info = new BundleListing.BundleInfo();
        info.setName(APP_BUNDLE);
        info.setPkgName(APP_BUNDLE);
        mListing.getBundles().put(APP_BUNDLE, info);
    }

    public static synchronized AtlasBundleInfoManager instance() {
        if (sInstance == null) {
            sInstance = new AtlasBundleInfoManager();
        }
        return sInstance;
    }

    public BundleListing getBundleInfo() {
        return mListing;
    }

    public BundleListing.BundleInfo getBundleInfo(String name) {
        return mListing.getBundles().get(name);
    }

    /** A bundle shipped inside the host apk. */
    public boolean isInternalBundle(String name) {
        return APP_BUNDLE.equals(name);
    }

    /** Writes the listing of the given version: the current bundles with the updated ones merged in. */
    public synchronized void saveNewBundlelisingWithMerge(List<BundleListing.BundleInfo> updated, String version) {
        BundleListing merged = new BundleListing();
        merged.getBundles().putAll(mListing.getBundles());
        for (BundleListing.BundleInfo info : updated) {
            String name = info.getName() != null ? info.getName() : info.getPkgName();
            merged.getBundles().put(name, info);
        }
        persistListToFile(merged, version);
    }

    public synchronized void persistListToFile(BundleListing listing, String version) {
        try {
            JSONArray array = new JSONArray();
            for (BundleListing.BundleInfo info : listing.getBundles().values()) {
                JSONObject o = new JSONObject();
                o.put("name", info.getName() != null ? info.getName() : info.getPkgName());
                o.put("version", info.getVersion());
                o.put("url", info.getUrl());
                o.put("md5", info.getMd5());
                o.put("size", info.getSize());
                o.put("desc", info.getDesc());
                if (info.getDependency() != null) {
                    o.put("dependency", new JSONArray(info.getDependency()));
                }
                array.put(o);
            }
            File dir = new File(RuntimeVariables.androidApplication.getFilesDir(), "bundlelisting");
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, "bundleInfo-" + version + ".json"));
            out.write(array.toString().getBytes("UTF-8"));
            out.close();
        } catch (JSONException | IOException e) {
            throw new IllegalStateException("cannot write the bundle listing of " + version, e);
        }
    }
}
