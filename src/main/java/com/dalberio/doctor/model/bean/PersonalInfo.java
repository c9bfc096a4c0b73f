/*
 * Plain holder of six profile values: title, photo, channel code, phone, name and an int gender.
 * They are exposed through getter and setter pairs with no validation. The names and types match
 * six fields of ServiceMemberBean, so values can be copied field by field between the two without
 * conversion.
 */
package com.dalberio.doctor.model.bean;

public class PersonalInfo {
    private String serverTitle;

    private String serverPhoto;

    private String channelCode;

    private String serverPhone;

    private String serverName;

    /**
     * serverGender is an int and reads 0 until set. Nothing here limits its range.
     */
    private int serverGender;

    public String getServerTitle() {
        return serverTitle;
    }

    public void setServerTitle(String serverTitle) {
        this.serverTitle = serverTitle;
    }

    public String getServerPhoto() {
        return serverPhoto;
    }

    public void setServerPhoto(String serverPhoto) {
        this.serverPhoto = serverPhoto;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getServerPhone() {
        return serverPhone;
    }

    public void setServerPhone(String serverPhone) {
        this.serverPhone = serverPhone;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getServerGender() {
        return serverGender;
    }

    public void setServerGender(int serverGender) {
        this.serverGender = serverGender;
    }

    @Override
    public String toString() {
        // Every field appears in the text. String fields print inside quotes, so a null one prints
        // as 'null'.
        return "PersonalInfo{" +
                "serverTitle='" + serverTitle + '\'' +
                ", serverPhoto='" + serverPhoto + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", serverPhone='" + serverPhone + '\'' +
                ", serverName='" + serverName + '\'' +
                ", serverGender=" + serverGender +
                '}';
    }
}
