// Stand-in for SmartRefreshLayout 1.x: api.RefreshInternal, the calls the layout makes on its header and footer.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    /** Once, when the part is attached to the layout; height is the part's height. */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /** While the finger drags the part into view; percent is offset / height. */
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    /** While the part springs back after the finger has let go. */
    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    /** The finger let go past the part's height: a refresh / load is about to start. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh / load has started. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh / load has finished; returns how many ms the layout waits before it springs back. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
