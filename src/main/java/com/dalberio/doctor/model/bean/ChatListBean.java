/*
 * Room entity for the table chatList, with one row per group keyed by groupId. Each row holds the
 * group's name and icon, the last message text and time, an unread count, a user ID and a message
 * ID. Identity follows the key: equals and hashCode both read only groupId. Two instances for the
 * same group therefore compare equal whatever their message fields hold, and a hash set keeps only
 * one of them.
 */
package com.dalberio.doctor.model.bean;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * 当前账号下的聊天列表
 */
@Entity(tableName = "chatList")
public class ChatListBean {
    /**
     * 用户ID
     */
    @ColumnInfo(name = "userId")
    private String userId;
    /**
     * 群ID
     */
    @ColumnInfo(name = "groupId")
    @NonNull
    @PrimaryKey
    private String groupId;

    /**
     * 消息ID
     */
    @ColumnInfo(name = "MsgId")
    private String MsgId;

    /**
     * 群名称
     */
    @ColumnInfo(name = "groupName")
    private String groupName;
    /**
     * 群头像
     */
    @ColumnInfo(name = "groupIcon")
    private String groupIcon;
    /**
     * 最后一条消息
     */
    @ColumnInfo(name = "lastMsg")
    private String lastMsg;

    /**
     * 最后一条消息时间
     */
    @ColumnInfo(name = "lastMsgTime")
    private long lastMsgTime;
    /**
     *是否已经被刷新过
     */
    private boolean hasRefresh=false;

    /**
     *未读数
     */
    @ColumnInfo(name = "unReadNum")
    private long unReadNum;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMsgId() {
        return MsgId;
    }

    /**
     * Writes the capitalized field MsgId, which Room stores under the column of the same name.
     */
    public void setMsgId(String msgId) {
        MsgId = msgId;
    }

    /**
     * hasRefresh has no ColumnInfo, so Room maps it to a column named after the field. It starts
     * false on every new instance, and within this class only the setter changes it.
     */
    public boolean isHasRefresh() {
        return hasRefresh;
    }

    public void setHasRefresh(boolean hasRefresh) {
        this.hasRefresh = hasRefresh;
    }

    public long getUnReadNum() {
        return unReadNum;
    }

    /**
     * unReadNum is a long and reads 0 until set.
     */
    public void setUnReadNum(long unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    /**
     * lastMsgTime is a long and reads 0 until set.
     */
    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null IDs as equal. For example, beans with groupId g1 and
        // different lastMsg values are equal.
        if (obj instanceof ChatListBean) {
            return TextUtils.equals(((ChatListBean) obj).getGroupId(), groupId);
        }
        // Any other type falls back to Object identity, which is false here because a
        // non-ChatListBean can never be this same instance.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same key that equals compares, so equal beans land in the same hash bucket.
        // groupId must be set before this runs, because it is dereferenced directly.
        return groupId.hashCode();
    }

    @Override
    public String toString() {
        // The text leaves out userId, MsgId and hasRefresh.
        return "ChatListBean{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupIcon='" + groupIcon + '\'' +
                ", lastMsg='" + lastMsg + '\'' +
                ", lastMsgTime=" + lastMsgTime +
                ", unReadNum=" + unReadNum +
                '}';
    }
}
