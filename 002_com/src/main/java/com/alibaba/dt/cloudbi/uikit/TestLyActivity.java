/*
 * Builds a single KPI component in "progress" style, "bar-horizontal" variant, with three gallery
 * items and adds it to a FrameLayout. It uses the same layout and container id as TestActivity. As
 * there, the KPI object goes into a DashboardComponentBO twice, as a fastjson string in content
 * and as the object in viewStyle, and UiKitFactory turns the wrapper into the UiComponent whose
 * root view is shown.
 */
package com.alibaba.dt.cloudbi.uikit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardComponentBO;
import com.alibaba.dt.cloudbi.uikit.base.UiComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.kpi.UiKpiBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.kpi.UiKpiItemBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.text.UiTextBO;
import com.alibaba.dt.cloudbi.uikit.build.UiKitFactory;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class TestLyActivity extends Activity {
  /**
   * Assigned in onCreate; the add methods depend on it being set first.
   */
  private FrameLayout mContainer;

  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    setContentView( R.layout.activity_test );
    // Cast and null behaviour are the same as in TestActivity, since this reuses the same layout
    // and id.
    mContainer = (FrameLayout) findViewById( R.id.layout_content22 );
    addKpi();
  }

  private void addKpi() {
    UiKpiBO uiKpiBO = new UiKpiBO();
    uiKpiBO.type = "progress";
    // The box is 320 px wide and runs from top 5 to 805.
    uiKpiBO.height = "800px";
    uiKpiBO.width = "320px";
    uiKpiBO.left = "0px";
    uiKpiBO.top = "5px";
    uiKpiBO.progressType = "bar-horizontal";
    uiKpiBO.background = "#eeeeee";

    // An ArrayList keeps insertion order, so content lists pv1, pv2, pv3 in that order. The target
    // values are 0.75, 1.25 and 0.5, all kept as strings.
    uiKpiBO.progressGallery = new ArrayList<>();
    UiKpiItemBO uiKpiItemBO1 = new UiKpiItemBO();
    uiKpiItemBO1.targetValue = "0.75";
    uiKpiItemBO1.indicatorText = "1";
    uiKpiItemBO1.indicatorKeyName = "pv1";
    uiKpiBO.progressGallery.add( uiKpiItemBO1 );

    UiKpiItemBO uiKpiItemBO2 = new UiKpiItemBO();
    uiKpiItemBO2.targetValue = "1.25";
    uiKpiItemBO2.indicatorText = "2";
    uiKpiItemBO2.indicatorKeyName = "pv2";
    uiKpiBO.progressGallery.add( uiKpiItemBO2 );

    UiKpiItemBO uiKpiItemBO3 = new UiKpiItemBO();
    uiKpiItemBO3.targetValue = "0.5";
    uiKpiItemBO3.indicatorText = "3";
    uiKpiItemBO3.indicatorKeyName = "pv3";
    uiKpiBO.progressGallery.add( uiKpiItemBO3 );

    DashboardComponentBO dashboardComponentBO = new DashboardComponentBO();
    dashboardComponentBO.content = JSON.toJSONString( uiKpiBO );
    dashboardComponentBO.viewStyle = uiKpiBO;
    // The factory receives the activity as its Context.
    UiComponent uiComponent = UiKitFactory.getUiComponent( this, dashboardComponentBO );
    mContainer.addView( uiComponent.getUiRootView() );
  }

  /**
   * Places a 310×170 px text block at left 5, top 105, which falls inside the KPI box's 5 to 805
   * span.
   */
  private void addText() {
    UiTextBO uiKpiBO = new UiTextBO();
    uiKpiBO.height = "170px";
    uiKpiBO.width = "310px";
    uiKpiBO.left = "5px";
    uiKpiBO.top = "105px";
    uiKpiBO.type = "text";
    uiKpiBO.background = "#eeeeee";
    uiKpiBO.content = "<blockquote>\n<p><span style=\"font-size:36px\"><span style=\"font-family:微软雅黑;\">TITLE</span></span></p>\n\n<p><span style=\"font-size:36px;\"><span style=\"font-family:微软雅黑;\">s'fs<span style=\"color:#FF0000;\">'fa'ss'fa's'fs'fa's'f'ls'fa's'f'l's撒发</span>顺丰<strong><em>历史</em></strong></span></span></p>\n</blockquote>\n\n<p><span style=\"font-size:16px;\">sf撒<u>旦法</u></span><u>&nbsp;</u></p>\n\n<p><s>asdasdad</s><u>a&nbsp;</u></p>\n";

    DashboardComponentBO dashboardComponentBO = new DashboardComponentBO();
    dashboardComponentBO.content = JSON.toJSONString( uiKpiBO );
    dashboardComponentBO.viewStyle = uiKpiBO;
    UiComponent uiComponent = UiKitFactory.getUiComponent( this, dashboardComponentBO );
    mContainer.addView( uiComponent.getUiRootView() );
  }



}
