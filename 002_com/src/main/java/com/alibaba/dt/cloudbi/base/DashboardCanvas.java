/*
 * Builds a dashboard from a DashboardBO by parsing its JSON component list, creating a UiComponent
 * for each entry and placing them on this FrameLayout by z-index. Top-filter components go into
 * the separate topFilter container; all others are kept in componentList, and when top filters
 * exist they move up to close the space the top panel took. As the filter listener, the canvas
 * forwards filter picks to the linked data components by id. As the selection listener, it clears
 * the selected state of every other component. setTopFilterView must be called before init for top
 * filters to be shown.
 */
package com.alibaba.dt.cloudbi.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardBO;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardComponentBO;
import com.alibaba.dt.cloudbi.uikit.base.BaseUiDataComponent;
import com.alibaba.dt.cloudbi.uikit.base.UiComponent;
import com.alibaba.dt.cloudbi.uikit.base.UiFilterComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.build.UiKitFactory;
import com.alibaba.dt.cloudbi.uikit.enums.UiFilterTypeEnum;
import com.alibaba.dt.cloudbi.uikit.topFilter.TopFilter;
import com.alibaba.dt.cloudbi.uikit.util.DtUiDimenUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.op.lang.util.collection.CompareUtil;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 数据大屏容器
 */
public class DashboardCanvas extends FrameLayout implements UiFilterComponent.OnSelectListener, UiComponent.OnComponentSelectListener {

  private String mProjectId;
  private String mDashboardId;
  /**
   * Only non-top-filter components, in rendering order at first, then re-sorted by top margin at
   * the end of init.
   */
  private List<UiComponent> componentList = new ArrayList<>();
  private ViewGroup topFilter;
  /**
   * Starts true, so top filters become visible during init unless setDashboardAuthed(false) was
   * called earlier.
   */
  private boolean mDashboardAuthed = true;


  public DashboardCanvas(Context context) {
    super(context);
  }

