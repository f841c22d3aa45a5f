/*
 * Checks the downloaded patch file, unzips it into a new folder under downloadDir, and then turns
 * each "libcom" entry that names a bundle in bundleUpdateData.updateBundles into a bundle to
 * install. Whole bundles are recorded straight away. Patches are paired with the installed bundle
 * file and merged together at the end through a DexMergeClient. Every failure goes through fail,
 * which sets success, errorCode and errorMsg on the context: -44 and -45 for the file checks, -47
 * for the unzip, -48 for a missing installed bundle and -49 for the merge.
 */
package com.taobao.update.bundle.processor;

import android.taobao.atlas.framework.BundleImpl;
import android.taobao.atlas.framework.Framework;
import android.util.Pair;

import com.taobao.update.bundle.BundleUpdateContext;
import com.taobao.update.bundle.BundleUpdateData;
import com.taobao.update.bundle.BundleUpdateFlowController;
import com.taobao.update.bundle.dexmerge.DexMergeClient;
import com.taobao.update.bundle.dexmerge.MergeObject;
import com.taobao.update.framework.Processor;
import com.taobao.update.utils.UpdateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Turns the downloaded patch ("&lt;name&gt;@&lt;app version&gt;.tpatch", a zip) into the bundle
 * files to install. Each entry "lib&lt;bundle name with _ for .&gt;.so" is a whole bundle and is
 * installed as it is; any other "libcom..." entry is a patch of the installed bundle and is merged
 * with it. The bundles found go into updateContext.updateBundles as name -&gt; (file, version).
 */
public class PatchMergeProcessor implements Processor<BundleUpdateContext> {

    private BundleUpdateFlowController.MergeCallBack mergeCallBack;

    public void setMergeCallBack(BundleUpdateFlowController.MergeCallBack mergeCallBack) {
        this.mergeCallBack = mergeCallBack;
    }

    @Override
    public void execute(BundleUpdateContext updateContext) {
        checkTPatchValid(updateContext.downloadPath, updateContext);
        // errorCode is tested rather than a return value, so a nonzero code already on the context
        // also stops here; checkTPatchValid never resets it to 0.
        if (updateContext.errorCode != 0) {
            updateContext.success = false;
            return;
        }
        // The name uses seconds since the epoch, so two runs within the same second share a
        // folder.
        File folder = new File(updateContext.downloadDir, "bundle_patch" + System.currentTimeMillis() / 1000);
        if (!unzip(updateContext.downloadPath, folder.getAbsolutePath())) {
            fail(updateContext, -47, "patch unzip failed");
            return;
        }
        File[] files = folder.listFiles();
        List<MergeObject> toMerge = new ArrayList<MergeObject>();
        // listFiles gives null when the folder is missing or can't be read; that case is treated
        // as no entries.
        for (File file : files == null ? new File[0] : files) {
            if (!file.getName().startsWith("libcom")) {
                continue;
            }
            // Worked example: "libcom_foo_bar.so" loses "lib" to give "com_foo_bar.so", then
            // becomes "com.foo.bar.so" and finally "com.foo.bar". An "_" inside the real bundle
            // name turns into "." as well.
            String name = file.getName().substring(3).replace("_", ".");
            if (name.endsWith(".so")) {
                name = name.substring(0, name.length() - 3);
            }
            BundleUpdateData.Item item = getBundleItem(updateContext.bundleUpdateData.updateBundles, name);
            if (item == null) {
                // Entries for bundles that the update data does not list are ignored, not reported
                // as errors.
                continue;
            }
            if (file.getName().endsWith(".so")) {
                updateContext.updateBundles.put(name, new Pair<String, String>(file.getAbsolutePath(), item.version));
                if (mergeCallBack != null) {
                    // The callback gets the bundle name here, whereas DexMergeClient reports the
                    // patch file's name.
                    mergeCallBack.onMergeResult(true, name);
                }
            } else {
                // Returns null when the framework has no such bundle or its archive file does not
                // exist on disk.
                File original = findOriginalBundleFile(name, updateContext.downloadDir, item);
                if (original == null) {
                    fail(updateContext, -48, "no installed bundle " + name + " to patch");
                    // Returning here skips every queued merge. Bundles already put into
                    // updateBundles stay there, so callers must go by success and errorCode.
                    return;
                }
                // For example, patch entry "libcom_foo_bar" is merged into "libcom_foo_bar.so" in
                // the same folder.
                File merged = new File(folder, file.getName() + ".so");
                toMerge.add(new MergeObject(original.getAbsolutePath(), file.getAbsolutePath(), merged.getAbsolutePath()));
                // The merged path is recorded before the merge runs. If the merge fails, -49 is
                // set but this entry remains.
                updateContext.updateBundles.put(name, new Pair<String, String>(merged.getAbsolutePath(), item.version));
            }
        }
        // A null client makes merge create, prepare and release its own DexMergeClient with
        // mergeCallBack. When diffBundleDex is false, the patches are written out as they are,
        // without the installed bundle's entries.
        if (!toMerge.isEmpty() && !merge(toMerge, updateContext.bundleUpdateData.diffBundleDex, null)) {
            fail(updateContext, -49, "bundle merge failed");
        }
    }

