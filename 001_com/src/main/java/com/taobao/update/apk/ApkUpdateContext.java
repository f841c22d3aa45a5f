package com.taobao.update.apk;

import com.taobao.update.framework.TaskContext;

/**
 * The context of an apk update.
 */
public class ApkUpdateContext extends TaskContext {

    public MainUpdateData mainUpdate;

    /** the check was not asked for by the user */
    public boolean background;

    /** the downloaded apk */
    public String apkPath;

    /** a check the user did not ask for, of an update the server says not to offer by itself */
    public boolean skipUpdate() {
        return background && mainUpdate.remindStrategy == 0;
    }

    public boolean isForceUpdate() {
        return mainUpdate.remindStrategy == 2;
    }
}
