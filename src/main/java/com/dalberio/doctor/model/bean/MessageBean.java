/*
 * Room entity for the table "message": one row per chat message, keyed by msgId. Each row stores
 * the group id, name and icon next to the text and sender, so a stored message can be listed with
 * its group without another lookup.
 */
package com.dalberio.doctor.model.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * 本地保存的聊天消息（用于搜索聊天记录）
 */
@Entity(tableName = "message")
public class MessageBean {
    /**
     * Primary key: a second insert with the same msgId conflicts, and how that is resolved depends
     * on the DAO's insert strategy.
     */
    @PrimaryKey
    @NonNull
    private String msgId;
    private String content;
    private String sender;
    private String groupId;
    private String groupName;
    private String groupIcon;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }
}
