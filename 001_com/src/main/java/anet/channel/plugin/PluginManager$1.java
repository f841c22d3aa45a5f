/*
 * Holds one static field whose condition is always true, so its value is String.class.
 */
package anet.channel.plugin;

import com.taobao.verify.Verifier;

class PluginManager$1 {
    static Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
}
