// Stand-in for Tencent AV SDK's AVRoomMulti (the joined AV room): knows which members send camera
// video and answers view requests. No media is received; a renderer can't be rebuilt here.
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class AVRoomMulti {
    private final Set<String> videoIds = new LinkedHashSet<>();

    /** Stand-in only: called by the room manager as members turn their cameras on and off. */
    public void setVideo(String id, boolean on) {
        if (on) {
            videoIds.add(id);
        } else {
            videoIds.remove(id);
        }
    }

    /** Stand-in only: whether the member sends camera video. */
    public boolean hasVideo(String id) {
        return videoIds.contains(id);
    }

    /** Answers on the main thread; result 0 when every requested member sends video, else 1. */
    public int requestViewList(final String[] ids, final AVView[] views, final int count,
                               final RequestViewListCompleteCallback callback) {
        if (ids == null || views == null || count > ids.length || count > views.length) {
            return 1004;
        }
        // Only the known set of video senders is checked: unlike the real AV SDK, no stream is
        // subscribed and nothing is ever drawn into the passed views.
        String missing = null;
        for (int i = 0; i < count; i++) {
            if (!videoIds.contains(ids[i])) {
                missing = ids[i];
            }
        }
        final int result = missing == null ? 0 : 1;
        final String errMsg = missing == null ? "" : "no video from " + missing;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.OnComplete(ids, views, count, result, errMsg);
                }
            }
        });
        return 0;
    }

    public interface RequestViewListCompleteCallback {
        void OnComplete(String[] identifierList, AVView[] viewList, int count, int result, String errMsg);
    }
}
