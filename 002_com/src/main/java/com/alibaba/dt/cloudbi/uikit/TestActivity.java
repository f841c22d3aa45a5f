/*
 * Builds seven dashboard widgets by hand (a table, a checkbox-list filter, a radio-list filter, a
 * number filter, a date filter, a rich-text block and a line) and stacks them in one FrameLayout.
 * Each add method fills a style object with px-string size and position, then wraps it in a
 * DashboardComponentBO. The wrapper carries the object twice: as a fastjson string in content and
 * as the object itself in viewStyle. UiKitFactory.getUiComponent turns the wrapper into a
 * UiComponent, whose root view is added to the shared container.
 */
package com.alibaba.dt.cloudbi.uikit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardComponentBO;
import com.alibaba.dt.cloudbi.uikit.base.UiComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiCheckboxFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiCheckboxListFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiDateFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiDateFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiNumberFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiNumberFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiRatioFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiRatioListFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.line.UiLineBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.table.UiTableBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.text.UiTextBO;
import com.alibaba.dt.cloudbi.uikit.build.UiKitFactory;
import com.alibaba.dt.cloudbi.uikit.enums.UiComponentEnum;
import com.alibaba.dt.cloudbi.uikit.enums.UiFilterTypeEnum;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class TestActivity extends Activity {
  /**
   * Shared by every add method; it must be assigned in onCreate before any of them runs.
   */
  private FrameLayout mContainer;

  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    setContentView( R.layout.activity_test );
    // The cast assumes the view with this id is a FrameLayout; if the id is absent, findViewById
    // returns null and the first addView throws a NullPointerException.
    mContainer = (FrameLayout) findViewById( R.id.layout_content22 );
    // Children are added in this call order, and a FrameLayout draws later children above earlier
    // ones. The table spans top 200 to 400 and the text spans 105 to 275, so the text covers part
    // of the table.
    addTable();
    addCheckboxListFilter();
    addRatioListFilter();
    addNumberFilter();
    addDateFilter();
    addText();
    addLine();
  }


  /**
   * The end point (251, 24) equals the box's width and height, so the line runs corner to corner
   * across its 251×24 px box. The box starts at top 429, below the table's bottom edge at 400.
   */
  private void addLine() {
    UiLineBO uiLineBO = new UiLineBO();
    uiLineBO.height = "24px";
    uiLineBO.width = "251px";
    uiLineBO.left = "17px";
    uiLineBO.top = "429px";
    uiLineBO.type = "line";
    uiLineBO.stroke = "#000000";
    uiLineBO.strokeWidth = "1px";
    uiLineBO.x1 = "0";
    uiLineBO.y1 = "0";
    uiLineBO.x2 = "251";
    uiLineBO.y2 = "24";

    DashboardComponentBO dashboardComponentBO = new DashboardComponentBO();
    // toJSONString takes a snapshot now, while viewStyle keeps the live object, so later edits to
    // uiLineBO would reach viewStyle but not content.
    dashboardComponentBO.content = JSON.toJSONString( uiLineBO );
    dashboardComponentBO.viewStyle = uiLineBO;
    UiComponent uiComponent = UiKitFactory.getUiComponent( this, dashboardComponentBO );
    mContainer.addView( uiComponent.getUiRootView() );
  }

  private void addText() {
    UiTextBO uiKpiBO = new UiTextBO();
    uiKpiBO.height = "170px";
    uiKpiBO.width = "310px";
    uiKpiBO.left = "5px";
    uiKpiBO.top = "105px";
    uiKpiBO.type = "text";
    uiKpiBO.background = "#eeeeee";
    // HTML markup with inline font-size, colour, bold, italic, underline, strike-through and
    // &nbsp; entities; fastjson escapes its quotes and newlines when it builds content.
    uiKpiBO.content = "<blockquote>\n<p><span style=\"font-size:36px\"><span style=\"font-family:微软雅黑;\">TITLE</span></span></p>\n\n<p><span style=\"font-size:36px;\"><span style=\"font-family:微软雅黑;\">s'fs<span style=\"color:#FF0000;\">'fa'ss'fa's'fs'fa's'f'ls'fa's'f'l's撒发</span>顺丰<strong><em>历史</em></strong></span></span></p>\n</blockquote>\n\n<p><span style=\"font-size:16px;\">sf撒<u>旦法</u></span><u>&nbsp;</u></p>\n\n<p><s>asdasdad</s><u>a&nbsp;</u></p>\n";

    DashboardComponentBO dashboardComponentBO = new DashboardComponentBO();
    dashboardComponentBO.content = JSON.toJSONString( uiKpiBO );
    dashboardComponentBO.viewStyle = uiKpiBO;
    UiComponent uiComponent = UiKitFactory.getUiComponent( this, dashboardComponentBO );
    mContainer.addView( uiComponent.getUiRootView() );
  }

  /**
   * The radio-list config holds a single id and a single value string, where the checkbox config
   * holds lists.
   */
  private void addRatioListFilter() {
    UiRatioListFilterBO uiFilter = new UiRatioListFilterBO();
    uiFilter.height = "40px";
    uiFilter.width = "100px";
    uiFilter.left = "5px";
    uiFilter.top = "5px";
    uiFilter.type = UiComponentEnum.CHAR_RATIO_SELECTOR.type;
    uiFilter.config = new UiRatioFilterConfigBO();
    uiFilter.config.pid = "23123";
    uiFilter.config.id = "12322";
    uiFilter.config.v = "下拉选中的内容";
    uiFilter.name = "地区";


    DashboardComponentBO dashboardComponentBO = new DashboardComponentBO();
    dashboardComponentBO.content = JSON.toJSONString( uiFilter );
    dashboardComponentBO.viewStyle = uiFilter;
    UiComponent uiComponent = UiKitFactory.getUiComponent( this, dashboardComponentBO );
    mContainer.addView( uiComponent.getUiRootView() );
  }

  /**
   * Sits at top 50, just under the radio filter, which spans 5 to 45, leaving a 5 px gap.
   */
  private void addCheckboxListFilter() {
    UiCheckboxListFilterBO uiFilter = new UiCheckboxListFilterBO();
    uiFilter.height = "40px";
    uiFilter.width = "100px";
    uiFilter.left = "5px";
    uiFilter.top = "50px";
    uiFilter.type = UiComponentEnum.CHAR_CHECKBOX_SELECTOR.type;
    uiFilter.config = new UiCheckboxFilterConfigBO();
    uiFilter.config.pid = "23123";
    // Each list is sized for, and given, exactly one entry.
    uiFilter.config.id = new ArrayList<>( 1 );
    uiFilter.config.id.add( "12322" );
    uiFilter.config.v = new ArrayList<>( 1 );
    uiFilter.config.v.add( "下拉选中的内容" );
    uiFilter.name = "地区";


    DashboardComponentBO dashboardComponentBO = new DashboardComponentBO();
    dashboardComponentBO.content = JSON.toJSONString( uiFilter );
    dashboardComponentBO.viewStyle = uiFilter;
    UiComponent uiComponent = UiKitFactory.getUiComponent( this, dashboardComponentBO );
    mContainer.addView( uiComponent.getUiRootView() );
  }

  /**
   * Here id is set on the filter object itself, not on its config as in the list filters.
   */
  private void addNumberFilter() {
    UiNumberFilterBO uiFilter = new UiNumberFilterBO();
    uiFilter.height = "40px";
    uiFilter.width = "100px";
    // Left 115 is the radio filter's left 5 plus its width 100 plus a 10 px gap.
    uiFilter.left = "115px";
    uiFilter.top = "5px";
    uiFilter.type = UiComponentEnum.NUMBER_SELECTOR.type;
    uiFilter.config = new UiNumberFilterConfigBO();
    uiFilter.id = "23123";
    // The operator comes from the enum's operator code, and v carries one numeric value as a
    // string.
    uiFilter.config.oper = UiFilterTypeEnum.NUMBER_BETWEEN.mOperatorCode;
    uiFilter.config.v = new ArrayList<>( 1 );
    uiFilter.config.v.add( "1223" );
    uiFilter.name = "地区";


    DashboardComponentBO dashboardComponentBO = new DashboardComponentBO();
    dashboardComponentBO.content = JSON.toJSONString( uiFilter );
    dashboardComponentBO.viewStyle = uiFilter;
    UiComponent uiComponent = UiKitFactory.getUiComponent( this, dashboardComponentBO );
    mContainer.addView( uiComponent.getUiRootView() );
  }

  private void addDateFilter() {
    UiDateFilterBO uiFilter = new UiDateFilterBO();
    uiFilter.height = "40px";
    uiFilter.width = "100px";
    // Left 215 is the number filter's left 115 plus its width 100, so the two boxes touch with no
    // gap.
    uiFilter.left = "215px";
    uiFilter.top = "5px";
    // Given as a literal string, unlike the other filters, which read their type from
    // UiComponentEnum.
    uiFilter.type = "select.date";
    uiFilter.config = new UiDateFilterConfigBO();
    uiFilter.id = "23123";
    // Config sets a "day" period, an "EQUAL" operator, a "FIXED" type and a one-item values list
    // holding a date string.
    uiFilter.config.periodLabel = "day";
    uiFilter.config.operator = "EQUAL";
    uiFilter.config.type = "FIXED";
    uiFilter.config.values = new ArrayList<>( );
    uiFilter.config.values.add( "2016-08-02" );
    uiFilter.name = "地区";


    DashboardComponentBO dashboardComponentBO = new DashboardComponentBO();
    dashboardComponentBO.content = JSON.toJSONString( uiFilter );
    dashboardComponentBO.viewStyle = uiFilter;
    UiComponent uiComponent = UiKitFactory.getUiComponent( this, dashboardComponentBO );
    mContainer.addView( uiComponent.getUiRootView() );
  }

  private void addTable() {
    UiTableBO uiKpiBO = new UiTableBO();
    uiKpiBO.height = "200px";
    uiKpiBO.width = "300px";
    uiKpiBO.left = "10px";
    uiKpiBO.top = "200px";
    uiKpiBO.type = "table";
    // Row freezing is a boolean flag, while column freezing takes a count, here 2.
    uiKpiBO.freezeRow = true;
    uiKpiBO.freezeColumnNum = 2;
    uiKpiBO.name = "表格";

    DashboardComponentBO dashboardComponentBO = new DashboardComponentBO();
    dashboardComponentBO.content = JSON.toJSONString( uiKpiBO );
    dashboardComponentBO.viewStyle = uiKpiBO;
    UiComponent uiComponent = UiKitFactory.getUiComponent( this, dashboardComponentBO );
    mContainer.addView( uiComponent.getUiRootView() );
  }


}
