/*
 * Load-more footer that reuses CustomRefreshHeader's views and state for SmartRefreshLayout.
 */
package com.dalberio.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The load-more footer: CustomRefreshHeader's arrow, progress and pull-up texts under the list.
 * With no more data it shows TEXT_NO_MORE_DATA and ignores the layout's state changes.
 */
public class CustomRefreshFooter extends CustomRefreshHeader implements RefreshFooter {

    public CustomRefreshFooter(Context context) {
        super(context);
    }

    public CustomRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Repeated calls with the same value change nothing, so the views update only when the
        // state flips.
        if (ignoreState != noMoreData) {
            ignoreState = noMoreData;
            titleText.setText(noMoreData ? TEXT_NO_MORE_DATA : TEXT_PULL_UP);
            arrowView.setVisibility(noMoreData ? GONE : VISIBLE);
        }
        // Returning true tells the layout that this footer handles the no-more-data state itself.
        return true;
    }
}
