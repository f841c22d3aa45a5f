package android.taobao.windvane.monitor;

/**
 * Stand-in for WindVane's page monitor, which reports page performance to the maker's back end;
 * the stand-in reports nothing.
 */
public class WVMonitor {

    public static void init() {
    }
}
