/*
 * Parameter object for the MTOP namespace download: the uppercase fields name the API and its call
 * settings, and the namespace name and version are sent as inputs.
 */
package com.taobao.orange.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NameSpaceInputDO implements IMTOPDataObject {
    // 必选&API名
    public String API_NAME = "orange.querydata.downLoadNamespace";
    // 必选&版本号
    public String VERSION = "1.0";
    // 必选&是否需要登录态
    public boolean NEED_ECODE = false;
    // 必选&是否需要用户会话
    public boolean NEED_SESSION = false;
    //入参
    public String name = null;
    public String version = null;
}
