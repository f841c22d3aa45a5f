/*
 * Pairs a drawer-navigation view with its presenter. The view receives the presenter through
 * setPresenter and handles fragments and user info, while the presenter takes item clicks and log
 * out.
 */
package com.alibaba.dt.cloudbi.mvp.contracts;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.mvp.presenter.BasePresenter;
import com.alibaba.dt.cloudbi.mvp.view.BaseView;

/**
 * 抽屉式导航的 Contract
 */

public interface NavigatorContract {
    interface View extends BaseView<Presenter> {

        /**
         * 初始化 fragment
         */
        void initFragment();

        /**
         * 展示指定页
         */
        void switchFragment(@IdRes int fragmentId);

        /**
         * 更新用户信息
         */
        void updateUserInfo();
    }

    interface Presenter extends BasePresenter {


        /**
         * 进行某项操作
         *
         * @param itemName 指定操作项目名字
         */
        void performClick(@NonNull String itemName);

        void logOut();
    }
}
