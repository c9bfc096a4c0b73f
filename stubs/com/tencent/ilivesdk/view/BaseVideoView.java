// Stand-in for Tencent iLiveSDK's BaseVideoView: one video rectangle of the AVRootView. Here it is
// backed by a plain child View of the root; a member's stream, while it is rendered and the member
// sends video, is drawn as a dark panel with the member id, as no renderer or camera exists.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.ilivesdk.core.ILiveRoomManager;

public class BaseVideoView {
    public enum BaseRenderMode { SCALE_TO_FIT, BLACK_TO_FILL }

    final SlotView surface;
    String identifier;
    int videoSrcType;
    boolean rendering;
    boolean mirror;
    BaseRenderMode renderMode = BaseRenderMode.BLACK_TO_FILL;
    int posLeft, posWidth, posHeight;

    BaseVideoView(Context context) {
        surface = new SlotView(context);
    }

    /**
     * Only stored and never drawn; the SDK flips the rendered picture.
     */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * Only stored; drawing ignores it, while the SDK scales the picture by it.
     */
    public void setSameDirectionRenderMode(BaseRenderMode mode) {
        renderMode = mode;
    }

    public int getPosLeft() {
        return posLeft;
    }

    public int getPosWidth() {
        return posWidth;
    }

    public int getPosHeight() {
        return posHeight;
    }

    /** Stand-in only: whether the bound member's video is shown (rendered, and the member sends video). */
    public boolean isRendering() {
        AVRoomMulti room = ILiveRoomManager.getInstance().getAvRoom();
        return rendering && room != null && room.hasVideo(identifier);
    }

    void setRendering(boolean on) {
        rendering = on;
        surface.invalidate();
    }

    class SlotView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SlotView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
            paint.setTextSize(28);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (isRendering()) {
                canvas.drawColor(0xFF2B2B2B);
                canvas.drawText(String.valueOf(identifier), 12, 36, paint);
            }
        }
    }
}
