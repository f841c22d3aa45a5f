package com.pnf;

/**
 * Stand-in for the marker class a decompiler left behind: the code calls
 * dex2jar0.mark(dex2jar0.isActive() ? 1 : 0), which does nothing.
 */
public class dex2jar0 {

    public static boolean isActive() {
        return false;
    }

    public static void mark(int flag) {
    }
}
