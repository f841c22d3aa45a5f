package android.taobao.windvane.monitor;

/**
 * Stand-in for WindVane's page monitor, which reports page performance to the maker's back end;
 * the stand-in reports nothing.
 */
public class WVMonitor {

    private static volatile boolean inited;

    public static void init() {
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }
}
