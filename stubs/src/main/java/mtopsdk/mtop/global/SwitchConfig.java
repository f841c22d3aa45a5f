package mtopsdk.mtop.global;

/**
 * Stand-in for the mtop SDK's remote switches.
 */
public class SwitchConfig {

    private static final SwitchConfig INSTANCE = new SwitchConfig();

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }

    public boolean isGlobalTlogUploadSwitchOpen() {
        return true;
    }
}
