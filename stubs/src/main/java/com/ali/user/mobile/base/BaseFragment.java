// Stand-in for the login SDK's base fragment: its host screen and fragment manager, and the
// afterViews step the screens call once their views are bound.
package com.ali.user.mobile.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class BaseFragment extends Fragment {
    protected BaseFragmentActivity mAttachedActivity;
    protected FragmentManager mFragmentManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAttachedActivity = (BaseFragmentActivity) activity;
        mFragmentManager = getFragmentManager();
    }

    protected void afterViews() {
    }
}
