// Stand-in for SmartRefreshLayout 1.x: api.RefreshLayout, the layout as its listeners, header and footer see it.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    boolean autoRefresh();

    RefreshLayout setNoMoreData(boolean noMoreData);
}
