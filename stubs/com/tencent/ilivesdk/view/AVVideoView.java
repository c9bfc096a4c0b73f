// Stand-in for Tencent iLiveSDK's AVVideoView: a member's video slot in the AVRootView, with its
// background picture (shown while the member sends no video) and its tap gestures.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class AVVideoView extends BaseVideoView {
    private GestureDetector detector;

    AVVideoView(Context context) {
        super(context);
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setBackground(Bitmap bitmap) {
        surface.setBackground(bitmap == null ? null : new BitmapDrawable(surface.getResources(), bitmap));
    }

    public void setBackground(int resId) {
        surface.setBackgroundResource(resId);
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        detector = new GestureDetector(surface.getContext(), listener);
        surface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
    }
}
