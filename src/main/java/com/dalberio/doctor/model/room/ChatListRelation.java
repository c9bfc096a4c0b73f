/*
 * Pairs one chat-list row with the members of its group. The embedded ChatListBean supplies the
 * row's columns, and the relation fills userList with member rows whose gId equals the row's
 * groupId. Equality and hashing use only the bean, so two relations with equal beans but different
 * member lists count as equal.
 */
package com.dalberio.doctor.model.room;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Relation;

import com.dalberio.doctor.model.bean.ChatListBean;
import com.dalberio.doctor.model.bean.UserBean;

import java.util.List;

public class ChatListRelation {

    @Embedded
    private ChatListBean chatListBean;

    @Relation(parentColumn = "groupId", entity = UserBean.class, entityColumn = "gId")
    private List<UserBean> userList;

    public ChatListBean getChatListBean() {
        return chatListBean;
    }

    public void setChatListBean(ChatListBean chatListBean) {
        this.chatListBean = chatListBean;
    }

    public List<UserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserBean> userList) {
        this.userList = userList;
    }

    @Override
    public boolean equals(Object obj) {
        // Another ChatListRelation is compared through its bean's equals; any other object falls
        // back to identity.
        if (obj instanceof ChatListRelation) {
            return ((ChatListRelation) obj).getChatListBean().equals(this.chatListBean);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return chatListBean.hashCode();
    }

    @Override
    public String toString() {
        return "ChatListRelation{" +
                "chatListBean=" + chatListBean +
                ", userList=" + userList +
                '}';
    }
}
