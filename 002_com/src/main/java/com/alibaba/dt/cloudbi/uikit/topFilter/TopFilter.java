/*
 * Builds a horizontal strip of filter controls from a list of condition JSON objects, shown one at
 * a time in a ViewPager with back and forward arrows. initView clears and refills the filter list
 * shared with FilterAdapter, then notifies the adapter so the pages are rebuilt. Date conditions
 * are normalised first: the type is upper-cased, the period label is filled in, and an operator
 * and value list are derived from begin and end fields. Each created filter reports selections
 * back to this object, which forwards them to the listener set through setOnFilterSelectListener.
 */
package com.alibaba.dt.cloudbi.uikit.topFilter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.base.BaseUiComponent;
import com.alibaba.dt.cloudbi.uikit.base.UiFilterComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiDateFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiDateFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.topFilter.UiTopFilterBO;
import com.alibaba.dt.cloudbi.uikit.build.UiKitFactory;
import com.alibaba.dt.cloudbi.uikit.enums.UiComponentEnum;
import com.alibaba.dt.cloudbi.uikit.enums.UiFilterTypeEnum;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.enums.PeriodLabelEnum;
import com.alibaba.dt.cloudbi.uikit.util.DtUiDimenUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * TopFilter
 */
public class TopFilter extends BaseUiComponent<UiTopFilterBO> implements View.OnClickListener, UiFilterComponent.OnSelectListener {
    private final Context mContext;
    private final ViewPager mViewpager;
    private final FilterAdapter mAdapter;
    /**
     * The same list instance is given to mAdapter, so changes made here are what the pager shows
     * after notifyDataSetChanged.
     */
    private final List<UiFilterComponent> mFilterList;
    private final TextView back;
    private final TextView forward;
    private final ViewGroup mRootView;
    /**
     * Optional. When it is null, selections are dropped.
     */
    private UiFilterComponent.OnSelectListener mOnFilterSelectListener;

    public TopFilter(@NonNull Context context) {
        mContext = context;
        this.mFilterList = new ArrayList<>(5);
        this.mAdapter = new FilterAdapter(mFilterList);

        mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.top_filter_layout, null);
        this.mViewpager = (ViewPager) mRootView.findViewById(R.id.top_filter_viewpager);
        mViewpager.setAdapter(mAdapter);

        this.back = (TextView) mRootView.findViewById(R.id.top_filter_back);
        this.forward = (TextView) mRootView.findViewById(R.id.top_filter_forward);

