/*
 * Immutable holder for one received text, carried as MsgInfo data when msgType is 0. type tells
 * whether it arrived as a one-to-one or a group message.
 */
package com.dalberio.doctor.videocall.model;

/**
 * 直播文本消息: a received text with its destination (the group id for group messages).
 */
public class ILVText {
    public enum ILVTextType { eC2CMsg, eGroupMsg }

    private final ILVTextType type;
    private final String destId;
    private final String text;

    public ILVText(ILVTextType type, String destId, String text) {
        this.type = type;
        this.destId = destId;
        this.text = text;
    }

    public ILVTextType getType() {
        return type;
    }

    public String getDestId() {
        return destId;
    }

    public String getText() {
        return text;
    }
}
