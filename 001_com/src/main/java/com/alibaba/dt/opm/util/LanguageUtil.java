/*
 * Picks between a Chinese and an English string by the default locale's language code.
 */
package com.alibaba.dt.opm.util;

import java.util.Locale;

public class LanguageUtil {
    private static final String LANGUAGE_CN = "zh";
    private LanguageUtil(){
    }

    public static String getLocaleText(String textChina, String textEnglish) {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Only a "zh" language selects Chinese; every other locale gets the English text.
        if (LANGUAGE_CN.equalsIgnoreCase(language)) {
            return textChina;
        }
        return textEnglish;
    }
}
