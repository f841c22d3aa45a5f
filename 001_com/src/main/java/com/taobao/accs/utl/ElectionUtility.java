/*
 * Declares an empty public class with no fields or methods.
 */
package com.taobao.accs.utl;

public class ElectionUtility {
}
