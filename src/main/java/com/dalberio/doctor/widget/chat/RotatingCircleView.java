/*
 * An image view that crops its drawable to a circle, or to a rectangle with chosen rounded
 * corners, with an optional stroke border. Each image setter and each size change turns the
 * current drawable into a bitmap and calls updateShader. updateShader builds a clamped
 * BitmapShader, the border paint, and the inner and outer rectangles and radii. updateMatrix then
 * scales and centres that shader to fill the inner rectangle, center-crop style. Calls that arrive
 * before init has created the paints are recorded in pendingUpdate and replayed at the end of
 * init. onDraw paints only the shader-filled shape and the border, never the base ImageView
 * content.
 */
package com.dalberio.doctor.widget.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import com.dalberio.doctor.R;

/**
 * 环形图片
 */
public class RotatingCircleView extends AppCompatImageView {

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * 设定的样式
     */
    private int cornerRadius = 0;
    /**
     * 0x1111 selects the circle. In onDraw other hex values pick the rounded corners, one hex
     * digit per corner.
     */
    private int cornerFlags = 0x1111;

    /**
     * 图片内容的大小
     */
    private int bitmapWidth;
    /**
     * Size of the current bitmap, refreshed by updateShader and read by onMeasure and
     * updateMatrix. Both stay 0 until a bitmap is set.
     */
    private int bitmapHeight;

    /**
     * 图形内切矩形框
     */
    private RectF innerRect;

    /**
     * 图形外切矩形框
     */
    private RectF outerRect;
    private Bitmap bitmap;
    private BitmapShader shader;
    private Paint fillPaint;
    private Paint borderPaint;
    private int borderColor;
    private int borderWidth;

    private float outerRadius;
    private float innerRadius;

    /**
     * Set when updateShader runs before init, while the paints, rectangles and matrix do not exist
     * yet.
     */
    private boolean pendingUpdate;
    private boolean initialized;
    private Matrix shaderMatrix;

    public RotatingCircleView(Context context) {
        super(context);
        init();
    }

    public RotatingCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public RotatingCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the border width in pixels, the border colour (transparent by default), the corner
        // flags and the corner radius. The radius is read as a plain integer, not as a dimension.
        TypedArray styleAttr = context.obtainStyledAttributes(attrs, R.styleable.RotatingCircleView, defStyleAttr, 0);
        borderWidth = styleAttr.getDimensionPixelSize(R.styleable.RotatingCircleView_rcvStrokeWidth, 0);
        borderColor = styleAttr.getColor(R.styleable.RotatingCircleView_rcvBorderColor, Color.TRANSPARENT);
        cornerFlags = styleAttr.getInt(R.styleable.RotatingCircleView_rcvCornerFlags, 0x1111);
        cornerRadius = styleAttr.getInt(R.styleable.RotatingCircleView_rcvCornerRadius, 0);

        styleAttr.recycle();
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        fillPaint = new Paint();
        innerRect = new RectF();
        outerRect = new RectF();
        borderPaint = new Paint();

        initialized = true;
        shaderMatrix = new Matrix();

        // Replays an update that was requested before the paints and rectangles existed.
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    /**
     * The scale type is fixed: this getter always reports CENTER_CROP and the setter below ignores
     * its argument. Cropping is done by the shader matrix, not by ImageView.
     */
    @Override
    public ScaleType getScaleType() {
        return ScaleType.CENTER_CROP;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable nothing is drawn, not even the border.
        if (getDrawable() == null) {
            return;
        }
        Log.d("circleKind", 0x1111 + " : " + 0x1111);
        // In circle mode the image disc uses innerRadius and the border stroke is centred on
        // outerRadius. For a 100px square view with a 4px border, innerRect is 4 to 96, so the
        // disc radius is 46. The stroke centre sits at 48, so its outer edge reaches the view edge
        // at 50.
        if (cornerFlags == 0x1111) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, fillPaint);

