/*
 * Getter-only holder for one pushed message in the message record list.
 */
package com.dalberio.doctor.model.bean;

/**
 * One pushed message of /app-message/getMsgRecordList: isRead 2 = unread, pushIcon 1 video,
 * 2 phone.
 */
public class MyMsgBean {
    private String pushTitle;
    private String pushText;
    private String pushTime;
    /**
     * A missing value reads as 0, which is not the unread value 2.
     */
    private int isRead;
    /**
     * A missing value reads as 0, which is neither video (1) nor phone (2).
     */
    private int pushIcon;

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushText() {
        return pushText;
    }

    public String getPushTime() {
        return pushTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getPushIcon() {
        return pushIcon;
    }
}
