/*
 * A plain TextView subclass with only the layout-inflation constructor, so code cannot create it
 * from a Context alone.
 */
package com.dalberio.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColorTextView extends TextView {
    public ColorTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }
}
