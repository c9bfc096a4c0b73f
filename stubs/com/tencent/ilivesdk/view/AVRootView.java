// Stand-in for Tencent iLiveSDK's AVRootView (a GL surface in the SDK): a FrameLayout holding the
// video slots. Slot 0 fills the view; slots 1..12 are small views laid out from the gravity
// (SDK values: 0 left column, 1 top row, 2 right column, 3 bottom row), margins, padding (gap
// between small views) and size. The y margin offsets the columns and the top row from the top edge;
// the bottom row sits on the bottom edge, where the app lays its name covers (posLeft/Width/Height).
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;


public class AVRootView extends FrameLayout {
    /** The app binds slots 0..12. */
    private static final int SLOTS = 13;
    private final AVVideoView[] views = new AVVideoView[SLOTS];
    private int gravity = 3;
    private int marginX, marginY, padding;
    private int subWidth = 160, subHeight = 120;
    private boolean localFullScreen = true;
    private onSubViewCreatedListener subCreatedListener;

    public AVRootView(Context context) {
        super(context);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        layoutSubViews();
    }

    public void setSubMarginX(int margin) {
        marginX = margin;
        layoutSubViews();
    }

    public void setSubMarginY(int margin) {
        marginY = margin;
        layoutSubViews();
    }

    public void setSubPadding(int padding) {
        this.padding = padding;
        layoutSubViews();
    }

    public void setSubWidth(int width) {
        subWidth = width;
        layoutSubViews();
    }

    public void setSubHeight(int height) {
        subHeight = height;
        layoutSubViews();
    }

    public void setLocalFullScreen(boolean fullScreen) {
        localFullScreen = fullScreen;
    }

    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        subCreatedListener = listener;
    }

    /** Stand-in only: called by ILiveRoomManager.initAvRootView; the slots appear on the next main-loop turn. */
    public void initSubViews() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (views[0] != null) {
                    return;
                }
                for (int i = 0; i < SLOTS; i++) {
                    views[i] = new AVVideoView(getContext());
                    addView(views[i].surface);
                    views[i].surface.setVisibility(i == 0 ? VISIBLE : GONE);
                }
                layoutSubViews();
                if (subCreatedListener != null) {
                    subCreatedListener.onSubViewCreated();
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutSubViews();
    }

    private void layoutSubViews() {
        if (views[0] == null) {
            return;
        }
        views[0].posLeft = 0;
        views[0].posWidth = getWidth();
        views[0].posHeight = getHeight();
        views[0].surface.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 1; i < SLOTS; i++) {
            AVVideoView v = views[i];
            int step = i - 1;
            LayoutParams lp = new LayoutParams(subWidth, subHeight);
            v.posWidth = subWidth;
            v.posHeight = subHeight;
            switch (gravity) {
                case 0: // left column
                case 2: // right column
                    lp.gravity = Gravity.TOP | (gravity == 0 ? Gravity.LEFT : Gravity.RIGHT);
                    lp.topMargin = marginY + step * (subHeight + padding);
                    if (gravity == 0) {
                        lp.leftMargin = marginX;
                    } else {
                        lp.rightMargin = marginX;
                    }
                    v.posLeft = gravity == 0 ? marginX : getWidth() - marginX - subWidth;
                    break;
                default: // 1 top row, 3 bottom row
                    lp.gravity = Gravity.LEFT | (gravity == 1 ? Gravity.TOP : Gravity.BOTTOM);
                    lp.leftMargin = marginX + step * (subWidth + padding);
                    if (gravity == 1) {
                        lp.topMargin = marginY;
                    }
                    v.posLeft = lp.leftMargin;
                    break;
            }
            v.surface.setLayoutParams(lp);
        }
    }

    public AVVideoView getViewByIndex(int index) {
        return index >= 0 && index < SLOTS ? views[index] : null;
    }

    public int bindIdAndView(int index, int videoSrcType, String id, boolean flush) {
        AVVideoView v = getViewByIndex(index);
        if (v == null || id == null) {
            return 1;
        }
        v.identifier = id;
        v.videoSrcType = videoSrcType;
        v.setRendering(false);
        v.surface.setVisibility(VISIBLE);
        if (flush) {
            v.surface.requestLayout();
        }
        return 0;
    }

    public AVVideoView getUserAvVideoView(String id, int videoSrcType) {
        for (AVVideoView v : views) {
            if (v != null && id != null && id.equals(v.identifier) && v.videoSrcType == videoSrcType) {
                return v;
            }
        }
        return null;
    }

    /** Renders the member's video in its bound slot (it shows while the member sends video). */
    public boolean renderVideoView(boolean hasVideo, String id, int videoSrcType, boolean autoRender) {
        AVVideoView v = getUserAvVideoView(id, videoSrcType);
        if (v == null) {
            return false;
        }
        v.setRendering(hasVideo);
        return true;
    }

    /** Exchanges what two slots show (member, stream and background); the slots stay in place. */
    public int swapVideoView(int src, int dst) {
        AVVideoView a = getViewByIndex(src), b = getViewByIndex(dst);
        if (a == null || b == null) {
            return 1;
        }
        String id = a.identifier;
        int type = a.videoSrcType;
        boolean rendering = a.rendering;
        Drawable backgroundA = a.surface.getBackground(), backgroundB = b.surface.getBackground();
        a.surface.setBackground(null);
        b.surface.setBackground(null);
        a.identifier = b.identifier;
        a.videoSrcType = b.videoSrcType;
        a.setRendering(b.rendering);
        a.surface.setBackground(backgroundB);
        b.identifier = id;
        b.videoSrcType = type;
        b.setRendering(rendering);
        b.surface.setBackground(backgroundA);
        a.surface.setVisibility(src == 0 || a.identifier != null ? VISIBLE : GONE);
        b.surface.setVisibility(dst == 0 || b.identifier != null ? VISIBLE : GONE);
        return 0;
    }

    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }
}
