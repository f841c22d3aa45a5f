/*
 * One dropdown entry: name is the text shown, value is the key stored in and compared against the
 * JSON parameter.
 */
package com.alibaba.dt.opm.oneui.dropdown;

public class DropdownItemBO {

    public DropdownItemBO() {
        super();
    }

    public DropdownItemBO(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String name;
    public String value;
}
