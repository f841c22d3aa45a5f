/*
 * Maps border style keys to constants. parseStyle compares each constant's style with key and
 * returns the caller's def when none match, including when key is null.
 */
package com.alibaba.dt.cloudbi.uikit.enums;

public enum BorderStyleEnum {
    SOLID("solid"),
    DASH("dash");

    BorderStyleEnum(String styleKey) {
        style = styleKey;
    }

    public static BorderStyleEnum parseStyle(String key, BorderStyleEnum def){
        for(BorderStyleEnum item : BorderStyleEnum.values()){
            if(item.style.equals(key)){
                return item;
            }
        }
        return def;
    }

    public final String style;
}
