/*
 * Getter-only holder for one message in a consultation thread.
 */
package com.dalberio.doctor.model.bean;

/**
 * One message of a consultation thread (/app-consultDoctor/getMsgListById). messageType 1 is an
 * image URL, anything else text; userType 1 is the customer.
 */
public class DoctorConsultationMsg {
    private int id;
    /**
     * A missing value reads as 0, so the message is treated as text.
     */
    private int messageType;
    private String createTime;
    private String userId;
    private String userPhoto;
    /**
     * Holds the image URL when messageType is 1, and the text otherwise.
     */
    private String messageContent;
    private String title;
    private String userName;
    /**
     * A missing value reads as 0, so the sender is not taken as the customer.
     */
    private int userType;

    public int getId() {
        return id;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }
}
