/*
 * Drives a numeric filter: a summary text on the root view plus a bottom sheet with an operator
 * spinner and one or two number fields. The constructor fills the spinner and wires its listener,
 * which shows or hides the second field and the "~" connector for the chosen operator. initView
 * loads a saved operator and values into the sheet. onClick validates the input on confirm, orders
 * the values by operator, updates the summary and reports the result. getDisplayText builds the
 * summary in both paths, so the saved and the freshly confirmed text look alike.
 */
package com.alibaba.dt.cloudbi.uikit.filter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.base.BaseUiFilterComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiNumberFilterBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.filter.UiNumberFilterConfigBO;
import com.alibaba.dt.cloudbi.uikit.enums.UiFilterTypeEnum;
import com.alibaba.dt.cloudbi.uikit.filter.number.OperTypeAdapter;
import com.alibaba.dt.cloudbi.uikit.filter.number.OperTypeItem;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;
import com.alibaba.dt.op.lang.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数值过滤器
 *
 */

public class UiNumberFilter extends BaseUiFilterComponent<UiNumberFilterBO> {

    /**
     * Field initializers run after the base constructor returns, so mRootView and mBottomSheetView
     * must already be inflated by then.
     */
    private TextView mValueView = mRootView.findViewById(R.id.kmd_value);

    /**
     * BottomSheetDialog 中的 View
     */
    // 标题
    private final TextView mSelectorTitleView = mBottomSheetView.findViewById(R.id.kmd_selector_title);
    // 选项 1
    private final EditText mSelectorValue1View = mBottomSheetView.findViewById(R.id.kmd_selector_value1);
    // 选项 2
    private final EditText mSelectorValue2View = mBottomSheetView.findViewById(R.id.kmd_selector_value2);
    // 操作符类型
    private final Spinner  mSelectorTypeView = mBottomSheetView.findViewById(R.id.kmd_selector_type);
    // 操作符2 中间的 "~" 符号
    private final View mSelectorConnectorView = mBottomSheetView.findViewById(R.id.kmd_connector);
    // 取消按钮
    private final View mSelectorCancelBtn = mBottomSheetView.findViewById(R.id.kmd_selector_cancel);
    // 确定按钮
    private final View mSelectorConfirmBtn = mBottomSheetView.findViewById(R.id.kmd_selector_confirm);

    /**
     * Its item order comes from getSelectorTypeList, so spinner positions map to operators through
     * this adapter.
     */
    private final OperTypeAdapter mTypeAdapter;

