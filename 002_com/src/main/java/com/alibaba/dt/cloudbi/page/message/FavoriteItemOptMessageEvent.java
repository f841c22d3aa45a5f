package com.alibaba.dt.cloudbi.page.message;

import com.alibaba.dt.opm.util.prototype.MessageEvent;

/**
 * A dashboard was added to (code 1) or removed from (code 2) the favorites.
 */
public class FavoriteItemOptMessageEvent extends MessageEvent<Object> {

    public FavoriteItemOptMessageEvent(int code) {
        super(code, null);
    }
}
