package com.alibaba.dt.cloudbi.uikit.util;

/**
 * Dataapi util
 *
 */
public class DtDataApiUtil {

}
