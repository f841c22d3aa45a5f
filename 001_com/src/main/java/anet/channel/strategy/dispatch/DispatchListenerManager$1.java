/*
 * Declares a package-private class whose only member is a static Class field.
 */
package anet.channel.strategy.dispatch;

import com.taobao.verify.Verifier;

class DispatchListenerManager$1 {
    static Class _inject_field__ = !Boolean.FALSE.booleanValue() ? String.class : Verifier.class;
}
