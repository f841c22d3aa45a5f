package android.taobao.windvane.jsbridge.api;

/**
 * Stand-in for WindVane's built-in jsbridge APIs; the stand-in has none to register.
 */
public class WVAPI {

    public static void setup() {
    }
}
