/*
 * Handles touch in onTouchEvent. That method first feeds every event to a ScaleGestureDetector,
 * whose onScale updates zoom, and then uses zoom and the pointer count to decide whether a move
 * pans, drags toward exit or does nothing. The fields from zoom down carry one gesture's state
 * between events: ACTION_DOWN resets moved, dragging and scaled, and ACTION_UP or ACTION_CANCEL
 * settles them. Callers set options and listeners through the setters. With no exit listener, a
 * long drag springs back just like a short one.
 */
package com.dalberio.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Picture view that zooms with two fingers (pans while zoomed), reports a tap, and, when down-exit
 * is on, follows a downward drag by moving and shrinking (not below the minimum scale); let go
 * past a sixth of its height it reports an exit, before that it springs back.
 */
public class DragPhotoView extends ImageView {
    /**
     * Upper bound for zoom in onScale. The lower bound there is 1, so a pinch never shrinks the
     * picture below its laid-out size.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * System touch slop in pixels; a movement within it still counts as a tap and can't start a
     * drag.
     */
    private final int touchSlop;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Floor for the scale during an exit drag. At the default 0.5, the picture stops shrinking
     * once the finger is half the view's height down.
     */
    private float minScale = 0.5f;
    private boolean downExit = true;
    private OnExitListener exitListener;
    private OnTapListener tapListener;

    /**
     * Pinch zoom, kept between 1 and MAX_ZOOM; any value above 1 makes one-finger moves pan
     * instead of dragging toward exit.
     */
    private float zoom = 1f;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;
    private boolean dragging;
    private boolean scaled;

    public interface OnExitListener {
        void onExit(DragPhotoView view, float translateX, float translateY, float scaleX, float scaleY);
    }

    public interface OnTapListener {
        void onTap(DragPhotoView view);
    }

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom is multiplied by the detector's step factor and then clamped: at zoom
                // 3.5, a factor of 1.2 gives 4.2, which is kept at 4.
                zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                setScaleX(zoom);
                setScaleY(zoom);
                // Back at 1, the pan offset is cleared so the picture returns to its place.
                if (zoom == 1f) {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                return true;
            }
        });
    }

    public void setDownExit(boolean downExit) {
        this.downExit = downExit;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setOnExitListener(OnExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public void setOnTapListener(OnTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed before the switch so the detector sees every event, including the up that ends a
        // pinch.
        scaleDetector.onTouchEvent(event);
        // Raw screen coordinates, so the view's own translation and scale, which change during a
        // drag, don't distort the deltas.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = dragging = scaled = false;
                // When zoomed, the parent is told not to take the gesture, so a one-finger move
                // pans the picture.
                if (zoom > 1f) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger marks the whole gesture as a pinch: later moves neither pan nor
                // drag, and the release is not a tap.
                scaled = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // dx and dy are totals from the down point, while lastX and lastY give the step
                // since the previous event. Panning adds up steps; the exit drag sets totals.
                float dx = x - downX;
                float dy = y - downY;
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true;
                }
                if (scaled || event.getPointerCount() > 1) {
                    break;
                }
                if (zoom > 1f) {
                    setTranslationX(getTranslationX() + x - lastX);
                    setTranslationY(getTranslationY() + y - lastY);
                } else if (downExit && (dragging || (dy > touchSlop && dy > Math.abs(dx)))) {
                    if (!dragging) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // For a view 1200 px tall and dy 300, the scale is 1 - 300/1200 = 0.75. At dy
                    // 900 it would be 0.25, so it is raised to minScale. Upward moves count as 0
                    // and keep the scale at 1.
                    float scale = Math.max(minScale, 1 - Math.max(0, dy) / getHeight());
                    setTranslationX(dx);
                    setTranslationY(dy);
                    setScaleX(scale);
                    setScaleY(scale);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // The exit test uses the finger's total travel: a 1200 px view needs more than
                    // 200 px down.
                    if (y - downY > getHeight() / 6f && exitListener != null) {
                        exitListener.onExit(this, getTranslationX(), getTranslationY(), getScaleX(), getScaleY());
                    } else {
                        animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
                    }
                } else if (!moved && !scaled && tapListener != null) {
                    tapListener.onTap(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
                }
                break;
        }
        // Stored after every event so the next move's pan step is measured from here.
        lastX = x;
        lastY = y;
        // Always true, so the view receives the rest of every gesture that starts on it.
        return true;
    }
}
