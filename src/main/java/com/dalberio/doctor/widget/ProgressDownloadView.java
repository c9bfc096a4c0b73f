/*
 * Draws a download progress bar. setProgress clamps to 0..100 and invalidates, and reset sets 0.
 * onDraw derives every shape from the current size, padding and progress, so only the paints and
 * the rect are kept between frames.
 */
package com.dalberio.doctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dalberio.doctor.R;

/**
 * Download progress bar of the update dialog: a rounded track filled to the progress (0..100) with
 * the percentage in its middle.
 */
public class ProgressDownloadView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * textPaint is centre-aligned, so the x that onDraw passes to drawText is the middle of the
     * label.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public ProgressDownloadView(Context context) {
        this(context, null);
    }

    public ProgressDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.main_separator_color));
        barPaint.setColor(ContextCompat.getColor(context, R.color.main_blue));
        textPaint.setColor(ContextCompat.getColor(context, R.color.black));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Multiplying by scaledDensity makes 12 a size in sp that follows the user's font scale.
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void reset() {
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is 8 dp high and centred vertically, and the horizontal padding narrows it.
        float barHeight = getResources().getDisplayMetrics().density * 8;
        float top = (getHeight() - barHeight) / 2f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        rect.set(getPaddingLeft(), top, getPaddingLeft() + width, top + barHeight);
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, trackPaint);
        // The same rect is reused with its right edge cut to the progress: at 40 on a 300 px track
        // with 20 px left padding, right is 20 + 120 = 140.
        rect.right = getPaddingLeft() + width * progress / 100f;
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, barPaint);
        // The label is the whole percent, truncated, so 99.9 shows 99%. Its baseline sits half a
        // bar height above the bar's top, so the text appears above the bar.
        canvas.drawText((int) progress + "%", getWidth() / 2f, top - barHeight / 2, textPaint);
    }
}
