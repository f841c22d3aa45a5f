package com.alibaba.dt.cloudbi.page.message;

import com.alibaba.dt.opm.util.prototype.MessageEvent;

/**
 * Asks the drawer screen to show one of its site lists; code is the list's index.
 */
public class OpenSiteListMessageEvent extends MessageEvent<Object> {

    public OpenSiteListMessageEvent(int code) {
        super(code, null);
    }
}
