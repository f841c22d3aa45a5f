package android.taobao.atlas.wrapper;

import android.content.pm.PackageManager;
import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.runtime.RuntimeVariables;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Atlas's baseline record (Atlas is the maker's bundle framework): which dynamic
 * version and bundle versions the app runs on top of its own version. A saved baseline is written
 * to files/bundleBaseline/baselineInfo_new and becomes baselineInfo at the next start. The file
 * holds the host version, the number of bundles, the dynamic version and the bundles as
 * "name@version" joined by ';'.
 */
public class BaselineInfoManager {

    private static final BaselineInfoManager sInstance = new BaselineInfoManager();

    public static BaselineInfoManager instance() {
        return sInstance;
    }

    public static class UpdateBundleInfo {
        public String name;
        public String version;
        public String size;
    }

    private File getFile(String name) {
        return new File(new File(RuntimeVariables.androidApplication.getFilesDir(), "bundleBaseline"), name);
    }

    public synchronized void saveBaselineInfo(String dynamicVersion, List<UpdateBundleInfo> bundles) throws IOException {
        StringBuilder list = new StringBuilder();
        for (UpdateBundleInfo info : bundles) {
            list.append(list.length() == 0 ? "" : ";").append(info.name).append('@').append(info.version);
        }
        File file = getFile("baselineInfo_new");
        file.getParentFile().mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.writeUTF(RuntimeVariables.androidApplication.getPackageManager()
                    .getPackageInfo(RuntimeVariables.androidApplication.getPackageName(), 0).versionName + "");
        } catch (PackageManager.NameNotFoundException e) {
            out.close();
            throw new IOException(e);
        }
        out.writeInt(bundles.size());
        out.writeUTF(dynamicVersion);
        out.writeUTF(list.toString());
        out.close();
    }

    /** Makes a baseline saved in the last run the current one; called at start. */
    public synchronized void commitNewBaseline() {
        File saved = getFile("baselineInfo_new");
        if (saved.exists()) {
            File current = getFile("baselineInfo");
            current.delete();
            saved.renameTo(current);
        }
    }

    /** Goes back to the app's own bundles: the bundles of the baseline are restored, the baseline dropped. */
    public synchronized void rollback() throws IOException {
        List<String> names = new ArrayList<String>();
        for (String fileName : new String[]{"baselineInfo_new", "baselineInfo"}) {
            File file = getFile(fileName);
            if (file.exists()) {
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                in.readUTF();
                in.readInt();
                in.readUTF();
                for (String item : in.readUTF().split(";")) {
                    if (item.indexOf('@') > 0) {
                        names.add(item.substring(0, item.indexOf('@')));
                    }
                }
                in.close();
                file.delete();
            }
        }
        Atlas.getInstance().restoreBundle(names.toArray(new String[names.size()]));
    }
}
