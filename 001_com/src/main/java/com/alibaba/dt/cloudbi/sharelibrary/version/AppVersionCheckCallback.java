package com.alibaba.dt.cloudbi.sharelibrary.version;

/**
 * 应用版本升级检查回调
 */
public interface AppVersionCheckCallback {
  /**
   * 执行应用升级检查
   *
   * @param background 是否后台检查
   * @param url        应用升级检查地址
   */
  void onAppVersionCheck(boolean background, String url);
}
