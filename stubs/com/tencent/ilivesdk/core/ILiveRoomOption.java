// Stand-in for Tencent iLiveSDK's ILiveRoomOption: the builder of a create/join room request.
package com.tencent.ilivesdk.core;

import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;

public class ILiveRoomOption {
    String hostId;
    boolean autoCamera = true;
    boolean autoMic = true;
    int videoMode;
    String controlRole;
    int videoRecvMode;
    /**
     * This stub's room manager never calls the disconnect or view-request listener and never reads
     * hostId, videoMode or videoRecvMode, all of which the SDK uses.
     */
    onRoomDisconnectListener disconnectListener;
    onRequestViewListener requestViewListener;
    ILiveMemStatusLisenter memberStatusListener;

    public ILiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    public ILiveRoomOption autoCamera(boolean auto) {
        autoCamera = auto;
        return this;
    }

    public ILiveRoomOption autoMic(boolean auto) {
        autoMic = auto;
        return this;
    }

    public ILiveRoomOption videoMode(int mode) {
        videoMode = mode;
        return this;
    }

    public ILiveRoomOption controlRole(String role) {
        controlRole = role;
        return this;
    }

    public ILiveRoomOption videoRecvMode(int mode) {
        videoRecvMode = mode;
        return this;
    }

    public ILiveRoomOption roomDisconnectListener(onRoomDisconnectListener listener) {
        disconnectListener = listener;
        return this;
    }

    public ILiveRoomOption setRequestViewLisenter(onRequestViewListener listener) {
        requestViewListener = listener;
        return this;
    }

    public ILiveRoomOption setRoomMemberStatusLisenter(ILiveMemStatusLisenter listener) {
        memberStatusListener = listener;
        return this;
    }

    public interface onRequestViewListener {
        void onComplete(String[] identifierList, AVView[] viewList, int count, int result, String errMsg);
    }

    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }
}
