/*
 * Base fragment that tracks its network calls and cancels them when its view is destroyed. It also
 * turns changes of the user-visible hint into onBeforeShow and onBeforeHide hooks for subclasses.
 */
package com.alibaba.dt.cloudbi.base;

import android.support.v4.app.Fragment;

import com.alibaba.dt.util.network.util.NetworkTaskHelper;

import retrofit2.Call;

public abstract class BaseFragment extends Fragment {

  private NetworkTaskHelper mTaskHelper = new NetworkTaskHelper();
  private String mFragmentName;

  protected BaseFragment() {
  }

  protected final void addCancelabelRequestTask(Call<?> requestTask) {
    mTaskHelper.addCancelabelRequestTask(requestTask);
  }

  protected final void cancelAllPageRequest() {
    mTaskHelper.cancelAllRequestTask();
  }

  @Override
  public void onDestroyView() {
    // If the fragment is on screen when its view is torn down, the hide hook fires first, so a
    // subclass gets it even without a hint change; tracked requests are then cancelled before
    // super runs.
    if(isVisible() && getUserVisibleHint()) {
      onBeforeHide();
    }
    cancelAllPageRequest();
    super.onDestroyView();
  }

  protected void onBeforeShow() {
  }

  protected void onBeforeHide() {
  }

  public String getFragmentName() {
    return mFragmentName;
  }

  public void setFragmentName(String mDashboardName) {
    this.mFragmentName = mDashboardName;
  }


  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      //相当于Fragment的onResume
      onBeforeShow();
    } else {
      //相当于Fragment的onPause
      onBeforeHide();
    }
  }
}
