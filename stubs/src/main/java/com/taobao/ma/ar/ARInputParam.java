package com.taobao.ma.ar;

/**
 * Stand-in for the Ma SDK's Gen3 marker detection input; no caller sets any of it.
 */
public class ARInputParam {
}
