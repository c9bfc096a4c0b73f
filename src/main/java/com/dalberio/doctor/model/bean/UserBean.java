/*
 * Room entity for the table "member". Each row is linked through the gId column to a ChatListBean
 * row with the same groupId. The only constructor requires the group id, and the other fields are
 * set afterwards through setters.
 */
package com.dalberio.doctor.model.bean;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * 聊天群成员
 */
@Entity(tableName = "member", foreignKeys = @ForeignKey(entity = ChatListBean.class, parentColumns = "groupId", childColumns = "gId"))
public class UserBean {
    private String phUrl;
    private String uid;
    private String nickName;
    /**
     * Stored as column gId. It is both the primary key and the foreign key, so the table holds at
     * most one member per group. A second member of the same group conflicts with the first.
     */
    @ColumnInfo(name = "gId")
    @PrimaryKey
    @NonNull
    private String groupId;

    /**
     * Taking the id here ensures the non-null primary key is set on every instance.
     */
    public UserBean(@NonNull String groupId) {
        this.groupId = groupId;
    }

    public String getPhUrl() {
        return phUrl;
    }

    public void setPhUrl(String phUrl) {
        this.phUrl = phUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @NonNull
    public String getGroupId() {
        return groupId;
    }
}
