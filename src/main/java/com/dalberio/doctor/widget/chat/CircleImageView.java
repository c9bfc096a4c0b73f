/*
 * Adds nothing to RotatingCircleView; it only passes the layout constructor through, so it draws
 * exactly as its parent does.
 */
package com.dalberio.doctor.widget.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像（RotatingCircleView 的默认整圆样式）
 */
public class CircleImageView extends RotatingCircleView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
