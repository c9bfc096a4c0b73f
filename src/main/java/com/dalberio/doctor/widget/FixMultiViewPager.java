/*
 * A ViewPager whose touch interception swallows any IllegalArgumentException thrown by the base
 * class, logging it and reporting the event as not intercepted so the gesture carries on to child
 * views.
 */
package com.dalberio.doctor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 捕获viewpager拦截触摸事件时抛出的异常
 */

public class FixMultiViewPager extends ViewPager {

    private static final String TAG = FixMultiViewPager.class.getSimpleName();

    public FixMultiViewPager(Context context) {
        super(context);
    }

    public FixMultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG,"onInterceptTouchEvent() ", ex);
            ex.printStackTrace();
        }
        // Reached only after the caught exception; returning false leaves the event to the
        // children.
        return false;
    }
}
