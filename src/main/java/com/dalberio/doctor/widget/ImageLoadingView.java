/*
 * Draws a progress ring. setProgress clamps the value to 0..1 and invalidates, and onDraw redraws
 * the whole ring from that value each time.
 */
package com.dalberio.doctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading ring: a faint full circle with an arc over it for the part loaded so far (0..1).
 */
public class ImageLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private double progress;

    public ImageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by the stroke width so that the 4 dp stroke, which is centred on the
        // oval's edge, stays inside the view.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x55FFFFFF);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.WHITE);
        // Starts at -90°, which is the top, and sweeps clockwise: progress 0.25 draws a 90° arc.
        canvas.drawArc(oval, -90, (float) (360 * progress), false, paint);
    }
}
