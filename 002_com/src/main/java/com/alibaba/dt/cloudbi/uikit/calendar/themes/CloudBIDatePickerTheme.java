/*
 * Date picker theme that replaces DPCNTheme's color methods with fixed ARGB values. colorBG and
 * colorTitleBG return the same value. colorTitle, colorG and colorWeekend share another value.
 * colorL, colorDeferred, colorF and colorHoliday share a third. CloudBIDatePicker installs this
 * theme when it is constructed.
 */
package com.alibaba.dt.cloudbi.uikit.calendar.themes;

import cn.aigestudio.datepicker.bizs.themes.DPCNTheme;

public class CloudBIDatePickerTheme extends DPCNTheme {

    @Override
    public int colorL() {
        return 0xEEFFFFFF;
    }

    @Override
    public int colorDeferred() {
        return 0xEEFFFFFF;
    }

    @Override
    public int colorBG() {
        return 0xFFFFFFFF;
    }

    @Override
    public int colorBGCircle() {
        return 0x4400C475;
    }

    @Override
    public int colorTitleBG() {
        return 0xFFFFFFFF;
    }

    @Override
    public int colorTitle() {
        return 0xEE000000;
    }

    @Override
    public int colorToday() {
        return 0x8800C475;
    }

    @Override
    public int colorG() {
        return 0xEE000000;
    }

    @Override
    public int colorF() {
        return 0xEEFFFFFF;
    }

    @Override
    public int colorWeekend() {
        return 0xEE000000;
    }

    @Override
    public int colorHoliday() {
        return 0xEEFFFFFF;
    }

}
