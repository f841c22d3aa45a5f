package com.alibaba.dt.cloudbi.page.message;

import com.alibaba.dt.opm.util.prototype.MessageEvent;

import java.util.List;

/**
 * The favorites list changed; content is the new list.
 */
public class FavoriteListChangeMessageEvent extends MessageEvent<List> {

    public FavoriteListChangeMessageEvent(List list) {
        super(list);
    }
}
