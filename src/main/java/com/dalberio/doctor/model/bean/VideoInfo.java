/*
 * Plain holder of a room ID and a list of VideoUserInfo members. Unlike VideoCallInfo it is not
 * Parcelable, and its accessors do not copy the list.
 */
package com.dalberio.doctor.model.bean;

import java.util.List;

public class VideoInfo {
    /**
     * 房间ID
     */
    private String roomId;
    /**
     * 成员信息
     */
    private List<VideoUserInfo> members;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<VideoUserInfo> getMembers() {
        return members;
    }

    public void setMembers(List<VideoUserInfo> members) {
        this.members = members;
    }

    @Override
    public String toString() {
        // members prints through the list's own toString, which calls each VideoUserInfo's
        // toString, or prints null if unset.
        return "VideoInfo{" +
                "roomId='" + roomId + '\'' +
                ", members=" + members +
                '}';
    }
}
