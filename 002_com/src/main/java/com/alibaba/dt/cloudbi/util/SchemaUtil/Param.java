/*
 * String-valued annotation, empty by default, not kept at runtime.
 */
package com.alibaba.dt.cloudbi.util.SchemaUtil;

public @interface Param {

    String value() default "";

}
