package android.taobao.atlas.runtime;

import android.app.Application;

/**
 * Stand-in for Atlas's runtime variables (Atlas is the maker's bundle framework): the host
 * application, set by the host's AtlasApplication as soon as it is attached, before the host's
 * own init (UpdateManager, JSDynamicBridge) runs.
 */
public class RuntimeVariables {

    public static Application androidApplication;
}
