/*
 * Holds one row of the search list, with setters for every field so rows can be built locally as
 * well as parsed. type decides which of the other fields a row uses.
 */
package com.dalberio.doctor.model.bean;

/**
 * 搜索列表的一行：服务器返回的咨询群，或本地拼出的标题、“更多”、聊天记录行（type 区分）
 */
public class SearchRoomBean {
    /**
     * Selects the row kind: a group from the server, a title, a "more" row, or a chat-history row.
     */
    private String type;
    private String title;
    private String des;
    private String roomIcon;
    private String roomName;
    private String roomId;
    /**
     * Keeps the search key with the row, so the keyword is still available when the row is tapped.
     */
    private String key;
    /**
     * Defaults to 0 on rows that carry no count.
     */
    private int chatNum;
    /**
     * A display string, not a timestamp; no conversion is done here.
     */
    private String time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getRoomIcon() {
        return roomIcon;
    }

    public void setRoomIcon(String roomIcon) {
        this.roomIcon = roomIcon;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getChatNum() {
        return chatNum;
    }

    public void setChatNum(int chatNum) {
        this.chatNum = chatNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
