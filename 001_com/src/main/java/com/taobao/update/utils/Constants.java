/*
 * Shared string keys and values for the update module, such as message, result and error field
 * names.
 */
package com.taobao.update.utils;

import com.taobao.verify.Verifier;

public interface Constants {

    String HAS_APk_UPDATE = "hasApkUpdate";
    String UPDATE_MESSAGE_NAME = "app_update_msg";
    String BIZ_ID = "update";
    String BACKGROUND = "background";
    String SUCCESS = "success";
    String ERROR_CODE = "errorCode";
    String ERROR_MSG = "errorMsg";

    String BUNDLE_UPDATE_URL = "testBundleUpdateUrl";
    /**
     * Always String.class, since the condition is a constant true.
     */
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
}
