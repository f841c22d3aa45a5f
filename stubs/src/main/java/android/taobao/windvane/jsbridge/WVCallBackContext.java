package android.taobao.windvane.jsbridge;

/**
 * Stand-in for WindVane's JS bridge callback (WindVane is the maker's web view container): takes
 * the answer of a plugin action for the page.
 */
public class WVCallBackContext {

    private WVResult result;

    public synchronized void success(WVResult result) {
        this.result = result;
    }

    /** The answer given, or null. */
    public synchronized WVResult getResult() {
        return result;
    }
}
