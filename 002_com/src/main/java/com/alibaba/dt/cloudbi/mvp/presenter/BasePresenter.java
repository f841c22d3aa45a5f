package com.alibaba.dt.cloudbi.mvp.presenter;

/**
 * Presenter 的基类
 */

public interface BasePresenter {
}
