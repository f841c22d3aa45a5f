package com.taobao.verify;

/**
 * Stand-in for the class-verification marker that a build tool injected into many classes. The
 * code only names this class (String.valueOf(Verifier.class), _inject_field__), so it is empty.
 */
public class Verifier {
}
