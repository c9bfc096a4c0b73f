/*
 * Parcelable holder of a call's current roles, a room ID, a customer ID, a booking ID and a list
 * of VideoUserInfo members. writeToParcel and the Parcel constructor must handle these five values
 * in the same order. CREATOR rebuilds an instance from a parcel on the receiving side.
 */
package com.dalberio.doctor.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VideoCallInfo implements Parcelable {
    /**
     * 当前用户类型
     */
    private String currentRoles;
    /**
     * 视频会诊房间ID
     */
    private String videoRoomId;
    /**
     * 会诊用户信息
     */
    private List<VideoUserInfo> memberList = new ArrayList<>();

    private String customerId;

    private String bookId;


    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getCurrentRoles() {
        return currentRoles;
    }

    public void setCurrentRoles(String currentRoles) {
        this.currentRoles = currentRoles;
    }

    /**
     * memberList starts as an empty ArrayList, so this returns a non-null list unless
     * setMemberList was given null. The returned list is the field itself, so changes to it change
     * this object.
     */
    public List<VideoUserInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<VideoUserInfo> memberList) {
        this.memberList = memberList;
    }

    public String getVideoRoomId() {
        return videoRoomId;
    }

    public void setVideoRoomId(String videoRoomId) {
        this.videoRoomId = videoRoomId;
    }

    public VideoCallInfo() {

    }


    /**
     * Reads currentRoles, videoRoomId, customerId and bookId in write order, then the member list.
     * Swapping any two reads would shift every later value into the wrong field.
     */
    public VideoCallInfo(Parcel in) {
        currentRoles = in.readString();
        videoRoomId = in.readString();
        customerId = in.readString();
        bookId = in.readString();
        List<VideoUserInfo>list = new ArrayList<>();
        // readTypedList builds each member through VideoUserInfo.CREATOR, and the filled list then
        // replaces the default one.
        in.readTypedList(list, VideoUserInfo.CREATOR);
        memberList = list;
    }

    public static final Creator<VideoCallInfo> CREATOR = new Creator<VideoCallInfo>() {
        @Override
        public VideoCallInfo createFromParcel(Parcel in) {
            return new VideoCallInfo(in);
        }

        @Override
        public VideoCallInfo[] newArray(int size) {
            return new VideoCallInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currentRoles);
        dest.writeString(videoRoomId);
        dest.writeString(customerId);
        dest.writeString(bookId);
        // writeTypedList calls each member's writeToParcel. It must stay last to match the reading
        // constructor.
        dest.writeTypedList(memberList);

    }
}
