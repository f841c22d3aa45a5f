package com.taobao.update.bundle.dexmerge;

/**
 * One merge: the bundle file installed, the patch of it, and where the merged bundle goes.
 */
public class MergeObject {
    public String originalFile;
    public String patchFile;
    public String mergeFile;

    public MergeObject(String originalFile, String patchFile, String mergeFile) {
        this.originalFile = originalFile;
        this.patchFile = patchFile;
        this.mergeFile = mergeFile;
    }
}
