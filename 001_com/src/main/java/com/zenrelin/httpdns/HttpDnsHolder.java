/*
 * A static initializer sets _inject_field__ once, always to String.class.
 */
package com.zenrelin.httpdns;

import com.taobao.verify.Verifier;

class HttpDnsHolder {
	static Class<?> _inject_field__;
	static {
		_inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
	}
}
