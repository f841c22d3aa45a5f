package com.alibaba.dt.cloudbi.mvp.view;

import com.alibaba.dt.cloudbi.mvp.presenter.BasePresenter;

/**
 * - MVP, the base of view
 */

public interface BaseView<T extends BasePresenter> {
    /**
     * Links the presenter to the view. DrawerPagePresenter calls this from its own constructor.
     */
    void setPresenter(T presenter);
}
