/*
 * Room DAO for the chat list, and for the members inserted with it. Every query and targeted
 * update matches both the group id and the owning userId. Inserts replace any row with the same
 * primary key. saveData writes the chat rows and then their members in one transaction, so the
 * member foreign keys find their parent rows.
 */
package com.dalberio.doctor.model.room;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;
import android.arch.persistence.room.Update;

import com.dalberio.doctor.model.bean.ChatListBean;
import com.dalberio.doctor.model.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

@Dao
abstract public class ChatListDao {
    /**
     * REPLACE works on member's key gId: inserting a user for a group that already has one
     * overwrites that row.
     */
    @Insert(onConflict = REPLACE)
    public abstract void insert(List<UserBean> users);

    /**
     * Pages one user's chats newest first; start is the row offset and size the page length, so
     * start 20 with size 10 returns rows 21 to 30. The transaction wraps loading each relation,
     * and the LiveData emits again when any watched table changes.
     */
    @Transaction
    @Query("SELECT * FROM chatList WHERE userId = :uid ORDER BY chatList.lastMsgTime  desc limit :size offset :start ")
    public abstract LiveData<List<ChatListRelation>> getAll(int start, int size, String uid);

    @Insert(onConflict = REPLACE)
    public abstract void saveChatList(List<ChatListBean> chatList);

    @Insert(onConflict = REPLACE)
    public abstract void saveChatList(ChatListBean chatList);

    @Update(onConflict = REPLACE)
    public abstract void update(ChatListBean chatList);

    /**
     * Changes no rows when the group id is stored under a different userId.
     */
    @Query("UPDATE chatList SET unReadNum = :unReadNum WHERE groupId = :gId AND userId = :uid")
    public abstract void updateUnReadNum(long unReadNum,String gId, String uid);

    @Query("UPDATE chatList SET lastMsgTime = :msgTime,lastMsg = :lastMsg WHERE groupId = :gId AND userId = :uid")
    public abstract void updateLastMsg(long msgTime,String lastMsg,String gId, String uid);

    @Query("SELECT * FROM chatList WHERE groupId = :gId AND userId = :uid")
    public abstract List<ChatListBean> getChatList(String gId, String uid);

    /**
     * Overwrites the last message, its time, the group name, the unread count and the message id
     * together in one statement.
     */
    @Query("UPDATE chatList SET lastMsg = :msg,lastMsgTime = :msgTime,groupName = :groupName,unReadNum = :unReadNum,msgId = :msgId WHERE groupId = :gId AND userId = :uid")
    public abstract void update(String msg, long msgTime,String groupName,long unReadNum,String msgId, String gId, String uid);

    @Query("UPDATE chatList SET groupIcon = :groupIcon,groupName = :groupName WHERE groupId = :gId AND userId = :uid")
    public abstract void updateGroupInfo(String groupIcon,String groupName,String gId, String uid);

    @Transaction
    public void saveData(List<ChatListRelation> chatLists){
        List<ChatListBean> chatListBeans = new ArrayList<>();
        List<UserBean> users = new ArrayList<>();
        for (ChatListRelation relation : chatLists) {
            chatListBeans.add(relation.getChatListBean());
            users.addAll(relation.getUserList());
        }
        saveChatList(chatListBeans);
        insert(users);
    }
}