        back.setOnClickListener(this);
        forward.setOnClickListener(this);
    }

    @Override
    public void initView(UiTopFilterBO data) {
        super.initView(data);

        final ViewGroup.LayoutParams layoutParams = getUiRootView().getLayoutParams();
        if (layoutParams!=null) {
            // Only layout params with a zero width and height are replaced. The strip then fills
            // the parent's width (-1 is MATCH_PARENT) and gets a height converted from 45 px,
            // while any explicit size is kept.
            if (layoutParams.width == 0 && layoutParams.height ==0) {
                layoutParams.width = -1;//背景宽占满
                layoutParams.height = DtUiDimenUtil.convertPcSizeToPhonePx(mContext, "45px");
                getUiRootView().setLayoutParams(layoutParams);
            }
        }

        // Each call rebuilds the list from scratch, so repeated initView calls don't pile up
        // filters.
        mFilterList.clear();

        String projectId = null;

        if (data != null && data.input != null) {
            projectId = data.input.getString("projectId");
        }


        if (data != null && data.conditions != null) {
            for (final JSONObject json : data.conditions) {
                if (json == null) {
                    continue;
                }

                final String type = json.getString("type");
                if (StringUtil.isEmpty(type)) {
                    continue;
                }

                UiComponentEnum component = UiComponentEnum.parseType(type);
                if (component == null) {//不支持的类型
                    continue;
                }

                final JSONObject config=json.getJSONObject("config");
                if (config!=null) {
                    // The project id from the input is written into each condition's config before
                    // parsing, so it is carried in the serialised JSON that parseData reads. The
                    // key is set even when projectId is null.
                    config.put("projectId", projectId);
                }

                final BaseUiComponentBO filterData = component.parseData(json.toJSONString());
                // Conditions that don't parse to a filter model are skipped.
                if (filterData == null || !(filterData instanceof UiFilterBO)) {
                    continue;
                }

                if (filterData instanceof UiDateFilterBO) {//日期控件需要转换
                    final UiDateFilterConfigBO dateConfig = ((UiDateFilterBO) filterData).config;
                    if (dateConfig == null) {
                        continue;
                    }

                    // Upper-casing lets "fixed" or "relative" match the checks below.
                    dateConfig.type = dateConfig.type == null ? null : dateConfig.type.toUpperCase();

                    // An explicit periodLabel wins. Otherwise the config's "label" is used, and a
                    // label PeriodLabelEnum doesn't know drops the whole condition.
                    if (dateConfig.periodLabel == null && config!=null) {
                        dateConfig.periodLabel = config.getString("label");
                    }

                    final PeriodLabelEnum labelEnum = PeriodLabelEnum.parseByValue(dateConfig.periodLabel);
                    if (labelEnum == null) {//暂未支持的类型
                        LogUtil.w("not supported for periodLabel=" + dateConfig.periodLabel);
                        continue;
                    }

                    //把具体开始结束时间，转成条件值
                    if (config!=null && (dateConfig.values==null || dateConfig.values.isEmpty())) {
                        final List<String> values = new ArrayList<>(2);
                        if ("FIXED".equals(dateConfig.type)) {//绝对时间
                            String begin = config.getString("beginDate");
                            String end = config.getString("endDate");

                            // With range on, the operator depends on which ends are present. For
                            // example, begin "b" with an empty end gives BEGIN_WHEN and ["b"].
                            // Without range, EQUAL is used with just the begin value, and the end
                            // is ignored.
                            if (Boolean.TRUE.equals(config.getBoolean("range")) && (!StringUtil.isEmpty(begin) || !StringUtil.isEmpty(end))) {
                                if (!StringUtil.isEmpty(begin) && !StringUtil.isEmpty(end)) {
                                    dateConfig.operator = "BETWEEN";
                                    values.add(begin);
                                    values.add(end);
                                } else if (StringUtil.isEmpty(begin)) {
                                    dateConfig.operator = "END_WHEN";
                                    values.add(end);
                                } else {
                                    dateConfig.operator = "BEGIN_WHEN";
                                    values.add(begin);
                                }
                            } else {
                                dateConfig.operator = "EQUAL";
                                if (!StringUtil.isEmpty(begin)) {
                                    values.add(begin);
                                }
                            }
                        } else if ("RELATIVE".equals(dateConfig.type)) {
                            Integer begin = config.getInteger("beginOffset");
                            Integer end = config.getInteger("endOffset");

                            // For example, with range true, beginOffset -7 and endOffset 0 give
                            // BETWEEN and ["-7", "0"]. With range absent, the same offsets give
                            // EQUAL and ["-7"].
                            if (Boolean.TRUE.equals(config.getBoolean("range")) && (begin != null || end != null)) {
                                if (begin != null && end != null) {
                                    dateConfig.operator = "BETWEEN";
                                    values.add(String.valueOf(begin));
                                    values.add(String.valueOf(end));
                                } else if (begin == null) {
                                    dateConfig.operator = "END_WHEN";
                                    values.add(String.valueOf(end));
                                } else {
                                    dateConfig.operator = "BEGIN_WHEN";
                                    values.add(String.valueOf(begin));
                                }
                            } else {
                                dateConfig.operator = "EQUAL";
                                if (begin != null) {
                                    values.add(String.valueOf(begin));
                                }
                            }
                        } else {
                            continue;//暂未支持的类型
                        }

                        dateConfig.values = values;
                    }
                }


                // Models the factory can't build a component for are silently left out. Each built
                // filter reports to this object so its selection can be forwarded.
                final UiFilterComponent uiFilter = UiKitFactory.getUiFilterComponent(mContext, (UiFilterBO) filterData);
                if (uiFilter != null) {
                    uiFilter.setOnSelectListener(this);
                    mFilterList.add(uiFilter);
                }
            }
        }

        // With getItemPosition returning POSITION_NONE, this call re-creates every page from the
        // refilled list.
        mAdapter.notifyDataSetChanged();

        // The arrows are hidden when there is at most one filter and shown otherwise.
        if (mFilterList.size() <= 1) {
            back.setVisibility(View.GONE);
            forward.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.VISIBLE);
            forward.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getUiRootView() {
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        final int count = mAdapter.getCount();
        // Guards the modulo below against division by zero when there are no filters.
        if (count == 0) {
            return;
        }

        if (v == back) {//前一个筛选
            // Adding count before the modulo keeps the index non-negative, so back wraps around.
            // For example, with count 3 and current 0, the result is (0-1+3)%3 = 2. Forward from 2
            // gives (2+1)%3 = 0.
            mViewpager.setCurrentItem((mViewpager.getCurrentItem() - 1 + count) % count, true);
        } else if (v == forward) {//后一个筛选
            mViewpager.setCurrentItem((mViewpager.getCurrentItem() + 1) % count, true);
        }
    }

    @Override
    public void onValueSelected(String filterId, UiFilterConfigBO config, List<String> componentIds, UiFilterTypeEnum fromFilterOperCodeParam, String[] values, String[] labels) {
        if (mOnFilterSelectListener!=null) {
            // The arguments are passed through unchanged, so the outer listener sees which filter
            // and config produced the selection.
            mOnFilterSelectListener.onValueSelected(filterId, config, componentIds, fromFilterOperCodeParam, values, labels);
        }
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }

    public void setOnFilterSelectListener(UiFilterComponent.OnSelectListener onSelectListener) {
        this.mOnFilterSelectListener = onSelectListener;
    }

    public int getFilterNumber() {
        return mFilterList==null ? 0 : mFilterList.size();
    }
}
