// Stand-in for SmartRefreshLayout 1.x: api.RefreshKernel, what a header may ask of the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    /** The layout fills the area the header uncovers with this colour (0 = nothing). */
    RefreshKernel requestDrawBackgroundForHeader(int backgroundColor);
}
