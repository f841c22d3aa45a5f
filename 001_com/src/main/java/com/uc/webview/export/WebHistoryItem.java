/*
 * Gives a read-only view of one history entry, reading the favicon, URLs and title live from the
 * wrapped android.webkit.WebHistoryItem. mItem starts null and must be set before any getter runs.
 */
package com.uc.webview.export;

import android.graphics.Bitmap;

import com.taobao.verify.Verifier;
import com.uc.webview.export.annotations.Api;

@Api
public class WebHistoryItem {
    protected android.webkit.WebHistoryItem mItem = null;

    public WebHistoryItem() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    protected synchronized WebHistoryItem clone() {
        return null;
    }

    public Bitmap getFavicon() {
        return this.mItem.getFavicon();
    }

    /**
     * This can differ from getUrl when the page was reached through a redirect.
     */
    public String getOriginalUrl() {
        return this.mItem.getOriginalUrl();
    }

    public String getTitle() {
        return this.mItem.getTitle();
    }

    public String getUrl() {
        return this.mItem.getUrl();
    }
}
