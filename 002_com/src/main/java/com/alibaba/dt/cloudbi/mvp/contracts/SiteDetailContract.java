/*
 * Pairs the site detail page's view with its presenter. The view takes its presenter via
 * setPresenter and shows the title and shortcut page, while the presenter refreshes tab data and
 * picks the shown tab by position.
 */
package com.alibaba.dt.cloudbi.mvp.contracts;

import com.alibaba.dt.cloudbi.mvp.presenter.BasePresenter;
import com.alibaba.dt.cloudbi.mvp.view.BaseView;

/**
 * 站点详情页的 Contract
 */
public interface SiteDetailContract {

    interface View extends BaseView<Presenter> {
        /**
         * 设置页面标题
         * @param title
         */
        void setPageTitle(String title);

        /**
         * 显示快捷页
         */
        void showShortCutPage();

        /**
         * 隐藏快捷页
         */
        void hideShortCutPage();
    }

    interface Presenter extends BasePresenter {
        /**
         * 更新页签数据
         */
        void syncData();

        /**
         * 切换显示页签
         * @param position
         */
        void setShowingFragment(int position);

    }
}
