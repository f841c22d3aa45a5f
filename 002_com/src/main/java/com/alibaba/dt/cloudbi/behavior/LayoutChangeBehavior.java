/*
 * Keeps the child's top and bottom margins equal to the visible parts of an AppBarLayout above it
 * and a BottomNavigator below it, so the child fills only the space the bars leave.
 * CoordinatorLayout calls onDependentViewChanged whenever either bar moves or resizes.
 */
package com.alibaba.dt.cloudbi.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.dt.cloudbi.site.component.BottomNavigator;

public class LayoutChangeBehavior extends CoordinatorLayout.Behavior<View> {
    private static final String TAG = "LayoutChangeBehavior";
    public LayoutChangeBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        //分别判断是否是AppBarLayout子View的变化和第二个子View的变化
        return dependency instanceof AppBarLayout || dependency instanceof BottomNavigator;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // 找到Toolbar，只计算Toolbar在屏幕上的高度
        if (dependency instanceof AppBarLayout) {
            // Visible height is full height minus the bar's shift. For example, a 56 px bar
            // translated by -20 px leaves a 36 px margin. Math.abs lets one formula serve a bar
            // shifted either way.
            clp.topMargin = (int) (dependency.getHeight() - Math.abs(ViewCompat.getTranslationY(dependency)));
        }
        if (dependency instanceof BottomNavigator) {
            clp.bottomMargin = (int) (dependency.getHeight() - Math.abs(ViewCompat.getTranslationY(dependency)));
        }
        // Setting the params again applies the new margins. Returning true reports that the child
        // changed.
        child.setLayoutParams(clp);
        return true;
    }

}
