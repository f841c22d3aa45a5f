/*
 * Maps plugin tags to the classes that PluginManager instantiates on first use. MOCK has a tag but
 * no entry, so that plugin exists only if it is registered.
 */
package anet.channel.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件配置声明类  拓展插件需要采用以下方式进行声明
 *
 */
public class PluginConfig {
    /**
     * 失败恢复模块
     */
    public static final String FAIL_OVER = "Failover";
    /**
     * 本地DNS模块
     */
    public static final String LOCAL_DNS = "LocalDns";
    /**
     * mock数据模块 内部自用
     */
    public static final String MOCK = "Mock";


    static final Map<String, Class<? extends BasePlugin>> pluginConfig = new HashMap<>();
    static {
        pluginConfig.put(FAIL_OVER, FailOverPlugin.class);
        pluginConfig.put(LOCAL_DNS, LocalDnsPlugin.class);
    }

    private PluginConfig() {
    }
}