    public UiNumberFilter(Context context) {
        super(context);
        // The adapter is built in the constructor, not as a field initializer, because it needs
        // mContext and must exist before the listener below reads items from it.
        mTypeAdapter = new OperTypeAdapter(mContext, getSelectorTypeList(mContext));
        mSelectorTypeView.setAdapter(mTypeAdapter);
        mSelectorTypeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                OperTypeItem selected = mTypeAdapter.getItem(position);
                if (selected != null) {
                    // The two range operators need both fields. Focus and the cursor go to the end
                    // of the first field so typing continues after any text already there.
                    if ((selected.type == UiFilterTypeEnum.NUMBER_BETWEEN) || (selected.type == UiFilterTypeEnum.NUMBER_NOT_BETWEEN)) {
                        DtUiViewUtil.setViewVisibility(mSelectorValue1View, View.VISIBLE);
                        DtUiViewUtil.setViewVisibility(mSelectorConnectorView, View.VISIBLE);
                        DtUiViewUtil.setViewVisibility(mSelectorValue2View, View.VISIBLE);
                        mSelectorValue1View.requestFocus();
                        String value = mSelectorValue1View.getText().toString();
                        mSelectorValue1View.setSelection(value.length());
                    } else if ((selected.type == UiFilterTypeEnum.NUMBER_IS_NULL) || (selected.type == UiFilterTypeEnum.NUMBER_IS_NOT_NULL)) {
                        // INVISIBLE rather than GONE keeps the first field's space in the layout,
                        // while the connector and second field collapse.
                        DtUiViewUtil.setViewVisibility(mSelectorValue1View, View.INVISIBLE);
                        DtUiViewUtil.setViewVisibility(mSelectorConnectorView, View.GONE);
                        DtUiViewUtil.setViewVisibility(mSelectorValue2View, View.GONE);
                    } else {
                        DtUiViewUtil.setViewVisibility(mSelectorValue1View, View.VISIBLE);
                        DtUiViewUtil.setViewVisibility(mSelectorConnectorView, View.GONE);
                        DtUiViewUtil.setViewVisibility(mSelectorValue2View, View.GONE);
                        mSelectorValue1View.requestFocus();
                        String value = mSelectorValue1View.getText().toString();
                        mSelectorValue1View.setSelection(value.length());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Both buttons share the component's onClick, which tells them apart by identity.
        mSelectorCancelBtn.setOnClickListener(this);
        mSelectorConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void initView(UiNumberFilterBO data) {
        // A null argument leaves the view untouched; mFilterData is read only after the base
        // initView call.
        if (data != null) {
            super.initView(data);
            String name = null;
            List<String> values = null;
            UiFilterTypeEnum type = null;
            if (mFilterData != null) {
                // 维度名称
                name = mFilterData.name;
                if (mFilterData.config != null) {
                    // 操作类型
                    type = UiFilterTypeEnum.parseUiFilterType("DOUBLE", mFilterData.config.oper);
                    // 操作值
                    values = mFilterData.config.v;
                }
            }
            if (type != null) {
                // 操作符的类型
                int index = mTypeAdapter.getFirstPosByType(type);
                // A negative index means the operator is not in the spinner list, and the current
                // selection is kept. setSelection also drives the listener that sets field
                // visibility.
                if (index >= 0) {
                    mSelectorTypeView.setSelection(index);
                }
                // 值1、值2
                int len = values == null ? 0 : values.size();
                String value1 = len > 0 ? values.get(0) : null;
                String value2 = len > 1 ? values.get(1) : null;
                if (!StringUtil.isEmpty(value1)) {
                    // NOT_BETWEEN values are stored upper bound first (see onClick), so they are
                    // swapped back here. Saved {"20","10"} puts 10 in the first field and 20 in
                    // the second.
                    if (type == UiFilterTypeEnum.NUMBER_NOT_BETWEEN) {
                        mSelectorValue2View.setText(value1);
                    } else {
                        mSelectorValue1View.setText(value1);
                    }
                }
                if (!StringUtil.isEmpty(value2)) {
                    if (type == UiFilterTypeEnum.NUMBER_NOT_BETWEEN) {
                        mSelectorValue1View.setText(value2);
                    } else {
                        mSelectorValue2View.setText(value2);
                    }
                }
            }
            // The summary uses the stored order, which getDisplayText expects.
            mValueView.setText(getDisplayText(type, values == null ? null : values.toArray(new String[values.size()])));
            mSelectorTitleView.setText(name);
        }
    }

    @Override
    protected int getBottomSheetDialogViewResId() {
        return R.layout.ui_number_filter_content;
    }

    @Override
    protected int getUiRootViewResId() {
        return R.layout.ui_number_filter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mSelectorCancelBtn) {
            // 取消
            closeBottomSheetDialog();
        } else if (v == mSelectorConfirmBtn) {
            // 确定
            OperTypeItem selected = (OperTypeItem) mSelectorTypeView.getSelectedItem();
            if (selected != null && selected.type != null) {
                String value1 = mSelectorValue1View.getText().toString();
                String value2 = mSelectorValue2View.getText().toString();
                if (selected.type != UiFilterTypeEnum.NUMBER_IS_NULL && selected.type != UiFilterTypeEnum.NUMBER_IS_NOT_NULL) {
                    // The null-check operators take no input; every other operator needs the first
                    // field, and the range operators also need the second.
                    if (StringUtil.isEmpty(value1)) {
                        Toast.makeText(mContext, R.string.kmd_ui_filter_error_tip_empty_input, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (selected.type == UiFilterTypeEnum.NUMBER_BETWEEN || selected.type == UiFilterTypeEnum.NUMBER_NOT_BETWEEN) {
                        if (StringUtil.isEmpty(value2)) {
                            Toast.makeText(mContext, R.string.kmd_ui_filter_error_tip_empty_input, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                String[] values;
                if (selected.type == UiFilterTypeEnum.NUMBER_IS_NOT_NULL || selected.type == UiFilterTypeEnum.NUMBER_IS_NULL) {
                    values = new String[]{};
                } else if (selected.type == UiFilterTypeEnum.NUMBER_BETWEEN || selected.type == UiFilterTypeEnum.NUMBER_NOT_BETWEEN) {
                    // Rejects a range whose first number is larger: 5 and 3 shows a toast and
                    // returns. If either text does not parse as a double, the exception is
                    // swallowed and the values are kept unchecked.
                    try {
                        double num1 = Double.parseDouble(value1);
                        double num2 = Double.parseDouble(value2);
                        if (num1 > num2) {
                            Toast.makeText(mContext, R.string.kmd_ui_number_filter_error_tip_second_value_bigger, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    // BETWEEN keeps input order {low, high}; NOT_BETWEEN stores {high, low},
                    // matching how initView and getDisplayText read it.
                    if (selected.type == UiFilterTypeEnum.NUMBER_BETWEEN) {
                        values = new String[]{value1, value2};       // 正序
                    } else {
                        values = new String[]{value2, value1};       // 逆序
                    }
                } else {
                    values = new String[]{value1};
                }
                DtUiViewUtil.setTextViewValue(mValueView, getDisplayText(selected.type, values), false);
                closeBottomSheetDialog();
                // The same array is passed as both value arguments, whereas the list filter passes
                // ids and display names separately.
                onFilterValueSelected(selected.type, values, values);
            } else {
                Toast.makeText(mContext, R.string.kmd_ui_number_filter_error_tip_not_selected, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * 获取操作类型列表，这里的操作类型是写死的
     */
    private List<OperTypeItem> getSelectorTypeList(@NonNull Context context) {
        // Exactly eight operators are added, and this order fixes their spinner positions. The
        // capacity is sized to the whole enum, larger than needed.
        List<OperTypeItem> typeList = new ArrayList<OperTypeItem>(UiFilterTypeEnum.values().length);
        typeList.add(new OperTypeItem(context, UiFilterTypeEnum.NUMBER_EQUAL));
        typeList.add(new OperTypeItem(context, UiFilterTypeEnum.NUMBER_NOT_EQUAL));
        typeList.add(new OperTypeItem(context, UiFilterTypeEnum.NUMBER_LARGER));
        typeList.add(new OperTypeItem(context, UiFilterTypeEnum.NUMBER_SMALLER));
        typeList.add(new OperTypeItem(context, UiFilterTypeEnum.NUMBER_LARGER_OR_EQUAL));
        typeList.add(new OperTypeItem(context, UiFilterTypeEnum.NUMBER_SMALLER_OR_EQUAL));
        typeList.add(new OperTypeItem(context, UiFilterTypeEnum.NUMBER_BETWEEN));
        typeList.add(new OperTypeItem(context, UiFilterTypeEnum.NUMBER_NOT_BETWEEN));
        return typeList;
    }

    /**
     * 获取显示文案
     * @param type 操作符
     * @param values 操作值
     */
    private String getDisplayText(UiFilterTypeEnum type, String[] values) {
        String text;
        String tmp;
        // The prefix is "name: " when a name exists, otherwise empty, e.g. "Sales: ".
        tmp = (mFilterData == null || mFilterData.name == null) ? "" : (mFilterData.name + ": ");
        // Without a type or at least one value the summary is the prefix plus "-".
        if (type == null || (values == null) || (values.length == 0)) {
            text = tmp + "-";
        } else {
            switch (type) {
                case NUMBER_BETWEEN:
                    if (values.length >= 2) {
                        text = tmp + values[0] + "~" + values[1];
                    } else {
                        text = tmp + "-";
                    }
                    break;
                case NUMBER_NOT_BETWEEN:
                    if (values.length >= 2) {
                        // With stored {high, low}, entries 20 and 10 render as "<10or >20" after
                        // the prefix.
                        text = tmp + "<" + values[1] + "or >" + values[0];
                    } else {
                        text = tmp + "-";
                    }
                    break;
                case NUMBER_IS_NOT_NULL:
                case NUMBER_IS_NULL:
                    // The null-check operators show their label resource instead of a value.
                    text = tmp + mContext.getResources().getString(type.mLabelResId);
                    break;
                case NUMBER_EQUAL:
                    // Equality shows the bare value, e.g. "Sales: 100"; the cases below prepend
                    // their symbol, so LARGER with "100" gives "Sales: >100".
                    text = tmp + values[0];
                    break;
                case NUMBER_NOT_EQUAL:
                    text = tmp + "!=" + values[0];
                    break;
                case NUMBER_LARGER:
                    text = tmp + ">" + values[0];
                    break;
                case NUMBER_LARGER_OR_EQUAL:
                    text = tmp + ">=" + values[0];
                    break;
                case NUMBER_SMALLER:
                    text = tmp + "<" + values[0];
                    break;
                case NUMBER_SMALLER_OR_EQUAL:
                    text = tmp + "<=" + values[0];
                    break;
                default:
                    // Any other type is shown as its label resource followed by the first value.
                    text = tmp + mContext.getResources().getString(type.mLabelResId) + values[0];
                    break;
            }
        }
        return text;
    }
}
