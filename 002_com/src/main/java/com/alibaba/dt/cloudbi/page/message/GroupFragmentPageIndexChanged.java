package com.alibaba.dt.cloudbi.page.message;

import com.alibaba.dt.opm.util.prototype.MessageEvent;

/**
 * The site's pager shows another dashboard; content is its page index.
 */
public class GroupFragmentPageIndexChanged extends MessageEvent<Integer> {

    public GroupFragmentPageIndexChanged(int pageIndex) {
        super(pageIndex);
    }
}
