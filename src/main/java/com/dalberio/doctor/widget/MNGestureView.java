/*
 * Takes over downward swipes on behalf of its children. onInterceptTouchEvent watches each gesture
 * from its down point and claims it once the move counts as a swipe down. onTouchEvent then moves
 * the children and reports to the listener until the finger lifts. The swiping flag links the two
 * methods: it is set when interception begins and cleared on up or cancel. While it is false,
 * onTouchEvent hands events to RelativeLayout.
 */
package com.dalberio.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Swipe-down-to-close container: a one-finger downward drag over its content moves the content
 * with the finger; let go past a quarter of the height it reports onSwipeFinished, before that it
 * springs back and reports onSwipeCancel. A child that handles the drag itself asks its parents
 * not to intercept.
 */
public class MNGestureView extends RelativeLayout {
    private final int touchSlop;
    private SwipeListener swipeListener;
    private float downX;
    private float downY;
    private boolean swiping;

    public interface SwipeListener {
        void onSwipeFinished();

        void onSwipeStart();

        /**
         * deltaY: how far the finger has gone down since the swipe started, in pixels.
         */
        void onSwiping(float deltaY);

        void onSwipeCancel();
    }

    public MNGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded at down so both methods measure from the same point; onTouchEvent keeps
                // using downY for the swipe distance.
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // twice the slop, so a child's own vertical drag (claimed at the slop) wins
                if (ev.getPointerCount() == 1 && dy > 2 * touchSlop && dy > 2 * Math.abs(ev.getRawX() - downX)) {
                    swiping = true;
                    if (swipeListener != null) {
                        swipeListener.onSwipeStart();
                    }
                    // Returning true takes the gesture from the child, which gets ACTION_CANCEL,
                    // and sends the rest of the gesture to onTouchEvent.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        // Clamped at 0, so moving above the start point leaves the children where they are instead
        // of lifting them.
        float dy = Math.max(0, ev.getRawY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setChildrenTranslationY(dy);
                if (swipeListener != null) {
                    swipeListener.onSwiping(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // The children are reset before the listener runs, whichever way the swipe ends.
                setChildrenTranslationY(0);
                if (swipeListener != null) {
                    // On a 1600 px view, the finger must end more than 400 px below where it went
                    // down. A cancel is judged the same way as an up.
                    if (dy > getHeight() / 4f) {
                        swipeListener.onSwipeFinished();
                    } else {
                        swipeListener.onSwipeCancel();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Moves each direct child rather than the container, so the container's own background stays
     * in place.
     */
    private void setChildrenTranslationY(float dy) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(dy);
        }
    }
}
