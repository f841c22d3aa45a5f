/*
 * Table component that shows cellset JSON in a RecyclerView grid, with an optional frozen first
 * row and frozen leading columns. initView passes the freeze settings to the layout manager, the
 * divider decorator and the view, and builds per-column conditional-format rules from editorJson.
 * updateView parses the cellset and flattens it row by row into mData, giving each body cell the
 * first rule it matches. It then measures column widths with an unattached view holder and hands
 * them to the layout manager. Formatting applies only after initView has filled mCondFormatter,
 * since updateView reads it.
 */
package com.alibaba.dt.cloudbi.uikit.table;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.uikit.base.BaseUiDataComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.cellset.CellsetBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.cellset.CellsetItemBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.table.UiTableBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.table.UiTableCondFormatBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.table.UiTableItemBO;
import com.alibaba.dt.cloudbi.uikit.table.adapter.TableAdapter;
import com.alibaba.dt.cloudbi.uikit.table.decorator.FixedHeaderGridDividerDecorator;
import com.alibaba.dt.cloudbi.uikit.table.layout.FixedHeaderGridLayoutManager;
import com.alibaba.dt.cloudbi.uikit.table.recyclerview.FixedHeaderRecyclerView;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.util.DimenUtil;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表格
 */
public class UiTable extends BaseUiDataComponent<UiTableBO> {
    private final FixedHeaderRecyclerView mRecyclerView;
    private final FixedHeaderGridLayoutManager mLayoutManager;
    private final FixedHeaderGridDividerDecorator mDecorator;
    private final TableAdapter mAdapter;
    /**
     * Row-major flat list shared with the adapter: one entry per cell, empty cells included, so it
     * holds width times height items and a cell's index is row * width + column.
     */
    private final List<UiTableItemBO> mData = new ArrayList<>();
    /**
     * Bounds for each measured column width in pixels, converted from 300dp and 50dp.
     */
    private final int mMaxTableItemWidth;
    private final int mMinTableItemWidth;
    /**
     * Created lazily in updateView and reused only to measure text widths; it is never attached to
     * the list.
     */
    private TableAdapter.TableItemViewHolder mTableItemViewHolder;

    // 条件格式规则
    private final Map<String/*列名*/, List<UiTableCondFormatBO>> mCondFormatter = new HashMap<>();

    private String mTitle;
    /**
     * Touch-down position, used to tell a tap from a drag.
     */
    private PointF mStartPoint = new PointF();