  public DashboardCanvas(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  public DashboardCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setTopFilterView(ViewGroup view) {
    topFilter = view;
  }

  public void setDashboardAuthed(boolean authed) {
    mDashboardAuthed = authed;
    if(topFilter != null) {
      // The container is shown only when authorised and holding at least one filter view, so an
      // empty container stays hidden even when authorised.
      topFilter.setVisibility(authed &&topFilter.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
  }

  public List<UiComponent> getUiComponents(String ... linkIdList) {
    List<UiComponent> result;
    if(linkIdList == null || linkIdList.length == 0) {
      // With no ids the live componentList itself is returned, not a copy; with ids, each match is
      // added once per id given, so a repeated id yields its components twice.
      result = componentList;
    } else {
      result = new ArrayList<>();
      for(String linkId: linkIdList) {
        if(linkId != null) {
          for(UiComponent c: componentList) {
            if(c != null && CompareUtil.isEqual(linkId, c.getComponentId())) {
              result.add(c);
            }
          }
        }
      }
    }
    return result;
  }

  public void init(@NonNull DashboardBO data) {
    mProjectId = data.projectId;
    mDashboardId = data.dashboardId;
    // Each entry's own content string is parsed again into viewStyle, which the z-index sort and
    // the factory read.
    List<DashboardComponentBO> views = JSON.parseArray(data.content, DashboardComponentBO.class);
    if(views != null) {
      for(DashboardComponentBO cBo: views) {
        cBo.viewStyle = JSON.parseObject(cBo.content, BaseUiComponentBO.class);
      }
      Collections.sort(views, new Comparator<DashboardComponentBO>() {
        @Override
        public int compare(DashboardComponentBO lhs, DashboardComponentBO rhs) {
          // A null zIndex is written back as 0 on the BO, so unset entries rank with zero; the
          // stable sort keeps JSON order among equal values.
          if(lhs.viewStyle.zIndex ==null) {
            lhs.viewStyle.zIndex = 0;
          }
          if(rhs.viewStyle.zIndex ==null) {
            rhs.viewStyle.zIndex = 0;
          }
          return lhs.viewStyle.zIndex > rhs.viewStyle.zIndex ? 1 : lhs.viewStyle.zIndex < rhs.viewStyle.zIndex ? -1 : 0;
        }
      });
      boolean hasTopFilter = false;
      int maxTopFilterNum = 0;
      for(DashboardComponentBO cBo: views) {
        UiComponent component = UiKitFactory.getUiComponent(getContext(), cBo);
        if(component != null) {
          component.setOnComponentSelectListener(this);
          // Top filters live in the topFilter container and never enter componentList or this
          // canvas.
          if(component instanceof TopFilter) {
            ((TopFilter)component).setOnFilterSelectListener(this);
            hasTopFilter = true;
            int topFilterNum = ((TopFilter) component).getFilterNumber();
            if(topFilterNum > 0 && topFilter != null) {
              if(mDashboardAuthed) {
                topFilter.setVisibility(View.VISIBLE);
              }
              // With no container set, the top filter is created and wired but never shown.
              topFilter.addView(component.getUiRootView());
            }
            if(topFilterNum > maxTopFilterNum) {
              maxTopFilterNum = topFilterNum;
            }
          } else {
            // Filters placed on the canvas route their picks to the components they link.
            if(component instanceof UiFilterComponent) {
              ((UiFilterComponent)component).setOnSelectListener(this);
            }
            componentList.add(component);
            addView(component.getUiRootView());
          }
        }
      }
      // The shift applies only when a top filter exists and there are canvas components; the panel
      // is 55px of design size if any top filter has filters, else 60px.
      if(hasTopFilter && !componentList.isEmpty()) {
        int topPanelHeight;
        if(maxTopFilterNum > 0) {
          topPanelHeight = DtUiDimenUtil.convertPcSizeToPhonePx(getContext(), "55px");
        } else {
          topPanelHeight = DtUiDimenUtil.convertPcSizeToPhonePx(getContext(), "60px");
        }
        for(UiComponent item: componentList) {
          if(item != null && !(item instanceof TopFilter)) {
            ViewGroup.LayoutParams layoutParams = item.getUiRootView().getLayoutParams();
            if(layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
              FrameLayout.LayoutParams marginLayoutParam = (FrameLayout.LayoutParams) layoutParams;
              // Example: with a converted panel height of 40px, a top margin of 100 becomes 60 and
              // a margin of 30 is clamped to 0.
              marginLayoutParam.topMargin = Math.max(0, marginLayoutParam.topMargin - topPanelHeight);
            }
          }
        }
      }
      // Runs after all views are added, so it changes the order of componentList only, not the
      // drawing order.
      Collections.sort(componentList, new Comparator<UiComponent>() {
        @Override
        public int compare(UiComponent lhs, UiComponent rhs) {
          View lhsView = lhs.getUiRootView();
          View rhsView = rhs.getUiRootView();
          ViewGroup.MarginLayoutParams lhsP = (ViewGroup.MarginLayoutParams) lhsView.getLayoutParams();
          ViewGroup.MarginLayoutParams rhsP = (ViewGroup.MarginLayoutParams) rhsView.getLayoutParams();
          return lhsP.topMargin > rhsP.topMargin ? 1 : lhsP.topMargin < rhsP.topMargin ? -1 : 0;
        }
      });
    } else {
      // A null parse result shows the no-data layout in place of components.
      View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_no_data, this, false);
      view.setVisibility(View.VISIBLE);
      addView(view);
    }
  }

  @Override
  public void onValueSelected(String filterId, UiFilterConfigBO config, List<String> bindsOrLinkList, UiFilterTypeEnum operCode, String[] idsOrValues, String[] names) {
    if(bindsOrLinkList != null && !bindsOrLinkList.isEmpty()) {
      for (String link : bindsOrLinkList) {
        if (link != null) {
          // The first '-' splits the link: "c1-f2" targets component c1 with filter f2, "c1" or
          // "c1-" falls back to filterId, and "-f2" has an empty component id and is skipped.
          int seperator = link.indexOf('-');
          String componentId = null, fid = null;
          if (seperator >= 0) {
            componentId = link.substring(0, seperator);
            fid = link.substring(seperator + 1);
          } else {
            componentId = link;
          }
          if(!StringUtil.isEmpty(componentId)) {
            if(StringUtil.isEmpty(fid)) {
              fid = filterId;
            }
            for(UiComponent c: componentList) {
              if(c != null && CompareUtil.isEqual(componentId, c.getComponentId()) && c instanceof BaseUiDataComponent) {
                ((BaseUiDataComponent)c).updateFilterValue(fid,config,operCode, idsOrValues, names);
              }
            }
          }
        }
      }
    }
  }

  @Override
  public void onComponentSelected(UiComponent component) {
    if(componentList != null) {
      for(UiComponent item: componentList) {
        // Compared by reference; the chosen component keeps its state and every other one is
        // reset.
        if(item != component) {
          item.resetUnSelected();
        }
      }
    }
  }
}
