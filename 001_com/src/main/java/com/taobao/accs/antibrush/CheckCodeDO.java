package com.taobao.accs.antibrush;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The check the server asks for: the page the user passes it on.
 */
public class CheckCodeDO implements Serializable {

    public String checkPath;

    public boolean isValid() {
        return !TextUtils.isEmpty(checkPath);
    }

    @Override
    public String toString() {
        return "CheckCodeDO{checkPath=" + checkPath + "}";
    }
}
