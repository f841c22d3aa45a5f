package com.alibaba.dt.cloudbi.page.message;

import com.alibaba.dt.opm.util.prototype.MessageEvent;

/**
 * The site's data has loaded and its pager is built; content is the page index it shows.
 */
public class SiteDetailInitReady extends MessageEvent<Integer> {

    public SiteDetailInitReady(int pageIndex) {
        super(pageIndex);
    }
}
