/*
 * A TextView that draws each line of its own layout by hand, stretching every line except the
 * last, and lines ending in a newline, to the full measured width. onDraw walks the lines of
 * getLayout() and keeps the current baseline in a field that drawJustifiedLine reads, so
 * drawJustifiedLine only draws in the right place when called from inside that loop. The base
 * class onDraw is not called.
 */
package com.dalberio.doctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    private TextPaint paint;

    //行对齐高度
    private int baseline = 0;

    //行对齐宽度
    private int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public JustifyTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = getPaint();
        paint.setColor(this.getCurrentTextColor());
        paint.drawableState = this.getDrawableState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline is reset on every draw and starts at the text size, then moves down one
        // line height per line: with a 40px text size and 50px line height, lines sit at 40, 90
        // and 140.
        baseline = 0;
        viewWidth = getMeasuredWidth();
        baseline += getTextSize();
        String text = getText().toString();
        paint.setColor(getCurrentTextColor());
        Layout layout = getLayout();
        int lineCount = layout.getLineCount();

        for (int i = 0; i < lineCount; i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);

            String line = text.substring(lineStart, lineEnd);
            if (needsJustify(line)) {
                // The last line of the text is drawn left-aligned, not stretched.
                if (i == lineCount - 1) {
                    canvas.drawText(line, 0, baseline, paint);
                } else {
                    float desiredWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, paint);
                    drawJustifiedLine(canvas, line, desiredWidth);
                }
            } else {
                canvas.drawText(line, 0, baseline, paint);
            }
            baseline += getLineHeight();
        }
    }

    private void drawJustifiedLine(Canvas canvas, String text, float desiredWidth) {
        float x = 0;
        if (isIndented(text)) {
            String indent = "  ";
            canvas.drawText(indent, 0, baseline, paint);
            float indentWidth = StaticLayout.getDesiredWidth(indent, paint);
            x += indentWidth;
            text = text.substring(2);
        }
        // The leftover width is split over the gaps between characters. A line measured at 280px
        // holding 8 characters in a 300px view gets 20/7, about 2.86px, per gap. desiredWidth
        // covers the whole line, indent included.
        float d = (viewWidth - desiredWidth) / (text.length() - 1);
        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, paint);
            canvas.drawText(c, x, baseline, paint);
            x += cw + d;
        }

    }

    private boolean isIndented(String text) {
        // Two leading spaces count as an indent only when the line is longer than three
        // characters.
        return text.length() > 3 && text.charAt(0) == ' ' && text.charAt(1) == ' ';
    }


    private boolean needsJustify(String text) {
        if (text.length() == 0) {
            return false;
        } else {
            return !(text.charAt(text.length() - 1) == '\n');
        }
    }
}
