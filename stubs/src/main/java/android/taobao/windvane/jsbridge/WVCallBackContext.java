package android.taobao.windvane.jsbridge;

/**
 * Stand-in for WindVane's jsbridge callback: the plugin's answer to the page.
 */
public interface WVCallBackContext {

    void success(WVResult result);

    void error(WVResult result);
}
