/*
 * Plain holder pairing a text color with a text size, both ints.
 */
package com.ali.user.mobile.common.api;

public class TextStyle{
    public int textColor;
    public int textSize;
}
