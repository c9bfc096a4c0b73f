/*
 * Declares Room operations on the message table: a LIKE search over content, a save that replaces
 * a clashing row, a whole-bean update, and a per-group search summary joined with chatList.
 */
package com.dalberio.doctor.model.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.dalberio.doctor.model.bean.MessageBean;
import com.dalberio.doctor.model.bean.SearchMsgBean;

import java.util.List;

@Dao
public abstract class MessageDao {

    /**
     * key goes straight into LIKE, so the caller supplies any % wildcards; "%hello%" matches hello
     * anywhere in content.
     */
    @Query("SELECT * FROM message WHERE content LIKE :key")
    public abstract List<MessageBean> getAll(String key);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveMsg(MessageBean bean);

    /**
     * Counts matching messages per group as CNT and adds that group's chat-list name, icon, last
     * message and time.
     */
    @Query("SELECT COUNT(*) AS CNT,message.groupId,chatList.groupName,chatList.groupIcon,chatList.lastMsg,chatList.lastMsgTime,message.content" +
            " FROM message,chatList" +
            " WHERE message.groupId == chatList.groupId and message.content LIKE :key" +
            " GROUP BY message.groupId")
    public abstract List<SearchMsgBean> searchMsg(String key);

    @Update
    public abstract void update(MessageBean bean);

}
