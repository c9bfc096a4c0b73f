// Stand-in for Tencent iLiveSDK's ILiveRoomManager: one AV room at a time on top of the IM stand-in.
// A room is the IM group whose id is the room number; entering joins that group (it must exist),
// leaving quits it. The camera and mic are flags (no device): switching them on or off is answered
// with the member-status events 3/4 (camera) and 5/6 (mic) for the own id, as the SDK does; other
// members' cameras come from ILiveRelay. All callbacks arrive on the main thread.
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.IMRelay;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveRelay;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.Collections;
import java.util.List;

public class ILiveRoomManager {
    private static final String MODULE = "ILiveSDK";
    private static final int ERR_NOT_LOGIN = 8006;
    private static final int ERR_ALREADY_IN_ROOM = 1003;
    private static final int ERR_NOT_IN_ROOM = 1004;
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();

    private ILiveRoomConfig config;
    private AVRootView rootView;
    private AVRoomMulti avRoom;
    private ILiveRoomOption option;
    private int roomId;
    private boolean entering;
    private String role;
    private int cameraId = 0;
    private boolean cameraOn;
    private boolean micOn;

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    /**
     * The config is only stored and nothing in this stub reads it, whereas the SDK applies it to
     * the room manager.
     */
    public int init(ILiveRoomConfig config) {
        this.config = config;
        return 0;
    }

    public int initAvRootView(AVRootView view) {
        rootView = view;
        view.initSubViews();
        return 0;
    }

    public AVRootView getRoomView() {
        return rootView;
    }

    public AVRoomMulti getAvRoom() {
        return avRoom;
    }

    public int getRoomId() {
        return avRoom == null ? 0 : roomId;
    }

    /** Makes the room's IM group with the own id as its first member, then enters it. */
    public int createRoom(final int roomId, final ILiveRoomOption option, final ILiveCallBack callBack) {
        String self = TIMManager.getInstance().getLoginUser();
        if (TextUtils.isEmpty(self)) {
            return fail(callBack, ERR_NOT_LOGIN, "not logged in");
        }
        IMRelay.putGroup(String.valueOf(roomId), String.valueOf(roomId), null, Collections.singletonList(self));
        return joinRoom(roomId, option, callBack);
    }

