/*
 * Immutable value for one custom command. type picks a one-to-one or group message, destId is its
 * target, and cmd with param is the payload, carried as MsgInfo data when msgType is 1.
 */
package com.dalberio.doctor.videocall.model;

/**
 * 直播自定义命令: an action code and its parameter, sent to a group or a member.
 */
public class ILVCustomCmd {
    private final ILVText.ILVTextType type;
    private final String destId;
    private final int cmd;
    private final String param;

    public ILVCustomCmd(ILVText.ILVTextType type, String destId, int cmd, String param) {
        this.type = type;
        this.destId = destId;
        this.cmd = cmd;
        this.param = param;
    }

    public ILVText.ILVTextType getType() {
        return type;
    }

    public String getDestId() {
        return destId;
    }

    public int getCmd() {
        return cmd;
    }

    public String getParam() {
        return param;
    }
}
