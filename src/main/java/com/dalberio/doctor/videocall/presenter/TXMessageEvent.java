/*
 * A single shared Observable: listeners register with addObserver on getInstance. Each MsgInfo
 * carries one room message, and the type of its data follows msgType.
 */
package com.dalberio.doctor.videocall.presenter;

import com.tencent.TIMUserProfile;

import java.util.Observable;

/**
 * 直播消息事件: bus of the room messages for TXIMHelper.
 */
public class TXMessageEvent extends Observable {
    private static final TXMessageEvent INSTANCE = new TXMessageEvent();

    public static TXMessageEvent getInstance() {
        return INSTANCE;
    }

    /**
     * msgType 0 text (data ILVText), 1 custom command (data ILVCustomCmd), 2 other (data TIMMessage).
     */
    public static class MsgInfo {
        public int msgType;
        public String senderId;
        public TIMUserProfile profile;
        /**
         * Cast according to msgType before use.
         */
        public Object data;
    }
}
