package anet.channel.entity;

import anet.channel.strategy.StrategyResultParser;

/**
 * 连接类型: the protocol of a connection strategy, named by the dispatch server's aisles ("http",
 * "https", "spdy", "cdn" = SPDY over TLS at a CDN, "accs"). One instance per protocol, so types
 * compare by identity.
 */
public final class ConnType {

    public static final ConnType HTTP = new ConnType("http", false, false, false);
    public static final ConnType HTTPS = new ConnType("https", false, true, false);
    public static final ConnType SPDY = new ConnType("spdy", true, false, false);
    public static final ConnType CDN = new ConnType("cdn", true, true, true);
    public static final ConnType ACCS = new ConnType("accs", true, true, false);

    /** tnet connection kinds */
    public static final int TNET_PLAIN = 0;
    public static final int TNET_SSL = 1;

    private final String name;
    private final boolean spdy;
    private final boolean ssl;
    private final boolean cdn;

    private ConnType(String name, boolean spdy, boolean ssl, boolean cdn) {
        this.name = name;
        this.spdy = spdy;
        this.ssl = ssl;
        this.cdn = cdn;
    }

    /** The type of an aisles entry; null for a protocol this SDK does not speak. */
    public static ConnType valueOf(StrategyResultParser.Aisles aisles) {
        return aisles == null ? null : valueOf(aisles.protocol);
    }

    public static ConnType valueOf(String protocol) {
        if (protocol == null) {
            return null;
        }
        for (ConnType t : new ConnType[]{HTTP, HTTPS, SPDY, CDN, ACCS}) {
            if (t.name.equalsIgnoreCase(protocol)) {
                return t;
            }
        }
        return null;
    }

    public boolean isSpdy() {
        return spdy;
    }

    public boolean isSSL() {
        return ssl;
    }

    public boolean isCdn() {
        return cdn;
    }

    public int getTnetConType() {
        return ssl ? TNET_SSL : TNET_PLAIN;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
