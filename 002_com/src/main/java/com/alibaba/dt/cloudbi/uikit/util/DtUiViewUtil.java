/*
 * Helpers for filling Android views from data. updateViewList reconciles a ViewGroup's children
 * with a data list, where each child stands for itemCntPerView consecutive items: existing
 * children are rebound first, missing ones are created through the callback and appended, and
 * surplus children are removed. The UpdateViewListCallback supplies new views, their top margins
 * and the binding. The other methods set text with matching visibility, parse numeric strings with
 * a fallback, and copy a clamped slice of a list.
 */
package com.alibaba.dt.cloudbi.uikit.util;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件View工具类
 *
 */
public class DtUiViewUtil {

    private DtUiViewUtil(){

    }

    /**
     * ViewGroup更新childview通用工具方法
     *
     * @param viewGroup       要更新view的ViewGroup
     * @param dataList        要更新的数据
     * @param itemCntPerView  每个view包含的数据数
     * @param styleData       当前view组件的config
     * @param updateCallback  更新view时的回调
     * @param <T>             更新view的数据类型
     */
    public static <T> void updateViewList(ViewGroup viewGroup,
                                          List<T> dataList,
                                          int itemCntPerView,
                                          Object styleData,
                                          UpdateViewListCallback<T> updateCallback) {
        // A null group or callback, or a non-positive itemCntPerView, does nothing; a null
        // dataList counts as empty and leads to removing every child.
        if (viewGroup == null || updateCallback == null || itemCntPerView <= 0) {
            return;
        }
        int dataLen = dataList == null ? 0 : dataList.size();
        int viewLen = viewGroup.getChildCount();
        // 更新相应View
        int updateViewLen = Math.min((dataLen + itemCntPerView - 1) / itemCntPerView, viewLen);
        for (int i = 0; i < updateViewLen; i++) {
            int start = i * itemCntPerView;
            // Only the first item of each view's slice reaches the callback, so with 3 per view
            // the views receive items 0, 3 and 6.
            T item = dataList.get(start);
            View view = viewGroup.getChildAt(i);
            updateCallback.updateViewItemByIndex(view, item, i, styleData);
        }
        // True exactly when fewer children exist than are needed: with 1 existing child and 7
        // items at 3 per view, views 1 and 2 are created and bound to items 3 and 6.
        if (updateViewLen * itemCntPerView < dataLen) {
            // View不足以展示全部数据时，增加View
            int len = (dataLen + itemCntPerView - 1) / itemCntPerView;
            for (int i = updateViewLen; i < len; i++) {
                View view = updateCallback.getItemView(viewGroup, i);
                int topMargin = updateCallback.getTopMargin(i);
                // A zero margin adds the view with its own layout params; otherwise the view must
                // already carry MarginLayoutParams, whose topMargin is set before adding.
                if (topMargin == 0) {
                    viewGroup.addView(view);
                } else {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    layoutParams.topMargin = topMargin;
                    viewGroup.addView(view, layoutParams);
                }
                // 设置view的数据
                int start = i * itemCntPerView;
                updateCallback.updateViewItemByIndex(view, dataList.get(start), i, styleData);
            }
        }
        // Removal starts at updateViewLen, so only children that received no data in this call are
        // dropped.
        if (updateViewLen < viewLen) {
            // 多余的View没有数据时，删除View
            viewGroup.removeViews(updateViewLen, viewLen - updateViewLen);
        }
    }

    /**
     * [更新view列表的回调方法]
     *
     * @param <T> - 更新view的数据类型
     */
    public static interface UpdateViewListCallback<T> {
        /**
         * 根据下标获取View
         *
         * @param parent - 父view
         * @param index  - 下标
         * @return View - view
         */
        View getItemView(ViewGroup parent, int index);

        /**
         * 获取top的margin
         *
         * @param index 下标
         * @return - int TopMargin
         */
        int getTopMargin(int index);

        /**
         * 更新view内容
         *
         * @param itemView  - 需要更新的view
         * @param data      - 更新的数据
         * @param index     - 下标（从0开始）
         * @param styleData - 当前view的配置数据
         */
        void updateViewItemByIndex(View itemView, T data, int index, Object styleData);
    }

    /**
     * 设置TextView的值
     *
     * @param tv                - TextView 需要设置值的textview
     * @param val               - String val
     * @param forceGoneWhenEmpty - forceGoneWhenEmpty true 在text为空的时候 设置为GONE
     */
    public static void setTextViewValue(TextView tv, String val, boolean forceGoneWhenEmpty) {
        if (tv == null) {
            return;
        }

        // Text is set even when empty or null; with forceGoneWhenEmpty false an empty value leaves
        // the current visibility as it is, so a view hidden earlier stays hidden.
        tv.setText(val);
        if (!StringUtil.isEmpty(val)) {
            setViewVisibility(tv, View.VISIBLE);
        } else if (forceGoneWhenEmpty){
            setViewVisibility(tv, View.GONE);
        }


    }

    /**
     * 设置TextView的值
     *
     * @param tv                 - TextView 需要设置值的textview
     * @param spannableString    - SpannableString val
     * @param forceGoneWhenEmpty - forceGoneWhenEmpty true 在text为空的时候 设置为GONE
     */
    public static void setTextViewValue(TextView tv, SpannableString spannableString, boolean forceGoneWhenEmpty) {
        if (tv == null) {
            return;
        }

        tv.setText(spannableString);
        // Null or zero-length spans count as empty, following the same visibility rule as the
        // String overload.
        if (spannableString != null && spannableString.length() > 0) {
            setViewVisibility(tv, View.VISIBLE);
        } else {
            if (forceGoneWhenEmpty) {
                setViewVisibility(tv, View.GONE);
            }
        }
    }

    /**
     * 设置view是否显示
     *
     * @param view       - view
     * @param visibility - 可见性
     */
    public static void setViewVisibility(View view, int visibility) {
        // setVisibility is called only when the value actually changes, and a null view is
        // ignored.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 解析字符串为double
     * @param val - 需要解析的字符串
     * @param defaultValue - 默认值
     * @return double 解析后的数据值
     */
    public static double parseStringToDouble(String val, double defaultValue) {
        double result = defaultValue;
        try {
            if (!StringUtil.isEmpty(val)) {
                // Commas are removed before parsing, so "1,234.5" gives 1234.5; empty input or a
                // parse failure returns defaultValue, and the failure is logged.
                if (val.indexOf(',') > -1) {
                    val = val.replaceAll(",", "");
                }
                result = Double.parseDouble(val);
            }

        } catch (Exception e) {
            LogUtil.e(e, "parse string to double error. val=" + val);
        }

        return result;
    }

    public static <T> List<T> subList(List<T> srcList, int srcPos, int len) {
        List<T> result = null;
        if (srcList != null) {
            int srcLen = srcList.size();
            // Both bounds are clamped to the list size: with 5 elements, srcPos 3 and len 4 take
            // elements 3 and 4, and srcPos 7 yields an empty list.
            List<T> subList = srcList.subList(Math.min(srcLen, srcPos), Math.min(srcLen, srcPos + len));
            // The subList view is copied into a new ArrayList, so later edits to srcList do not
            // change the result; a null srcList returns null.
            result = new ArrayList<>(subList.size());
            result.addAll(subList);
        }
        return result;
    }
}
