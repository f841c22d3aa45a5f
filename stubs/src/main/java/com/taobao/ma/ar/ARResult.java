package com.taobao.ma.ar;

/**
 * Stand-in for the Ma SDK's Gen3 marker detection result; no caller reads any of it.
 */
public class ARResult {
}
