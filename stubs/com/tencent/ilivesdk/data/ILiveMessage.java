// Stand-in for Tencent iLiveSDK's ILiveMessage: a room (IM group) message wrapping one IM element.
package com.tencent.ilivesdk.data;

import com.tencent.TIMElem;
import com.tencent.TIMManager;

public abstract class ILiveMessage {
    private int msgType;
    private String peer;

    public abstract TIMElem getTIMElem();

    /**
     * Always the logged-in user; the SDK gives a received message's sender.
     */
    public String getSender() {
        return TIMManager.getInstance().getLoginUser();
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /** The room's group id, set when the message is sent. */
    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }
}
