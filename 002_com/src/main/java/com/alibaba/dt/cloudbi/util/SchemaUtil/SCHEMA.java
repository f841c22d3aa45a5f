/*
 * Method-only annotation with one string value, empty by default, kept at runtime so reflection
 * can read it.
 */
package com.alibaba.dt.cloudbi.util.SchemaUtil;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)

public @interface SCHEMA {

    String value() default "";

}
