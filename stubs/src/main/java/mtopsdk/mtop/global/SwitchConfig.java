package mtopsdk.mtop.global;

/**
 * Stand-in for the mtop SDK's remote switches.
 */
public class SwitchConfig {

    private static final SwitchConfig INSTANCE = new SwitchConfig();

    private volatile boolean globalTlogUploadSwitchOpen = true;

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }

    public boolean isGlobalTlogUploadSwitchOpen() {
        return globalTlogUploadSwitchOpen;
    }

    public void setGlobalTlogUploadSwitchOpen(boolean open) {
        globalTlogUploadSwitchOpen = open;
    }
}
