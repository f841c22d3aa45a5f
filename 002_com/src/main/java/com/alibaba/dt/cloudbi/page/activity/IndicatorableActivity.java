/*
 * Lets an activity expose its CircleIndicator through this interface.
 */
package com.alibaba.dt.cloudbi.page.activity;

import me.relex.circleindicator.CircleIndicator;

public interface IndicatorableActivity {
    CircleIndicator getIndicator();
}
