// Stand-in only (no such class in the iLive SDK): the outside side of the AV rooms. A test, the
// backend stand-in or a run reports here that another member turned the camera on or off in a room;
// members already sending video are announced to whoever joins later. It also logs the user out as
// a log-in elsewhere (or an expired signature) does.
package com.tencent.ilivesdk;

import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ILiveRelay {
    private static final Map<String, Set<String>> CAMERAS = new HashMap<>();

    private ILiveRelay() {
    }

    /** Another member of room roomId turns the camera on or off. */
    public static void memberCamera(String roomId, String uid, boolean on) {
        synchronized (CAMERAS) {
            Set<String> ids = CAMERAS.get(roomId);
            if (ids == null) {
                CAMERAS.put(roomId, ids = new LinkedHashSet<>());
            }
            if (on) {
                ids.add(uid);
            } else {
                ids.remove(uid);
            }
        }
        ILiveRoomManager.getInstance().onRemoteCamera(roomId, uid, on);
    }

    /** The logged-in user is kicked off-line (kicked) or the signature expired (!kicked). */
    public static void forceOffline(boolean kicked) {
        ILiveLoginManager.getInstance().forceOffline(kicked);
    }

    /** Members of room roomId sending camera video. */
    public static List<String> camerasIn(String roomId) {
        synchronized (CAMERAS) {
            Set<String> ids = CAMERAS.get(roomId);
            return ids == null ? new ArrayList<String>() : new ArrayList<>(ids);
        }
    }
}
