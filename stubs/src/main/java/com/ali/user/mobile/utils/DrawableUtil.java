// Stand-in for the login SDK's image loader: a check-code picture from its URL, or null.
package com.ali.user.mobile.utils;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;

public class DrawableUtil {
    public static Drawable getDrawableFromUrl(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                return Drawable.createFromStream(in, "checkcode");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
