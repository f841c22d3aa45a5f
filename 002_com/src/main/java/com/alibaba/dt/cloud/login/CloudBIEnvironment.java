/*
 * Environment choice that CloudBILoginSDK maps onto each login library's own environment.
 */
package com.alibaba.dt.cloud.login;

public enum CloudBIEnvironment {
    DAILY,ONLINE, PRE
}
