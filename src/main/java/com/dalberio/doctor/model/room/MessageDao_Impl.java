/*
 * Stores and reads chat messages in the `message` table through Room's SQLite wrappers. The
 * constructor builds two statement adapters on the shared database. Both bind a MessageBean's six
 * string fields in column order, and saveMsg and update each run one of them inside its own
 * transaction. getAll and searchMsg take a pooled query, bind the caller's LIKE pattern and copy
 * each cursor row into a new bean. Their finally blocks close the cursor and return the statement
 * to the pool even when reading fails.
 */
package com.dalberio.doctor.model.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.dalberio.doctor.model.bean.MessageBean;
import com.dalberio.doctor.model.bean.SearchMsgBean;

import java.util.ArrayList;
import java.util.List;

public class MessageDao_Impl extends MessageDao {
  private final RoomDatabase __db;
  /**
   * Created once in the constructor and reused by every saveMsg call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessageBean;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMessageBean;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageBean = new EntityInsertionAdapter<MessageBean>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an insert that would break a unique or primary-key constraint deletes
        // the clashing row and writes the new one instead of failing.
        return "INSERT OR REPLACE INTO `message`(`msgId`,`content`,`sender`,`groupId`,`groupName`,`groupIcon`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageBean value) {
        // bindString rejects a null value, so each absent field is bound as an explicit NULL;
        // placeholders 1 to 6 follow the column list above.
        if (value.getMsgId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMsgId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        if (value.getSender() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSender());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupName());
        }
        if (value.getGroupIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupIcon());
        }
      }
    };
    this.__updateAdapterOfMessageBean = new EntityDeletionOrUpdateAdapter<MessageBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure stop this statement and throw. The WHERE key is the
        // bean's own msgId, so the row with that id is rewritten in place.
        return "UPDATE OR ABORT `message` SET `msgId` = ?,`content` = ?,`sender` = ?,`groupId` = ?,`groupName` = ?,`groupIcon` = ? WHERE `msgId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageBean value) {
        if (value.getMsgId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMsgId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        if (value.getSender() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSender());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupName());
        }
        if (value.getGroupIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupIcon());
        }
        // Placeholder 7 feeds the WHERE clause. A null msgId binds NULL, and `msgId = NULL` is
        // never true, so such a bean updates no row.
        if (value.getMsgId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMsgId());
        }
      }
    };
  }

  @Override
  public void saveMsg(final MessageBean messageBean) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back, while the exception still reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageBean.insert(messageBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MessageBean messageBean) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one bean; a msgId that matches no row changes nothing and
      // raises no error.
      __updateAdapterOfMessageBean.handle(messageBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MessageBean> getAll(String key) {
    // The key is the whole LIKE pattern, so the caller supplies any wildcards: "%flu%" finds
    // content containing flu, while "flu" matches only content equal to it, ignoring ASCII case. A
    // null key makes LIKE yield NULL, so the list comes back empty.
    final String _sql = "SELECT * FROM message WHERE content LIKE ?";
    // Takes a one-argument statement from Room's pool; the finally block releases it only after
    // closing the cursor that reads from it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfGroupIcon = _cursor.getColumnIndexOrThrow("groupIcon");
      // getCount sizes the list up front; rows are copied in cursor order, and NULL columns become
      // null strings.
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item;
        _item = new MessageBean();
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsgId(_tmpMsgId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        _item.setSender(_tmpSender);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroupName(_tmpGroupName);
        final String _tmpGroupIcon;
        _tmpGroupIcon = _cursor.getString(_cursorIndexOfGroupIcon);
        _item.setGroupIcon(_tmpGroupIcon);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SearchMsgBean> searchMsg(String key) {
    // Joins each matching message to its group's chatList row and groups by groupId, so CNT counts
    // a group's matches. For example, two hits in g1 and one in g2 give two rows, with CNT 2 and
    // CNT 1. content comes from one of the group's rows as chosen by SQLite, not necessarily the
    // newest.
    final String _sql = "SELECT COUNT(*) AS CNT,message.groupId,chatList.groupName,chatList.groupIcon,chatList.lastMsg,chatList.lastMsgTime,message.content FROM message,chatList WHERE message.groupId == chatList.groupId and message.content LIKE ? GROUP BY message.groupId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCNT = _cursor.getColumnIndexOrThrow("CNT");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfGroupIcon = _cursor.getColumnIndexOrThrow("groupIcon");
      final int _cursorIndexOfLastMsg = _cursor.getColumnIndexOrThrow("lastMsg");
      final int _cursorIndexOfLastMsgTime = _cursor.getColumnIndexOrThrow("lastMsgTime");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final List<SearchMsgBean> _result = new ArrayList<SearchMsgBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchMsgBean _item;
        _item = new SearchMsgBean();
        final String _tmpCNT;
        // CNT is read as text, so a count of 2 reaches the bean as "2".
        _tmpCNT = _cursor.getString(_cursorIndexOfCNT);
        _item.setCNT(_tmpCNT);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroupName(_tmpGroupName);
        final String _tmpGroupIcon;
        _tmpGroupIcon = _cursor.getString(_cursorIndexOfGroupIcon);
        _item.setGroupIcon(_tmpGroupIcon);
        final String _tmpLastMsg;
        _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
        _item.setLastMsg(_tmpLastMsg);
        final Long _tmpLastMsgTime;
        // getLong would turn a NULL time into 0, so the check keeps a missing time as null.
        if (_cursor.isNull(_cursorIndexOfLastMsgTime)) {
          _tmpLastMsgTime = null;
        } else {
          _tmpLastMsgTime = _cursor.getLong(_cursorIndexOfLastMsgTime);
        }
        _item.setLastMsgTime(_tmpLastMsgTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
