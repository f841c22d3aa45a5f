/*
 * Pairs a name, matched against JSON field values, with its dropdown items.
 */
package com.alibaba.dt.opm.oneui.dropdown;

import java.util.List;

public class OptionalPublicParam {
    public String name;
    public List<DropdownItemBO> value;
}
