/*
 * Wraps an android.webkit.WebBackForwardList, reading the index and size straight from it and
 * turning platform history items into WebHistoryItem objects through createItem. Every public
 * reader is synchronized on this object, and mList must be set before any of them is called.
 */
package com.uc.webview.export;

import com.taobao.verify.Verifier;
import com.uc.webview.export.annotations.Api;

@Api
public class WebBackForwardList {
    protected android.webkit.WebBackForwardList mList = null;

    public WebBackForwardList() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    protected WebHistoryItem createItem(android.webkit.WebHistoryItem webHistoryItem) {
        return null;
    }

    @Override
    protected synchronized WebBackForwardList clone() {
        return null;
    }

    public synchronized WebHistoryItem getCurrentItem() {
        android.webkit.WebHistoryItem currentItem = this.mList.getCurrentItem();
        // A missing current item maps to null without calling createItem, so createItem only ever
        // receives non-null items.
        return currentItem == null ? null : createItem(currentItem);
    }

    public synchronized int getCurrentIndex() {
        return this.mList.getCurrentIndex();
    }

    public synchronized WebHistoryItem getItemAtIndex(int i) {
        android.webkit.WebHistoryItem itemAtIndex = this.mList.getItemAtIndex(i);
        // Bounds checking for i is left to the platform list, and a null item comes back as null
        // here.
        return itemAtIndex == null ? null : createItem(itemAtIndex);
    }

    public synchronized int getSize() {
        return this.mList.getSize();
    }
}
