/*
 * Declares a method-free interface whose single constant evaluates to String.class.
 */
package com.alibaba.dt.util.network.model;

import com.taobao.verify.Verifier;

public interface INetwork {
    // 始终为String.class，仅用于引用Verifier类
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
}
