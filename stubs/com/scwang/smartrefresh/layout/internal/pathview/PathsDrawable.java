// Stand-in for SmartRefreshLayout 1.x: internal.pathview.PathsDrawable, SVG path data filled in the given colours
// and scaled to the drawable's bounds.
package com.scwang.smartrefresh.layout.internal.pathview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.PathParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses SVG path strings and keeps the union of their bounds. On draw, it maps that union onto
 * the drawable's bounds, stretching each axis separately, and fills each path in its colour.
 * Nothing is drawn when there are no paths or when either box is empty.
 */
public class PathsDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> mPaths = new ArrayList<>();
    private final RectF mPathBounds = new RectF();
    private int[] mColors = {0xff000000};

    /** Path i is filled with colour i; paths past the last colour take the last one. */
    public void parserColors(int... colors) {
        if (colors.length > 0) {
            mColors = colors;
            invalidateSelf();
        }
    }

    public void parserPaths(String... paths) {
        mPaths.clear();
        mPathBounds.setEmpty();
        RectF bounds = new RectF();
        for (String data : paths) {
            Path path = PathParser.createPathFromPathData(data);
            path.computeBounds(bounds, true);
            if (mPaths.isEmpty()) {
                mPathBounds.set(bounds);
            } else {
                mPathBounds.union(bounds);
            }
            mPaths.add(path);
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (mPaths.isEmpty() || b.isEmpty() || mPathBounds.width() <= 0 || mPathBounds.height() <= 0) {
            return;
        }
        canvas.save();
        canvas.translate(b.left, b.top);
        canvas.scale(b.width() / mPathBounds.width(), b.height() / mPathBounds.height());
        canvas.translate(-mPathBounds.left, -mPathBounds.top);
        for (int i = 0; i < mPaths.size(); i++) {
            mPaint.setColor(mColors[Math.min(i, mColors.length - 1)]);
            canvas.drawPath(mPaths.get(i), mPaint);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
