/*
 * Presenter for drawer navigation that wires itself to its view during construction.
 */
package com.alibaba.dt.cloudbi.mvp.presenter;

import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.mvp.contracts.NavigatorContract;

/**
 * 抽屉导航对应的 Presenter
 */

public class DrawerPagePresenter implements NavigatorContract.Presenter {
    private NavigatorContract.View mView;
    public DrawerPagePresenter(@NonNull NavigatorContract.View view) {
        mView = view;

        // The view gets this presenter first and is then told to build fragments and refresh user
        // info, so it must accept these calls during construction.
        mView.setPresenter(this);

        mView.initFragment();
        mView.updateUserInfo();
    }

    @Override
    public void performClick(@NonNull String itemName) {

    }

    @Override
    public void logOut() {

    }
}
