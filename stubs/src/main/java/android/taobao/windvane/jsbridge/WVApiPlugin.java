package android.taobao.windvane.jsbridge;

/**
 * Stand-in for WindVane's JS bridge plugin (WindVane is the maker's web view container): a page
 * calls an action of the plugin with its parameters and gets the answer through the callback.
 */
public abstract class WVApiPlugin {

    /** @return whether the plugin took the action */
    public abstract boolean execute(String action, String params, WVCallBackContext callback);
}
