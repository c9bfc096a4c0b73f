/*
 * Takes the left, top and right system-window insets for itself and records them in insets. Only
 * the bottom inset goes on to the normal RelativeLayout handling, so it alone is applied as
 * padding. Both hooks are final, so subclasses cannot change this.
 */
package com.dalberio.doctor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

public class FitWindowRelativeLayout extends RelativeLayout {
    /**
     * 系统窗口在左、上、右方向的 Insets
     */
    private int[] insets = new int[4];

    public FitWindowRelativeLayout(Context context) {
        super(context);
    }

    public FitWindowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitWindowRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public FitWindowRelativeLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // From API 19 the passed Rect is edited in place: left, top and right are saved, then
        // zeroed, and only then is the Rect handed to super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.insets[0] = insets.left;
            this.insets[1] = insets.top;
            this.insets[2] = insets.right;
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // From API 20 super gets a copy whose left, top and right insets are 0 and whose bottom is
        // kept. Below that level the insets are returned unchanged and super is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            this.insets[0] = insets.getSystemWindowInsetLeft();
            Log.e("mInsets[0]",this.insets[0]+"");
            this.insets[1] = insets.getSystemWindowInsetTop();
            Log.e("mInsets[1]",this.insets[1]+"");
            this.insets[2] = insets.getSystemWindowInsetRight();
            Log.e("mInsets[2]",this.insets[2]+"");
            return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0,
                    insets.getSystemWindowInsetBottom()));
        } else {
            return insets;
        }
    }
}