    public UiTable(Context context) {
        super(context);
        mRecyclerView = new FixedHeaderRecyclerView(context, this);
        // One column until a cellset supplies the real width.
        int DEFAULT_COLUMN = 1;
        mAdapter = new TableAdapter(mContext, mData, DEFAULT_COLUMN);
        mLayoutManager = new FixedHeaderGridLayoutManager();
        mDecorator = new FixedHeaderGridDividerDecorator(ContextCompat.getDrawable(mContext, R.drawable.list_divider_h), ContextCompat.getDrawable(mContext, R.drawable.list_divider_v));

        // 设置表格DataAdapter
        mLayoutManager.setTotalColumnCount(DEFAULT_COLUMN);
        mLayoutManager.setOnTableScrollListener(mRecyclerView);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(mDecorator);

        this.mMaxTableItemWidth = DimenUtil.dpToPx(mContext, 300);
        this.mMinTableItemWidth = DimenUtil.dpToPx(mContext, 50);

        // 监听触摸事件
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tap detection: a down at (10,10) and an up at (22,26) are 20 pixels apart and
                // count as a click, while an up at (22,27) is about 20.8 pixels away and does not.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartPoint.set(event.getX(), event.getY());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float curX = event.getX();
                    float curY = event.getY();
                    double moveLen = Math.sqrt((curX - mStartPoint.x) * (curX - mStartPoint.x) + (curY - mStartPoint.y) * (curY - mStartPoint.y));
                    if (moveLen <= 20) {
                        // A short tap is routed to the root view's click handling.
                        getUiRootView().performClick();
                    }
                }
                // Returning false lets RecyclerView still receive every event for its own
                // scrolling.
                return false;
            }
        });
    }

    @Override
    public void initView(UiTableBO data) {
        if (data == null) {
            return;
        }
        super.initView(data);
        String name;
        // The name is kept for getComponentTitle, which falls back to a default string when it is
        // empty.
        setMainTitle(mTitle = name = data.name);

        // 处理表格配置
        int fixColNum;
        // A null or negative freeze count becomes 0, which means no frozen columns.
        if (data.freezeColumnNum != null && data.freezeColumnNum >= 0) {
            fixColNum = data.freezeColumnNum;
        } else {
            fixColNum = 0;
        }
        // All three collaborators receive the same freeze settings so that layout, dividers and
        // the view agree.
        mLayoutManager.setFixFirstRow(data.freezeRow);
        mLayoutManager.setFixColNum(fixColNum);
        mDecorator.setFixFirstRow(data.freezeRow);
        mDecorator.setFixColNum(fixColNum);
        mRecyclerView.setFixFirstRow(data.freezeRow);
        mRecyclerView.setFixColNum(fixColNum);

        // 处理条件格式
        mCondFormatter.clear();
        if (data.editorJson != null) {
            for (String colName : data.editorJson.keySet()) {
                JSONObject colConfig = data.editorJson.getJSONObject(colName);
                // A missing or false isUse disables the column's formatting.
                if (colConfig == null || !Boolean.TRUE.equals(colConfig.getBoolean("isUse"))) {
                    continue;
                }
                JSONArray conditions = colConfig.getJSONArray("conditions");
                if (conditions == null || conditions.isEmpty()) {
                    continue;
                }

                List<UiTableCondFormatBO> condFormatList = new ArrayList<>(3);
                int len = conditions.size();
                for (int i = 0; i < len; i++) {
                    // 每个 condition 条件
                    JSONObject condition = conditions.getJSONObject(i);
                    if (condition == null) {
                        continue;
                    }

                    // 解析 条件集 [{condition1}, {condition2}, {condition3} ...]
                    JSONArray con = condition.getJSONArray("con");
                    if (con == null || con.isEmpty()) {
                        continue;
                    }

                    // 解析 展现
                    JSONObject show = condition.getJSONObject("show");
                    if (show == null) {
                        continue;
                    }

                    // 解析 Con1集
                    List<UiTableCondFormatBO.CondFormatItem> condList = new ArrayList<>(2);
                    // A condition is dropped whole if any con item is null, has an unknown _c
                    // comparator, or has an empty or non-numeric _n; the column's other conditions
                    // still load.
                    boolean conSet = true;// 是否正确解析 condition 条件
                    int len2 = con.size();
                    for (int j = 0; j < len2; j++) {
                        JSONObject conItem = con.getJSONObject(j);
                        if (conItem == null) {
                            conSet = false;
                            break;
                        }

                        String cValue = conItem.getString("_c");
                        UiTableCondFormatBO.ComparatorEnum comparator = UiTableCondFormatBO.ComparatorEnum.parseValue(cValue);
                        if (comparator == null) {
                            conSet = false;
                            break;
                        }

                        String nValue = conItem.getString("_n");
                        if (StringUtil.isEmpty(nValue)) {
                            conSet = false;
                            break;
                        }
                        double value;
                        try {
                            // For example, "12.5" yields 12.5, while "abc" throws, is logged and
                            // rejects the condition.
                            value = Double.valueOf(nValue);
                        } catch (Exception e) {
                            LogUtil.e(e, "parse condition format value error. value=" + nValue);
                            conSet = false;
                            break;
                        }

                        condList.add(new UiTableCondFormatBO.CondFormatItem(comparator, value));
                    }
                    if (!conSet) {
                        continue;
                    }

                    // 组装条件格式
                    UiTableCondFormatBO item = new UiTableCondFormatBO();
                    item.condList = condList;
                    item.textColor = parseColor(show.getString("text"), UiTableItemBO.DEFAULT_TEXT_COLOR);
                    item.bgColor = parseColor(show.getString("backgroud"), 0);
                    item.icon = UiTableCondFormatBO.CondFormatIconEnum.parseValue(show.getString("icon"));
                    // Rules keep their JSON order, which matters because updateView stops at the
                    // first match.
                    condFormatList.add(item);
                }
                // A column gets no entry when every one of its conditions was rejected.
                if (!condFormatList.isEmpty()) {
                    mCondFormatter.put(colName, condFormatList);
                }
            }
        }
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateView(String data) {
        // Cleared up front so that an empty or invalid cellset shows an empty table.
        mData.clear();
        CellsetBO cellset = JSON.parseObject(data, CellsetBO.class);
        // For a null cellset or a non-positive width or height, the adapter refreshes with no data
        // and onLoadSuccess(true) is called; the column count and widths stay as they were.
        if (cellset == null || cellset.width <= 0 || cellset.height <= 0) {
            mAdapter.notifyDataSetChanged();
            onLoadSuccess(true);
            return;
        }
        mAdapter.setTotalColumnCount(cellset.width);
        mLayoutManager.setTotalColumnCount(cellset.width);

        // Per-column trackers: the longest string by byte length, that byte length, and the header
        // name from row 0.
        String[] colMaxLengthStrArray = new String[cellset.width];
        int[] colMaxStrByteLenArray = new int[cellset.width];
        String[] colNameArray = new String[cellset.width];

        // The declared height and width drive the loops: missing rows or cells are padded with
        // empty cells and extra ones are ignored, so width 3 over a row of 2 items adds a null
        // cell at j=2.
        int cellsetRows = cellset.cellset == null ? 0 : cellset.cellset.size();
        for (int i = 0; i < cellset.height; i++) {
            List<CellsetItemBO> row = null;
            if (cellsetRows > i) {
                row = cellset.cellset.get(i);
            }
            int colCnt = row == null ? 0 : row.size();
            for (int j = 0; j < cellset.width; j++) {
                // 获取 Item
                CellsetItemBO item = null;
                if (colCnt > j) {
                    item = row.get(j);
                }
                if (item == null || item.v == null) {
                    if (i == 0) {
                        colNameArray[j] = null;
                    }
                    mData.add(new UiTableItemBO(null));
                    continue;
                }

                // 设置值
                UiTableItemBO itemValue = new UiTableItemBO(item.v);
                // Row 0 is treated as the header: its text names the column for rule lookup, and
                // it never gets conditional formatting.
                if (i == 0) {
                    // 记录第一行 列名
                    colNameArray[j] = item.v;
                } else {
                    // 处理条件格式. 遍历满足条件的第一个条件格式即停止
                    List<UiTableCondFormatBO> condFormatList = mCondFormatter.get(colNameArray[j]);
                    if (condFormatList != null && !condFormatList.isEmpty()) {
                        try {
                            Double doubleValue = Double.valueOf(item.v);
                            for (UiTableCondFormatBO condFormat : condFormatList) {
                                if (condFormat != null && condFormat.isMatch(doubleValue)) {
                                    itemValue.textColor = condFormat.textColor;
                                    itemValue.bgColor = condFormat.bgColor;
                                    itemValue.icon = condFormat.icon;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.w("parse cellset to double error. item.v=" + item.v);
                        }
                    }
                }
                mData.add(itemValue);

                // 计算最大值
                int curByteLength = item.v.getBytes().length;
                if (itemValue.icon != null) {
                    curByteLength += itemValue.icon.iconfont.getBytes().length;
                }
                // Strict greater-than keeps the earliest of equally long strings.
                if (curByteLength > colMaxStrByteLenArray[j]) {
                    if (itemValue.icon != null) {
                        colMaxLengthStrArray[j] = item.v + itemValue.icon.iconfont;
                    } else {
                        colMaxLengthStrArray[j] = item.v;
                    }
                    colMaxStrByteLenArray[j] = curByteLength;
                }
            }
        }
        // The holder is created once, with view type 0, and reused on every later update.
        if (mTableItemViewHolder == null) {
            mTableItemViewHolder = (TableAdapter.TableItemViewHolder) mAdapter.onCreateViewHolder(mRecyclerView, 0);
        }

        // 计算每一列宽度
        int[] colWidth = new int[cellset.width];
        int colWidthCnt = 0;
        for (int i = 0; i < colWidth.length; i++) {
            // Columns whose cells are all empty skip measurement and stay at 0, so they end up at
            // the minimum width.
            if (colMaxStrByteLenArray[i] > 0) {
                // The sample goes into the icon view with the text cleared, and measure(0, 0) uses
                // UNSPECIFIED specs in both dimensions to get its natural width.
                mTableItemViewHolder.icon.setText(colMaxLengthStrArray[i]);
                mTableItemViewHolder.text.setText(null);
                mTableItemViewHolder.itemView.measure(0, 0);
                // The measured width is capped at 300dp here and then raised to at least 50dp.
                colWidth[i] = Math.min(mTableItemViewHolder.itemView.getMeasuredWidth(), mMaxTableItemWidth);
            }
            colWidth[i] = Math.max(colWidth[i], mMinTableItemWidth);
            colWidthCnt += colWidth[i];
        }

        // 均分剩余空间到每一列
        int totalSpace = mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight();

        // 尚未测量出宽度时，使用布局参数中的宽度
        if (totalSpace == 0 && getUiRootView().getLayoutParams() != null) {
            // A MATCH_PARENT or WRAP_CONTENT width is negative, so the check below fails and the
            // columns are not stretched.
            totalSpace = getUiRootView().getLayoutParams().width;
        }
        // With 360px available and widths 100, 80 and 60 (240 total), diff = 120 / 3 = 40, giving
        // 140, 120 and 100; integer division leaves any remainder pixels unused.
        if (totalSpace > colWidthCnt && cellset.width > 0) {
            int diff = (totalSpace - colWidthCnt) / cellset.width;
            for (int i = 0; i < colWidth.length; i++) {
                colWidth[i] += diff;
            }
        }

        // 设置每一列的宽度
        mLayoutManager.setColWidths(colWidth);

        // 刷新UI
        mAdapter.notifyDataSetChanged();
    }

    @Override
    @StringRes
    public int getComponentIconResId() {
        return R.string.iconfont_kmd_table;
    }

    @Override
    public String getComponentTitle() {
        // Falls back to the localized default title when the name is null or empty.
        return StringUtil.isEmpty(mTitle) ? mContext.getResources().getString(R.string.kmd_ui_table_title) : mTitle;
    }
}
