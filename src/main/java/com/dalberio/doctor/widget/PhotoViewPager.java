/*
 * Changes only interception: ViewPager's own onInterceptTouchEvent runs as usual, and an
 * IllegalArgumentException from it is swallowed.
 */
package com.dalberio.doctor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of zoomable pictures: a pinch's second pointer can make ViewPager throw while it
 * intercepts, so that event is left to the page instead.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // false means the pager does not intercept, so the event goes on to the page and the
            // pinch continues there.
            return false;
        }
    }
}
