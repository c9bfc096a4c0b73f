/*
 * Plain holder of one booking row: a booking ID, three time values kept as text, a server title
 * and name, and a customer name, icon, phone and gender. It also holds an int buttonShow. Nothing
 * here parses the times or checks any value, so formats are whatever the setter was given.
 */
package com.dalberio.doctor.model.bean;

public class VideoConsultationItem {
    private String bookId;

    /**
     * confirmTime, confirmStartTime and confirmEndTime are Strings, so ordering them or computing
     * a duration needs parsing first.
     */
    private String confirmTime;

    private String confirmStartTime;

    private String confirmEndTime;

    private String serverTitle;

    private String serverName;

    private String customerName;

    /**
     * buttonShow is an int that reads 0 until set; no method here interprets its value.
     */
    private int buttonShow;

    private String customerIcon;

    /**
     * customerGender is an int that reads 0 until set, with no range enforced.
     */
    private int customerGender;

    private String customerPhone;

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public int getCustomerGender() {
        return customerGender;
    }

    public void setCustomerGender(int customerGender) {
        this.customerGender = customerGender;
    }

    public String getCustomerIcon() {
        return customerIcon;
    }

    public void setCustomerIcon(String customerIcon) {
        this.customerIcon = customerIcon;
    }

    public int getButtonShow() {
        return buttonShow;
    }

    public void setButtonShow(int buttonShow) {
        this.buttonShow = buttonShow;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getConfirmStartTime() {
        return confirmStartTime;
    }

    public void setConfirmStartTime(String confirmStartTime) {
        this.confirmStartTime = confirmStartTime;
    }

    public String getConfirmEndTime() {
        return confirmEndTime;
    }

    public void setConfirmEndTime(String confirmEndTime) {
        this.confirmEndTime = confirmEndTime;
    }

    public String getServerTitle() {
        return serverTitle;
    }

    public void setServerTitle(String serverTitle) {
        this.serverTitle = serverTitle;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @Override
    public String toString() {
        // The text covers bookId, the three times, the server title and name, the customer name
        // and buttonShow. It does not include customerIcon, customerGender or customerPhone.
        return "VideoConsultationItem{" +
                "bookId='" + bookId + '\'' +
                ", confirmTime='" + confirmTime + '\'' +
                ", confirmStartTime='" + confirmStartTime + '\'' +
                ", confirmEndTime='" + confirmEndTime + '\'' +
                ", serverTitle='" + serverTitle + '\'' +
                ", serverName='" + serverName + '\'' +
                ", customerName='" + customerName + '\'' +
                ", buttonShow=" + buttonShow +
                '}';
    }
}
