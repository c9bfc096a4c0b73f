/*
 * Getter-only holder for one message category and its unread flag.
 */
package com.dalberio.doctor.model.bean;

/**
 * One message category of /app-medical-msg/getMsgCategoryList: msgType "1" service, "2" system;
 * isRead 2 means it holds unread messages.
 */
public class MyMsgType {
    private String msgName;
    private String msgType;
    /**
     * A missing value reads as 0, not the unread value 2.
     */
    private int isRead;

    public String getMsgName() {
        return msgName;
    }

    public String getMsgType() {
        return msgType;
    }

    public int getIsRead() {
        return isRead;
    }
}
