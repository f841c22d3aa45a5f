package com.ut.mini.crashhandler;

/**
 * Stand-in for the UT analytics SDK's crash listener type; UT's own crash handling is not part of
 * this stand-in, so nothing calls it.
 */
public interface IUTCrashCaughtListner {
}