    private static void fail(BundleUpdateContext context, int code, String msg) {
        context.success = false;
        context.errorCode = code;
        context.errorMsg = msg;
    }

    /** The patch must be there and made for the running app version (-45 otherwise). */
    public void checkTPatchValid(String path, BundleUpdateContext updateContext) {
        File patch = path == null ? null : new File(path);
        if (patch == null || !patch.isFile() || patch.length() == 0) {
            fail(updateContext, -44, "no patch file");
            return;
        }
        String name;
        try {
            // URL-decoding turns escapes such as "%40" back into '@'. If decoding throws, the raw
            // name is used.
            name = URLDecoder.decode(patch.getName(), "UTF-8");
        } catch (Exception e) {
            name = patch.getName();
        }
        int at = name.lastIndexOf('@');
        String baseVersion = at < 0 || !name.endsWith(".tpatch") ? null : name.substring(at + 1, name.length() - ".tpatch".length());
        if (!UpdateUtils.getVersionName().equals(baseVersion)) {
            fail(updateContext, -45, "patch " + name + " is not for version " + UpdateUtils.getVersionName());
        }
    }

    public boolean unzip(String zip, String dir) {
        File folder = new File(dir);
        folder.mkdirs();
        try {
            ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip));
            try {
                byte[] buf = new byte[8192];
                for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                    File out = new File(folder, e.getName());
                    // Any entry whose canonical path falls outside folder, such as "../x", stops
                    // the whole unzip with false.
                    if (!out.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                        return false;
                    }
                    if (e.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Parent directories are made here because file entries can come before, or
                    // without, their directory entries.
                    out.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(out);
                    try {
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            os.write(buf, 0, n);
                        }
                    } finally {
                        os.close();
                    }
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            // Files already written stay in the folder after a failure.
            return false;
        }
    }

    public BundleUpdateData.Item getBundleItem(List<BundleUpdateData.Item> items, String name) {
        if (items != null) {
            for (BundleUpdateData.Item item : items) {
                if (item != null && name.equals(item.name)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The installed file of the bundle, or null when it is not installed. */
    public File findOriginalBundleFile(String name, String downloadDir, BundleUpdateData.Item item) {
        BundleImpl bundle = (BundleImpl) Framework.getBundle(name);
        File file = bundle == null ? null : bundle.getArchive().getArchiveFile();
        return file != null && file.exists() ? file : null;
    }

    /** @param client the merge client to use, or null for one of its own */
    public boolean merge(List<MergeObject> toMerge, boolean diffBundleDex, DexMergeClient client) {
        // A client passed in is neither prepared nor released here; it must already be prepared,
        // or dexMerge returns false.
        DexMergeClient mergeClient = client != null ? client : new DexMergeClient(mergeCallBack);
        if (client == null && !mergeClient.prepare()) {
            return false;
        }
        try {
            return mergeClient.dexMerge(toMerge, diffBundleDex);
        } finally {
            if (client == null) {
                mergeClient.unPrepare();
            }
        }
    }
}
