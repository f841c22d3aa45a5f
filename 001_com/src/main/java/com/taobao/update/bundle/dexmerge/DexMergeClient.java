package com.taobao.update.bundle.dexmerge;

import com.taobao.update.bundle.BundleUpdateFlowController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Merges bundle patches into the installed bundles, in this process. A bundle and its patch are
 * zip files: the merged bundle holds every entry of the patch and the entries of the installed
 * bundle the patch does not replace.
 */
public class DexMergeClient {

    private final BundleUpdateFlowController.MergeCallBack mCallBack;
    private boolean mPrepared;

    /** @param callBack told of each bundle merged, or null */
    public DexMergeClient(BundleUpdateFlowController.MergeCallBack callBack) {
        mCallBack = callBack;
    }

    /** Makes the client ready to merge; false when it cannot. */
    public boolean prepare() {
        mPrepared = true;
        return true;
    }

    public void unPrepare() {
        mPrepared = false;
    }

    /**
     * @param diffBundleDex the patches hold only what changed (else they are whole bundles, taken
     *                      as they are)
     * @return whether every merge succeeded
     */
    public boolean dexMerge(List<MergeObject> toMerge, boolean diffBundleDex) {
        if (!mPrepared) {
            return false;
        }
        boolean all = true;
        for (MergeObject object : toMerge) {
            boolean ok;
            try {
                merge(object, diffBundleDex);
                ok = true;
            } catch (IOException e) {
                ok = false;
            }
            all &= ok;
            if (mCallBack != null) {
                mCallBack.onMergeResult(ok, new File(object.patchFile).getName());
            }
        }
        return all;
    }

    private static void merge(MergeObject object, boolean diffBundleDex) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(object.mergeFile));
        try {
            Set<String> written = new HashSet<String>();
            ZipInputStream patch = new ZipInputStream(new FileInputStream(object.patchFile));
            try {
                for (ZipEntry e = patch.getNextEntry(); e != null; e = patch.getNextEntry()) {
                    written.add(e.getName());
                    copy(e.getName(), patch, out);
                }
            } finally {
                patch.close();
            }
            if (diffBundleDex) {
                ZipFile original = new ZipFile(object.originalFile);
                try {
                    for (ZipEntry e : java.util.Collections.list(original.entries())) {
                        if (!written.contains(e.getName())) {
                            InputStream in = original.getInputStream(e);
                            copy(e.getName(), in, out);
                            in.close();
                        }
                    }
                } finally {
                    original.close();
                }
            }
        } finally {
            out.close();
        }
    }

    private static void copy(String name, InputStream in, ZipOutputStream out) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        out.closeEntry();
    }
}
