/*
 * Mutable bean holding the state of one video call. The setters store values without checks, and
 * every field starts as null or 0, so modeOfRoom matches neither documented mode until
 * setModeOfRoom runs.
 */
package com.dalberio.doctor.videocall.model;

import com.dalberio.doctor.model.bean.VideoUserInfo;

import java.util.Map;

/**
 * 视频通话记录: the state of one call.
 */
public class VideoCallRecord {
    /** 1 member, 3 may dissolve the room */
    private int modeOfRoom;
    private String uid;
    /** the customer id (main view user, iLive host id) */
    private String doctorId;
    private Map<String, VideoUserInfo> members;
    private String roomId;
    private String bookId;

    public int getModeOfRoom() {
        return modeOfRoom;
    }

    public void setModeOfRoom(int modeOfRoom) {
        this.modeOfRoom = modeOfRoom;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * Returns the live map, so callers can change the members in place.
     */
    public Map<String, VideoUserInfo> getMembers() {
        return members;
    }

    public void setMembers(Map<String, VideoUserInfo> members) {
        // Stores the caller's map as given, without copying it, so later changes to that map show
        // up here.
        this.members = members;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
