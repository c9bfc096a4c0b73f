/*
 * Holds one chat-history search result for a group, with matching count, group identity, last
 * message and time.
 */
package com.dalberio.doctor.model.bean;

/**
 * 聊天记录搜索结果：每个群一行，CNT 为匹配的消息条数
 */
public class SearchMsgBean {
    /**
     * The count is a String; callers must parse it before doing arithmetic.
     */
    private String CNT;
    private String groupId;
    private String groupName;
    private String groupIcon;
    private String lastMsg;
    /**
     * A boxed Long that may be null, so unboxing it without a check throws NullPointerException.
     */
    private Long lastMsgTime;
    /**
     * Set separately from lastMsg and can hold different text.
     */
    private String content;

    public String getCNT() {
        return CNT;
    }

    public void setCNT(String CNT) {
        this.CNT = CNT;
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

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public Long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(Long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