            if (borderWidth != 0) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, borderPaint);
            }
        } else {
            Path path = new Path();
            // This all-corners default applies to any flag value the switch does not list. Radius
            // pairs run top-left, top-right, bottom-right, bottom-left. So the lowest hex digit is
            // top-left, the next is top-right, the third is bottom-left and the highest is
            // bottom-right.
            float[] radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            switch (cornerFlags) {
                case 0x1000:
                    radii = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, 0, 0};
                    break;
                case 0x0100:
                    radii = new float[]{0, 0, 0, 0, 0, 0, cornerRadius, cornerRadius};
                    break;
                case 0x0001:
                    radii = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, 0, 0};
                    break;
                case 0x0010:
                    radii = new float[]{0, 0, cornerRadius, cornerRadius, 0, 0, 0, 0};
                    break;
                case 0x1100:
                    radii = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
                    break;
                case 0x0101:
                    radii = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
                    break;
                case 0x0011:
                    radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
                    break;
                case 0x1010:
                    radii = new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
                    break;
                case 0x1001:
                    radii = new float[]{cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius, 0, 0};
                    break;
                case 0x0110:
                    radii = new float[]{0, 0, cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius};
                    break;
            }
            // The rounded shape follows innerRect, and the border is stroked along this same path,
            // centred on its edge.
            path.addRoundRect(innerRect, radii, Path.Direction.CCW);
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, borderPaint);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // Drawables that are not bitmaps are rasterized so the shader always works from a Bitmap.
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangles, radii and matrix depend on the view size, so they are rebuilt whenever
        // it changes.
        updateShader();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the mode is AT_MOST, EXACTLY, etc. Use the suggested size dimension ensures the view
        // does not change because of different Drawables.

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        // AT_MOST takes the whole offered size and EXACTLY takes the given size. UNSPECIFIED uses
        // the bitmap's shorter side, so a 200x120 bitmap gives 120 in each unconstrained
        // direction.
        if (widthMode == MeasureSpec.AT_MOST) {
            width = widthSize;
        } else {
            width = widthMode == MeasureSpec.UNSPECIFIED ? Math.min(bitmapHeight, bitmapWidth) : widthSize;
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            height = heightSize;
        } else {
            height = heightMode == MeasureSpec.UNSPECIFIED ? Math.min(bitmapHeight, bitmapWidth) : heightSize;
        }
        setMeasuredDimension(width, height);
    }


    /**
     * 更新图片显示信息，对此方法的调用伴随真个生命周期
     */
    private void updateShader() {
        if (!initialized) {
            pendingUpdate = true;
            return;
        }
        // With no bitmap, the previous shader and geometry are kept.
        if (bitmap == null) {
            return;
        }
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        fillPaint.setAntiAlias(true);
        fillPaint.setShader(shader);

        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        outerRect.set(0, 0, getWidth(), getHeight());
        outerRadius = Math.min((outerRect.height() - borderWidth) / 2,
                (outerRect.width() - borderWidth) / 2);
        innerRect.set(borderWidth, borderWidth, outerRect.width() - borderWidth, outerRect.height() - borderWidth);
        innerRadius = Math.min(innerRect.height() / 2, innerRect.width() / 2);

        updateMatrix();
    }


    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;
        shaderMatrix.set(null);
        // Compares aspect ratios by cross-multiplying. dh > dw means innerHeight/bitmapHeight is
        // larger, so the image is scaled to the height and cropped at the sides. For a 92x92
        // target and a 200x100 bitmap, dh 18400 > dw 9200, giving scale 0.92 and dx = (92 - 184) /
        // 2 = -46.
        final float dw = innerRect.width() * bitmapHeight;
        final float dh = innerRect.height() * bitmapWidth;

        if (dh > dw) {
            //高度方向填充满，左右裁剪
            scale = innerRect.height() / bitmapHeight;
            dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            //宽度方向填充满，上下裁剪
            scale = innerRect.width() / bitmapWidth;
            dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The offset is rounded to whole pixels and shifted by the border width, so the image
        // lines up with innerRect rather than with the view origin.
        shaderMatrix.postTranslate(
                (int) (dx + 0.5f) + borderWidth,
                (int) (dy + 0.5f) + borderWidth
        );
        shader.setLocalMatrix(shaderMatrix);
        invalidate();
    }


    /**
     * Returns a BitmapDrawable's own bitmap. Any other drawable is painted into a new ARGB_8888
     * bitmap of its intrinsic size. Returns null for a null drawable or when memory runs out.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            // A ColorDrawable, or a shape without a set size, has no intrinsic size, so a single
            // pixel is enough for the shader to stretch.
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        BITMAP_CONFIG
                );
            }
            Canvas canvas = new Canvas(bitmap);
            // Bounds are set to the bitmap size so the drawable fills it and does not use whatever
            // bounds it had before.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
