package com.ut.mini.core.sign;

/**
 * Signs the UT (analytics) log requests of an app key.
 */
public interface IUTRequestAuthentication {

    String getAppkey();

    /** null when the string can't be signed */
    String getSign(String toBeSignedStr);
}
