package android.taobao.windvane.jsbridge;

/**
 * Stand-in for WindVane's jsbridge plugin: pages call its actions by name.
 */
public abstract class WVApiPlugin {

    /** @return whether the plugin has the action */
    public abstract boolean execute(String action, String params, WVCallBackContext callback);
}
