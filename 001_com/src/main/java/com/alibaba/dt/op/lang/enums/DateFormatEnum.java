package com.alibaba.dt.op.lang.enums;

public enum DateFormatEnum {

    /**
     * 日期类型格式: 2014-12<br/>
     * Date pattern: yyyy-MM
     */
    MONTH_PATTERN("yyyy-MM"),

    /**
     * 日期类型格式: 2014-12-10<br/>
     * Date pattern: yyyy-MM-dd
     */
    DAY_PATTERN("yyyy-MM-dd"),

    /**
     * 日期类型格式: 2014-02-01 12:10:25<br/>
     * Date pattern: yyyy-MM-dd HH:mm:ss
     */
    TIME_PATTERN("yyyy-MM-dd HH:mm:ss");

    private String value;

    private DateFormatEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returning the raw pattern lets a constant's toString() go straight into
     * DateTimeFormat.forPattern.
     */
    @Override
    public String toString() {
        return value;
    }
}