    public int joinRoom(final int roomId, final ILiveRoomOption option, final ILiveCallBack callBack) {
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            return fail(callBack, ERR_NOT_LOGIN, "not logged in");
        }
        if (avRoom != null || entering) {
            return fail(callBack, ERR_ALREADY_IN_ROOM, "already in a room");
        }
        entering = true;
        TIMGroupManager.getInstance().applyJoinGroup(String.valueOf(roomId), "", new TIMCallBack() {
            @Override
            public void onError(final int code, final String desc) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        entering = false;
                        if (callBack != null) {
                            callBack.onError("IMSDK", code, desc);
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        entered(roomId, option, callBack);
                    }
                });
            }
        });
        return 0;
    }

    private void entered(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        entering = false;
        this.roomId = roomId;
        this.option = option;
        role = option.controlRole;
        avRoom = new AVRoomMulti();
        if (callBack != null) {
            callBack.onSuccess(0);
        }
        if (option.autoCamera) {
            enableCamera(cameraId, true);
        }
        if (option.autoMic) {
            enableMic(true);
        }
        List<String> others = ILiveRelay.camerasIn(String.valueOf(roomId));
        others.remove(TIMManager.getInstance().getLoginUser());
        for (String id : others) {
            avRoom.setVideo(id, true);
        }
        if (!others.isEmpty()) {
            event(3, others.toArray(new String[0]));
        }
    }

    public int quitRoom(final ILiveCallBack callBack) {
        if (avRoom == null) {
            return fail(callBack, ERR_NOT_IN_ROOM, "not in a room");
        }
        String groupId = String.valueOf(roomId);
        leave();
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Leaving the AV room does not depend on the IM group.
                onSuccess();
            }

            @Override
            public void onSuccess() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess(0);
                        }
                    }
                });
            }
        });
        return 0;
    }

    private void leave() {
        avRoom = null;
        option = null;
        role = null;
        cameraOn = false;
        micOn = false;
    }

    /**
     * This only records the role string and answers success, whereas the SDK changes the member's
     * AV role in the room.
     */
    public void changeRole(final String role, final ILiveCallBack callBack) {
        if (avRoom == null) {
            fail(callBack, ERR_NOT_IN_ROOM, "not in a room");
            return;
        }
        this.role = role;
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(0);
                }
            }
        });
    }

    public int enableCamera(int cameraId, boolean enable) {
        if (avRoom == null || cameraId < 0 || cameraId > 1) {
            return ERR_NOT_IN_ROOM;
        }
        this.cameraId = cameraId;
        if (cameraOn != enable) {
            cameraOn = enable;
            String self = TIMManager.getInstance().getLoginUser();
            avRoom.setVideo(self, enable);
            event(enable ? 3 : 4, new String[]{self});
        }
        return 0;
    }

    public int enableMic(boolean enable) {
        if (avRoom == null) {
            return ERR_NOT_IN_ROOM;
        }
        if (micOn != enable) {
            micOn = enable;
            event(enable ? 5 : 6, new String[]{TIMManager.getInstance().getLoginUser()});
        }
        return 0;
    }

    public int switchCamera(int cameraId) {
        if (!cameraOn || cameraId < 0 || cameraId > 1) {
            return ERR_NOT_IN_ROOM;
        }
        this.cameraId = cameraId;
        return 0;
    }

    public int getCurCameraId() {
        return cameraId;
    }

    /** Stand-in only: whether the microphone is on. */
    public boolean isMicOn() {
        return micOn;
    }

    /** -1 while the camera is off. */
    public int getActiveCameraId() {
        return cameraOn ? cameraId : -1;
    }

    /** SDK spelling. Releases the root view and leaves any room without a callback. */
    public void onDestory() {
        if (avRoom != null) {
            quitRoom(null);
        }
        rootView = null;
    }

    public int sendGroupMessage(ILiveMessage message, final ILiveCallBack callBack) {
        if (avRoom == null) {
            return fail(callBack, ERR_NOT_IN_ROOM, "not in a room");
        }
        message.setPeer(String.valueOf(roomId));
        TIMMessage msg = new TIMMessage();
        msg.addElement(message.getTIMElem());
        TIMManager.getInstance().getConversation(TIMConversationType.Group, message.getPeer())
                .sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        if (callBack != null) {
                            callBack.onError("IMSDK", code, desc);
                        }
                    }

                    @Override
                    public void onSuccess(TIMMessage sent) {
                        if (callBack != null) {
                            callBack.onSuccess(0);
                        }
                    }
                });
        return 0;
    }

    /** Stand-in only: from ILiveRelay, another member's camera in some room went on or off. */
    public void onRemoteCamera(final String room, final String uid, final boolean on) {
        post(new Runnable() {
            @Override
            public void run() {
                if (avRoom == null || !String.valueOf(roomId).equals(room)
                        || uid.equals(TIMManager.getInstance().getLoginUser())
                        || avRoom.hasVideo(uid) == on) {
                    return;
                }
                avRoom.setVideo(uid, on);
                event(on ? 3 : 4, new String[]{uid});
            }
        });
    }

    private void event(final int eventId, final String[] ids) {
        final ILiveRoomOption current = option;
        post(new Runnable() {
            @Override
            public void run() {
                if (current != null && current == option && current.memberStatusListener != null) {
                    current.memberStatusListener.onEndpointsUpdateInfo(eventId, ids);
                }
            }
        });
    }

    private int fail(final ILiveCallBack callBack, final int code, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onError(MODULE, code, msg);
                }
            }
        });
        return code;
    }

    /** Runs r on the main thread, later, as the SDK answers. */
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
