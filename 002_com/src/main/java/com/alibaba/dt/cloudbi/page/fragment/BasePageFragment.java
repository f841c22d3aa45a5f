/*
 * Base for pages that load when shown. The first show calls init(), which forces a refresh, and
 * later shows request without forcing. Hiding the page or destroying its view cancels page
 * requests. requestData is empty here, and subclasses supply the loading.
 */
package com.alibaba.dt.cloudbi.page.fragment;

import com.alibaba.dt.cloudbi.base.BaseFragment;

public class BasePageFragment  extends BaseFragment {
    private static final String TAG = "BasePageFragment";

    /**
     * 是否页面第一次初始化
     */
    protected boolean isFirstTimeInit = true;

    public void init() {
        requestData(true);
    }

    /**
     * 是否忽略缓存刷新页面
     * @param forceUpdate
     */
    public void requestData(boolean forceUpdate) {

    }

    /**
     * 取消页面所有的网络请求
     */
    public void cancelRequest() {
        cancelAllPageRequest();
    }

    @Override
    protected void onBeforeShow() {
        if (isFirstTimeInit) {
            init();
            isFirstTimeInit = false;
        } else {
            requestData(false);
        }
    }

    @Override
    protected void onBeforeHide() {
        cancelRequest();
    }

    @Override
    public void onDestroyView() {
        cancelRequest();
        super.onDestroyView();
    }
}
