package com.uc.webview.export.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the UC web view SDK's marker of its public API.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Api {
}
