/*
 * Parcelable description of one member: uid, name, type, type name, icon URL and brief. Equality
 * and hashing use only uid, so the same uid with different names compares equal. The Parcel
 * constructor reads the six strings in the order writeToParcel writes them, and CREATOR lets lists
 * of members be parceled inside VideoCallInfo.
 */
package com.dalberio.doctor.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class VideoUserInfo implements Parcelable {
    /**
     * 用户uid
     */
    private String uid;
    /**
     * 用户名
     */
    private String uName;
    /**
     * 类型
     */
    private String type;
    /**
     * 类型名称
     */
    private String typeName;
    /**
     * 头像地址
     */
    private String iconUrl;
    /**
     * 简介
     */
    private String brief;

    /**
     * Leaves every field null. setUid must run before hashCode, which dereferences uid.
     */
    public VideoUserInfo() {
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null uids as equal. For example, two members with uid u1 and
        // different uName values are equal, so List.contains or remove matches either one.
        if (obj != null && obj instanceof VideoUserInfo) {
            VideoUserInfo other = (VideoUserInfo) obj;
            return TextUtils.equals(uid, other.getUid());
        }
        // Any other argument falls back to identity, which is false here.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return uid.hashCode();
    }

    /**
     * The read order is uid, uName, type, typeName, iconUrl, brief. It must match writeToParcel
     * exactly, since parcel values carry no names.
     */
    protected VideoUserInfo(Parcel in) {
        uid = in.readString();
        uName = in.readString();
        type = in.readString();
        typeName = in.readString();
        iconUrl = in.readString();
        brief = in.readString();
    }

    /**
     * VideoCallInfo passes this CREATOR to readTypedList to rebuild each member.
     */
    public static final Creator<VideoUserInfo> CREATOR = new Creator<VideoUserInfo>() {
        @Override
        public VideoUserInfo createFromParcel(Parcel in) {
            return new VideoUserInfo(in);
        }

        @Override
        public VideoUserInfo[] newArray(int size) {
            return new VideoUserInfo[size];
        }
    };

    @Override
    public String toString() {
        return "UserInfoBean{" +
                "uid='" + uid + '\'' +
                ", uName='" + uName + '\'' +
                ", type='" + type + '\'' +
                ", typeName='" + typeName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", brief='" + brief + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used; all six strings are written whatever the caller passes.
        dest.writeString(uid);
        dest.writeString(uName);
        dest.writeString(type);
        dest.writeString(typeName);
        dest.writeString(iconUrl);
        dest.writeString(brief);
    }
}
