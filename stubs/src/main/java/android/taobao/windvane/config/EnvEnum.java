package android.taobao.windvane.config;

/**
 * Stand-in for WindVane's (the maker's web container) environments.
 */
public enum EnvEnum {
    ONLINE, PRE, DAILY
}
