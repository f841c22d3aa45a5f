package com.alibaba.dt.opm.oneui.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标字体TextView: shows its text in the app's icon font, set once for all new instances by
 * setIconFontTypeface (the application does so at start).
 */
public class IconFontView extends TextView {

    private static Typeface sIconFontTypeface;

    public IconFontView(Context context) {
        super(context);
        init();
    }

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static void setIconFontTypeface(Typeface typeface) {
        sIconFontTypeface = typeface;
    }

    private void init() {
        if (sIconFontTypeface != null) {
            setTypeface(sIconFontTypeface);
        }
    }
}
