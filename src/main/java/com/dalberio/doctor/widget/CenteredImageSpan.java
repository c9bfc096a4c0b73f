/*
 * Draws an inline bitmap so that it sits centered on the line's text. getSize reshapes the line's
 * font metrics around the image height, and draw then places the image midway between the line's
 * top and bottom.
 */
package com.dalberio.doctor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
	public CenteredImageSpan(Context context, Bitmap b, int verticalAlignment) {  
	    super(context, b, verticalAlignment);  
	}  
	  
	@Override  
	public int getSize(Paint paint, CharSequence text, int start, int end,  
	                   Paint.FontMetricsInt fm) {  
	    Drawable d = getDrawable();  
	    Rect rect = d.getBounds();  
	    if (fm != null) {  
	        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();  
	        int fontHeight = fmPaint.bottom - fmPaint.top;  
	        int drHalfHeight = (rect.bottom - rect.top) / 2;  
	        int fontQuarter = fontHeight / 4;  
	        // Example: a 40px-tall image with a 32px font gives half 20 and quarter 8, so ascent
	        // -28 and descent 12; the span stays 40px tall and sits 8px more above the baseline
	        // than below it.
	        int descent = drHalfHeight - fontQuarter;  
	  
	        fm.ascent = -(drHalfHeight + fontQuarter);  
	        fm.top = fm.ascent;  
	        fm.bottom = descent;  
	        fm.descent = descent;  
	    }  
	    // The width is the right edge of the drawable's bounds, which equals its width only when
	    // the bounds start at x 0.
	    return rect.right;  
	}  
	  
	@Override  
	public void draw(Canvas canvas, CharSequence text, int start, int end,  
	                 float x, int top, int y, int bottom, Paint paint) {  
	    Drawable b = getDrawable();  
	    canvas.save();      
	    int transY = 0;  
	    // Centers vertically in the line box; for example, top 0, bottom 50 and an image bottom of
	    // 40 give (50-40)/2+0 = 5.
	    transY = ((bottom-top) - b.getBounds().bottom)/2+top;  
	    canvas.translate(x, transY);  
	    b.draw(canvas);  
	    canvas.restore();  
	}  
}
