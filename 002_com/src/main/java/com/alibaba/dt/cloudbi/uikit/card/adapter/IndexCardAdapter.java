/*
 * Binds a list of index-card items to a RecyclerView, one inflated cell per item, showing a main
 * indicator and up to two sub-indicators. The constructor reads colors and arrow glyph strings
 * from resources once. onBindViewHolder fetches the item through the bounds-checked getItem, fills
 * a "-" placeholder where a title is missing, and passes values through formatText. Sub-indicator
 * values go through updateSubIndexValue, which hides the view when the indicator key is absent
 * and, for growth-rate types, picks an up, down or flat color and prefixes an arrow.
 */
package com.alibaba.dt.cloudbi.uikit.card.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardIndexKeyBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardItemBO;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;
import com.alibaba.dt.op.lang.util.MathUtil;
import com.alibaba.dt.op.lang.util.StringUtil;

import java.util.List;

/**
 * index card adapter
 */
public class IndexCardAdapter extends RecyclerView.Adapter<IndexCardAdapter.IndexItemViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * The list is kept by reference, and both getItemCount and getItem read it on each call.
     */
    private List<UiIndexCardItemBO> mItemList;

    /**
     * Resolved once in the constructor so binding does no resource lookups; up and down color
     * growth-rate values by sign, and flat covers empty and non-growth values.
     */
    private final int mRatioUpColor;
    private final int mRatioDownColor;
    private final int mRatioFlatColor;
    private final String mRatioArrowUp;
    private final String mRatioArrowDown;

    /**
     * Placeholder for missing titles and empty values.
     */
    private static final String EMPTY_VALUE = "-";

    public IndexCardAdapter(@NonNull Context context, List<UiIndexCardItemBO> itemList) {
        mLayoutInflater = LayoutInflater.from(context);
        mItemList = itemList;

        final Resources res = context.getResources();
        mRatioUpColor = res.getColor(R.color.ui_index_card_ratio_up_color);
        mRatioDownColor = res.getColor(R.color.ui_index_card_ratio_down_color);
        mRatioFlatColor = res.getColor(R.color.ui_index_card_ratio_flat_color);
        mRatioArrowUp = res.getString(R.string.iconfont_kmd_ratio_arrow_up);
        mRatioArrowDown = res.getString(R.string.iconfont_kmd_ratio_arrow_down);
    }

    @Override
    public IndexItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new IndexItemViewHolder(
                mLayoutInflater.inflate(R.layout.ui_index_card_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(IndexItemViewHolder itemViewHolder, int position) {
        // All six stay null when the position has no item, so the main title and value fall back
        // to the placeholder.
        String mainIndexTitle = null;
        String mainIndexValue = null;
        String subIndexTitle1 = null;
        String subIndexValue1 = null;
        String subIndexTitle2 = null;
        String subIndexValue2 = null;

        UiIndexCardItemBO item = getItem(position);
        if (item != null) {
            mainIndexTitle = item.mainIndicatorText;
            mainIndexValue = item._mainIndicatorValue;

            // 指标不为空，文本为空时应显示空值标记
            if (item.smallIndicator1Key != null) {
                // A sub-title is filled only when its indicator key exists; a present key with
                // null text shows the placeholder instead.
                subIndexTitle1 = item.smallIndicator1Text == null ? EMPTY_VALUE : item.smallIndicator1Text;
                subIndexValue1 = item._smallIndicator1Value;
            }

            // 指标不为空，文本为空时应显示空值标记
            if (item.smallIndicator2Key != null) {
                subIndexTitle2 = item.smallIndicator2Text == null ? EMPTY_VALUE : item.smallIndicator2Text;
                subIndexValue2 = item._smallIndicator2Value;
            }

        }

        // 指标数据为空，Title 需要显示空值标记
        DtUiViewUtil.setTextViewValue(itemViewHolder.title, mainIndexTitle == null ? EMPTY_VALUE : mainIndexTitle, false);

        DtUiViewUtil.setTextViewValue(itemViewHolder.value, formatText(mainIndexValue, true, false), false);

        // The third argument is true exactly when updateSubIndexValue gets a null key and hides
        // the matching value view, so title and value follow the same condition.
        DtUiViewUtil.setTextViewValue(itemViewHolder.subTitle1, subIndexTitle1, item == null || item.smallIndicator1Key == null);
        updateSubIndexValue(itemViewHolder.subValue1, item == null ? null : item.smallIndicator1Type, item == null ? null : item.smallIndicator1Key, subIndexValue1);

        DtUiViewUtil.setTextViewValue(itemViewHolder.subTitle2, subIndexTitle2, item == null || item.smallIndicator2Key == null);
        updateSubIndexValue(itemViewHolder.subValue2, item == null ? null : item.smallIndicator2Type, item == null ? null : item.smallIndicator2Key, subIndexValue2);

    }

    /**
     * Returns the placeholder for null or empty input, otherwise parses the text as a double and
     * passes it to MathUtil.formatToString with 2 and the two flags; text that fails to parse,
     * such as a non-numeric label, is returned unchanged by the catch.
     */
    private String formatText(String originValue, boolean showZero, boolean showPercent) {
        String val;
        // 文本为空需要显示占位符
        if (StringUtil.isEmpty(originValue)) {
            val = EMPTY_VALUE;
        } else {
            try {
                val = MathUtil.formatToString(
                        Double.valueOf(Double.parseDouble(originValue)),
                        2, showZero, showPercent, false);
            } catch (Exception e) {
                val = originValue;
            }
        }

        return val;
    }

    /**
     * Hides the view when there is no indicator key; otherwise sets both color and text on each
     * call, because recycled holders still carry the previous item's color.
     */
    private void updateSubIndexValue(TextView textView, String indexType, UiIndexCardIndexKeyBO indexKey, String indexValue) {
        if (indexKey == null) {
            // 指标为空时隐藏
            DtUiViewUtil.setViewVisibility(textView, View.GONE);
        } else {
            String text;
            if ("增长率".equals(indexType)) {
                // 上升下降
                if (StringUtil.isEmpty(indexValue)) {
                    textView.setTextColor(mRatioFlatColor);
                    text = EMPTY_VALUE;
                } else if (indexValue.startsWith("-")) {
                    textView.setTextColor(mRatioDownColor);
                    text = this.mRatioArrowDown + formatText(indexValue.substring(1), true, true);
                } else {
                    textView.setTextColor(mRatioUpColor);
                    text = this.mRatioArrowUp + formatText(indexValue, true, true);
                }
            } else { // 其他
                textView.setTextColor(mRatioFlatColor);
                text = formatText(indexValue, true, false);
            }

            DtUiViewUtil.setTextViewValue(textView, text, false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mItemList == null ? 0 : mItemList.size();
    }

    private UiIndexCardItemBO getItem(int position) {
        // Out-of-range positions give null, which onBindViewHolder renders as placeholders.
        return (position < 0 || position >= getItemCount()) ? null : mItemList.get(position);
    }

    public static class IndexItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * 指标标题控件
         */
        public TextView title;
        /**
         * 指标数值控件
         */
        public TextView value;

        /**
         * 次级指标1标题控件
         */
        public TextView subTitle1;
        /**
         * 次级指标1数值控件
         */
        public TextView subValue1;

        /**
         * 次级指标2标题控件
         */
        public TextView subTitle2;
        /**
         * 次级指标2数值控件
         */
        public TextView subValue2;

        /**
         * Looks up the six text views once per holder so binding avoids repeated findViewById
         * calls.
         */
        public IndexItemViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.kmd_title);
            this.value = (TextView) itemView.findViewById(R.id.kmd_value);
            this.subTitle1 = (TextView) itemView.findViewById(R.id.kmd_sub_title1);
            this.subValue1 = (TextView) itemView.findViewById(R.id.kmd_sub_value1);
            this.subTitle2 = (TextView) itemView.findViewById(R.id.kmd_sub_title2);
            this.subValue2 = (TextView) itemView.findViewById(R.id.kmd_sub_value2);

        }
    }

}
