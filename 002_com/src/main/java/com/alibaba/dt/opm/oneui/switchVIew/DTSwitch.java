/*
 * A switch view that forwards its three constructors to ShSwitchView without adding behaviour, so
 * it can be used under this package's name.
 */
package com.alibaba.dt.opm.oneui.switchVIew;

import android.content.Context;
import android.util.AttributeSet;

import com.sevenheaven.iosswitch.ShSwitchView;

/**
 * 开关  继承第三方库
 */
public class DTSwitch extends ShSwitchView
{
    public DTSwitch(Context context)
    {
        super(context);
    }

    public DTSwitch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DTSwitch(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


}
