package android.taobao.windvane.jsbridge.api;

/**
 * Stand-in for WindVane's built-in jsbridge APIs; the stand-in has none to register.
 */
public class WVAPI {

    private static volatile boolean setUp;

    public static void setup() {
        setUp = true;
    }

    public static boolean isSetUp() {
        return setUp;
    }
}
