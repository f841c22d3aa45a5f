/*
 * Conditional formatting rule for table cells: a background color, a text color and an optional
 * icon, applied when a numeric value satisfies every condition in condList. Each condition pairs a
 * comparator with a double threshold. The comparator is parsed from a plain symbol or its escaped
 * spelling. The outer isMatch combines the conditions with AND and stops at the first failure.
 * Icons are looked up from their string id through CondFormatIconEnum.parseValue.
 */
package com.alibaba.dt.cloudbi.uikit.biz.bo.table;

import android.graphics.Color;

import com.alibaba.dt.util.network.model.INetwork;

import java.util.List;

/**
 * <p>UiTableCondFormatBO</p>
 */

public class UiTableCondFormatBO implements INetwork {

    public int bgColor;
    public int textColor;

    public CondFormatIconEnum icon;

    public List<CondFormatItem> condList;

    public enum CondFormatIconEnum {

        ICON_UP("icon-condition-top", "\ue693", Color.parseColor("#f15252")),
        ICON_FLAT("icon-condition-right", "\ue696", Color.parseColor("#f8c32f")),
        ICON_DOWN("icon-condition-bottom", "\ue695", Color.parseColor("#43bb60"));

        public final String value;
        public final String iconfont;
        public final int color;

        CondFormatIconEnum(String value, String iconfont, int color) {
            this.value = value;
            this.iconfont = iconfont;
            this.color = color;
        }

        /**
         * Scans the three icons in declaration order and returns null for an unknown id; null
         * input also gives null, because equals on the stored id is never true for null.
         */
        public static CondFormatIconEnum parseValue(String value) {
            for (CondFormatIconEnum conditionIconEnum : values()) {
                if (conditionIconEnum.value.equals(value)) {
                    return conditionIconEnum;
                }
            }
            return null;
        }

    }

    /**
     * Each comparator accepts its plain symbol and an escaped spelling, so ">=" and "&amp;gt;="
     * both parse to GREATER_OR_EQUAL.
     */
    public enum ComparatorEnum {
        GREATER(new String[]{">", "&amp;gt;"}),
        GREATER_OR_EQUAL(new String[]{">=", "&amp;gt;="}),
        LESS(new String[]{"<", "&amp;lt;"}),
        LESS_OR_EQUAL(new String[]{"<=", "&amp;lt;="});

        String[] values;

        ComparatorEnum(String[] values) {
            this.values = values;
        }

        /**
         * Checks every spelling of every comparator and needs an exact match, so ">=" never
         * resolves to GREATER. An unknown symbol or null returns null.
         */
        public static ComparatorEnum parseValue(String value) {
            for (ComparatorEnum comparatorEnum : values()) {
                for (String comparatorValue : comparatorEnum.values) {
                    if (comparatorValue.equals(value)) {
                        return comparatorEnum;
                    }
                }
            }
            return null;
        }
    }

    public static class CondFormatItem {

        public ComparatorEnum comparator;
        public double value;

        public CondFormatItem(ComparatorEnum comparator, double value) {
            this.comparator = comparator;
            this.value = value;
        }

        /**
         * A null value or a null comparator gives false. Double.compareTo orders by numeric value,
         * so with GREATER and a threshold of 3.0, the value 5.0 matches and 3.0 does not.
         */
        public boolean isMatch(Double originValue) {
            boolean flag = false;
            if (originValue != null && comparator != null) {
                switch (comparator) {
                    case GREATER:
                        flag = originValue.compareTo(this.value) > 0;
                        break;
                    case GREATER_OR_EQUAL:
                        flag = originValue.compareTo(this.value) >= 0;
                        break;
                    case LESS:
                        flag = originValue.compareTo(this.value) < 0;
                        break;
                    case LESS_OR_EQUAL:
                        flag = originValue.compareTo(this.value) <= 0;
                        break;
                }
            }
            return flag;
        }
    }

    /**
     * All conditions must pass. With condList [>= 10, < 20], the value 15 matches, while 20 fails
     * the second item. A null value, or a null or empty list, returns false rather than a vacuous
     * true.
     */
    public boolean isMatch(Double value) {
        boolean flag = false;

        if (value == null || condList == null || condList.isEmpty()) {
            return false;
        }
        // Starts true so the loop only has to clear it. A null entry in the list counts as a
        // failed condition.
        flag = true;
        for (CondFormatItem condItem : condList) {
            if (condItem == null || !condItem.isMatch(value)) {
                flag = false;
                break;
            }
        }

        return flag;
    }

}
