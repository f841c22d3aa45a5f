package android.taobao.atlas.framework.bundlestorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for one stored revision of an Atlas bundle (Atlas is the maker's bundle framework): a
 * directory "version.N" holding the bundle file and a "meta" file with the bundle's version.
 */
public class BundleArchiveRevision {

    static final String BUNDLE_FILE = "bundle.zip";
    static final String META_FILE = "meta";

    private final File mRevisionDir;

    BundleArchiveRevision(File revisionDir) {
        mRevisionDir = revisionDir;
    }

    public File getRevisionDir() {
        return mRevisionDir;
    }

    public File getRevisionFile() {
        return new File(mRevisionDir, BUNDLE_FILE);
    }

    /** The version written in the revision's meta file, or null when it has none. */
    public String getVersion() {
        File meta = new File(mRevisionDir, META_FILE);
        if (!meta.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(meta);
            byte[] b = new byte[(int) meta.length()];
            int n = in.read(b);
            in.close();
            return new String(b, 0, Math.max(n, 0), "UTF-8").trim();
        } catch (IOException e) {
            return null;
        }
    }

    /** Resources need no optimising: a revision is ready once its bundle file is stored. */
    public boolean isDexOpted() {
        return getRevisionFile().length() > 0;
    }
}
