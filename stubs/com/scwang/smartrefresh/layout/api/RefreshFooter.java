// Stand-in for SmartRefreshLayout 1.x: api.RefreshFooter, the part shown below the content on a pull up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows (or stops showing) the "no more data" look; returns whether the footer supports it. */
    boolean setNoMoreData(boolean noMoreData);
}
