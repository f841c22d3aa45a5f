package anet.channel.plugin;

/**
 * 拓展模块基类，所有拓展模块需继承该基类
 */
public class BasePlugin {

}
