/*
 * Holds one option: the text shown, the value it stands for, and whether it is checked, with null
 * meaning not yet set.
 */
package com.alibaba.dt.cloudbi.uikit.filter.ratio;

// 可选项
public class OptionItem {

    // 可选项显示名称
    public String name;
    // 可选项值
    public String value;
    // 可选项是否选中
    public Boolean isChecked;

    public OptionItem(String name, String value) {
        this(name, value, null);
    }

    public OptionItem(String name, String value, Boolean isChecked) {
        this.name = name;
        this.value = value;
        this.isChecked = isChecked;
    }

}
