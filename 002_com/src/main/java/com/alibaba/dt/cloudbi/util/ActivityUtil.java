/*
 * Adds a fragment into the container view with the given id in one transaction; commit() only
 * schedules it, so the fragment is not attached on return.
 */
package com.alibaba.dt.cloudbi.util;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class ActivityUtil {

    public static void addFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, @IdRes int frameId) {
        fragmentManager.beginTransaction()
                .add(frameId, fragment)
                .commit();
    }

}
