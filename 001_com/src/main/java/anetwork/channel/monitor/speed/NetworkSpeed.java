package anetwork.channel.monitor.speed;

/**
 * 网络速度等级, with the code kept in the speed model's preferences.
 */
public enum NetworkSpeed {
    Slow(1), Fast(5);

    private final int code;

    NetworkSpeed(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Unknown codes give Fast. */
    public static NetworkSpeed valueOfCode(int code) {
        return code == Slow.code ? Slow : Fast;
    }
}
