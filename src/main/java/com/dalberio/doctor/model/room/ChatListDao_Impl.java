/*
 * Stores chat-list rows and group members in a RoomDatabase and reads them back. Writes go through
 * insertion, update and shared prepared statements built once in the constructor, and each write
 * runs in its own transaction. Reads either return a plain list of ChatListBean for one group and
 * user, or a LiveData page of ChatListRelation. That page is filled by a second query which loads
 * each row's members by groupId. The LiveData re-runs its query whenever the member or chatList
 * table is invalidated, so writes to those tables refresh its observers.
 */
package com.dalberio.doctor.model.room;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.dalberio.doctor.model.bean.ChatListBean;
import com.dalberio.doctor.model.bean.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Every public write below calls beginTransaction before touching the database and calls
 * endTransaction in finally. If an exception skips setTransactionSuccessful, ending the
 * transaction rolls the work back.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class ChatListDao_Impl extends ChatListDao {
  // The one database behind every adapter and statement here; its transactions and invalidation
  // tracker tie all the methods together.
  private final RoomDatabase __db;

  // Writes all nine chatList columns with INSERT OR REPLACE, so saving a bean that clashes with an
  // existing row replaces that whole row instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfChatListBean;

  // Writes member rows with INSERT OR REPLACE, so re-saving the same member overwrites its row
  // rather than throwing.
  private final EntityInsertionAdapter __insertionAdapterOfUserBean;

  // Rewrites every column of the row whose groupId matches the bean; OR REPLACE settles any
  // constraint clash by removing the clashing row.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChatListBean;

  // Shared statements compile their SQL once; acquire hands out the cached statement and release
  // returns it, so each caller must release what it acquired.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUnReadNum;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMsg;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupInfo;

  public ChatListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatListBean = new EntityInsertionAdapter<ChatListBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chatList`(`groupId`,`groupName`,`groupIcon`,`lastMsg`,`MsgId`,`userId`,`lastMsgTime`,`unReadNum`,`hasRefresh`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatListBean value) {
        // Parameters are bound by 1-based position in the order of the column list in createQuery;
        // a null getter value is bound as SQL NULL.
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupName());
        }
        if (value.getGroupIcon() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupIcon());
        }
        if (value.getLastMsg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastMsg());
        }
        if (value.getMsgId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMsgId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        // lastMsgTime and unReadNum are primitive longs, so they are always bound as integers and
        // never as NULL.
        stmt.bindLong(7, value.getLastMsgTime());
        stmt.bindLong(8, value.getUnReadNum());
        final int _tmp;
        // SQLite has no boolean type, so hasRefresh is stored as 1 or 0; the readers below turn
        // any non-zero value back into true.
        _tmp = value.isHasRefresh() ? 1 : 0;
        stmt.bindLong(9, _tmp);
      }
    };
    this.__insertionAdapterOfUserBean = new EntityInsertionAdapter<UserBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `member`(`phUrl`,`uid`,`nickName`,`gId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
        if (value.getPhUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPhUrl());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickName());
        }
        // The bean's group id goes into the gId column, which is the column the member lookup in
        // getAll matches against chatList.groupId.
        if (value.getGroupId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupId());
        }
      }
    };
    this.__updateAdapterOfChatListBean = new EntityDeletionOrUpdateAdapter<ChatListBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `chatList` SET `groupId` = ?,`groupName` = ?,`groupIcon` = ?,`lastMsg` = ?,`MsgId` = ?,`userId` = ?,`lastMsgTime` = ?,`unReadNum` = ?,`hasRefresh` = ? WHERE `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatListBean value) {
        // The first nine bindings match the SET list in the same order as the insert adapter.
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupName());
        }
        if (value.getGroupIcon() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupIcon());
        }
        if (value.getLastMsg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastMsg());
        }
        if (value.getMsgId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMsgId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        stmt.bindLong(7, value.getLastMsgTime());
        stmt.bindLong(8, value.getUnReadNum());
        final int _tmp;
        _tmp = value.isHasRefresh() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // The tenth parameter is the WHERE key, taken from the same groupId, so the row is found
        // by the bean's own groupId. A null groupId binds NULL, and since NULL = NULL is not true
        // in SQL, it matches no row.
        if (value.getGroupId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGroupId());
        }
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows matching both groupId and userId are changed, so the same group saved under
        // another user stays untouched. unReadNum is overwritten here, not added to.
        final String _query = "UPDATE chatList SET lastMsg = ?,lastMsgTime = ?,groupName = ?,unReadNum = ?,msgId = ? WHERE groupId = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnReadNum = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chatList SET unReadNum = ? WHERE groupId = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMsg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chatList SET lastMsgTime = ?,lastMsg = ? WHERE groupId = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chatList SET groupIcon = ?,groupName = ? WHERE groupId = ? AND userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void saveChatList(List<ChatListBean> chatListBeans) {
    // Inserting the whole list in one transaction means that either every bean is written or,
    // after an exception, none are.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatListBean.insert(chatListBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveChatList(ChatListBean chatListBean) {
    __db.beginTransaction();
    try {
      // A single bean still gets its own transaction, so this insert commits as one unit.
      __insertionAdapterOfChatListBean.insert(chatListBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<UserBean> beans) {
    __db.beginTransaction();
    try {
      // Member rows are inserted as one unit; since member is an observed table, committing
      // invalidates any live getAll result.
      __insertionAdapterOfUserBean.insert(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ChatListBean bean) {
    __db.beginTransaction();
    try {
      // handle binds the bean and runs the UPDATE; a bean whose groupId has no row changes nothing
      // and raises no error.
      __updateAdapterOfChatListBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveData(List<ChatListRelation> chatListRelations) {
    __db.beginTransaction();
    try {
      // Whatever the parent's saveData writes runs inside this transaction. Android transactions
      // nest, so nested writes commit only if this outer one succeeds.
      super.saveData(chatListRelations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(String lastMsg, long lastMsgTime, String groupName, long unReadNum,
      String msgId, String groupId, String userId) {
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back for reuse even when binding or executing throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      // Bind positions follow the placeholders: lastMsg, lastMsgTime, groupName, unReadNum and
      // msgId in SET, then groupId and userId in WHERE.
      int _argIndex = 1;
      if (lastMsg == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastMsg);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, lastMsgTime);
      _argIndex = 3;
      if (groupName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupName);
      }
      _argIndex = 4;
      _stmt.bindLong(_argIndex, unReadNum);
      _argIndex = 5;
      if (msgId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, msgId);
      }
      _argIndex = 6;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      _argIndex = 7;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // executeUpdateDelete returns the count of changed rows, which is not used; with no matching
      // group and user the call simply does nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void updateUnReadNum(long unReadNum, String groupId, String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnReadNum.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Sets the stored count to the given value, so passing 0 clears the unread badge for that
      // group and user.
      _stmt.bindLong(_argIndex, unReadNum);
      _argIndex = 2;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      _argIndex = 3;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUnReadNum.release(_stmt);
    }
  }

  @Override
  public void updateLastMsg(long lastMsgTime, String lastMsg, String groupId, String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMsg.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Only the time and text of the last message change; groupName, unReadNum and msgId keep
      // their stored values.
      _stmt.bindLong(_argIndex, lastMsgTime);
      _argIndex = 2;
      if (lastMsg == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastMsg);
      }
      _argIndex = 3;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      _argIndex = 4;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastMsg.release(_stmt);
    }
  }

  @Override
  public void updateGroupInfo(String groupIcon, String groupName, String groupId, String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupInfo.acquire();
    __db.beginTransaction();
    try {
      // Only the icon and name change; the message fields and unread count of the matched row are
      // left as they were.
      int _argIndex = 1;
      if (groupIcon == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupIcon);
      }
      _argIndex = 2;
      if (groupName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupName);
      }
      _argIndex = 3;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      _argIndex = 4;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupInfo.release(_stmt);
    }
  }

  @Override
  public List<ChatListBean> getChatList(String groupId, String userId) {
    final String _sql = "SELECT * FROM chatList WHERE groupId = ? AND userId = ?";
    // Takes a pooled query holder sized for two arguments; it is released in finally only after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow fails at
      // once if the table lacks a column.
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfGroupIcon = _cursor.getColumnIndexOrThrow("groupIcon");
      final int _cursorIndexOfLastMsg = _cursor.getColumnIndexOrThrow("lastMsg");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("MsgId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfLastMsgTime = _cursor.getColumnIndexOrThrow("lastMsgTime");
      final int _cursorIndexOfUnReadNum = _cursor.getColumnIndexOrThrow("unReadNum");
      final int _cursorIndexOfHasRefresh = _cursor.getColumnIndexOrThrow("hasRefresh");
      // The list is sized to the row count, so no match gives an empty list, never null.
      final List<ChatListBean> _result = new ArrayList<ChatListBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatListBean _item;
        _item = new ChatListBean();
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
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsgId(_tmpMsgId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final long _tmpLastMsgTime;
        _tmpLastMsgTime = _cursor.getLong(_cursorIndexOfLastMsgTime);
        _item.setLastMsgTime(_tmpLastMsgTime);
        final long _tmpUnReadNum;
        _tmpUnReadNum = _cursor.getLong(_cursorIndexOfUnReadNum);
        _item.setUnReadNum(_tmpUnReadNum);
        final boolean _tmpHasRefresh;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasRefresh);
        // Reverses the 1/0 encoding used when writing hasRefresh.
        _tmpHasRefresh = _tmp != 0;
        _item.setHasRefresh(_tmpHasRefresh);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ChatListRelation>> getAll(int offset, int size, String userId) {
    // Selects one user's rows, newest lastMsgTime first. With offset 20 and size 10 it returns the
    // 21st to 30th most recent chats.
    final String _sql = "SELECT * FROM chatList WHERE userId = ? ORDER BY chatList.lastMsgTime  desc limit ? offset ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // LIMIT takes size as parameter 2 and OFFSET takes offset as parameter 3, which is the reverse
    // of the order in the method signature.
    _statement.bindLong(_argIndex, size);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    // ComputableLiveData calls compute when the LiveData becomes active and again after each
    // invalidate, then posts the result. The same bound statement is reused for every run.
    return new ComputableLiveData<List<ChatListRelation>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ChatListRelation> compute() {
        // The observer is created and registered only on the first compute. It watches both tables
        // because the result joins chatList rows with member rows. The weak registration lets the
        // tracker drop it once this LiveData is no longer referenced.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("member","chatList") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Both queries run in one transaction, so the chat rows and their members are read from
        // one consistent state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            // Maps each groupId to the member list that will be filled after the loop.
            final ArrayMap<String, ArrayList<UserBean>> _collectionmember = new ArrayMap<String, ArrayList<UserBean>>();
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
            final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
            final int _cursorIndexOfGroupIcon = _cursor.getColumnIndexOrThrow("groupIcon");
            final int _cursorIndexOfLastMsg = _cursor.getColumnIndexOrThrow("lastMsg");
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("MsgId");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfLastMsgTime = _cursor.getColumnIndexOrThrow("lastMsgTime");
            final int _cursorIndexOfUnReadNum = _cursor.getColumnIndexOrThrow("unReadNum");
            final int _cursorIndexOfHasRefresh = _cursor.getColumnIndexOrThrow("hasRefresh");
            final List<ChatListRelation> _result = new ArrayList<ChatListRelation>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ChatListRelation _item;
              final ChatListBean _tmpChatListBean;
              // A row whose every column is NULL yields a null bean instead of an empty one.
              if (_cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfGroupIcon) && _cursor.isNull(_cursorIndexOfLastMsg) && _cursor.isNull(_cursorIndexOfMsgId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfLastMsgTime) && _cursor.isNull(_cursorIndexOfUnReadNum) && _cursor.isNull(_cursorIndexOfHasRefresh)) {
                _tmpChatListBean = null;
              } else {
                _tmpChatListBean = new ChatListBean();
                final String _tmpGroupId;
                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                _tmpChatListBean.setGroupId(_tmpGroupId);
                final String _tmpGroupName;
                _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                _tmpChatListBean.setGroupName(_tmpGroupName);
                final String _tmpGroupIcon;
                _tmpGroupIcon = _cursor.getString(_cursorIndexOfGroupIcon);
                _tmpChatListBean.setGroupIcon(_tmpGroupIcon);
                final String _tmpLastMsg;
                _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
                _tmpChatListBean.setLastMsg(_tmpLastMsg);
                final String _tmpMsgId;
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _tmpChatListBean.setMsgId(_tmpMsgId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _tmpChatListBean.setUserId(_tmpUserId);
                final long _tmpLastMsgTime;
                _tmpLastMsgTime = _cursor.getLong(_cursorIndexOfLastMsgTime);
                _tmpChatListBean.setLastMsgTime(_tmpLastMsgTime);
                final long _tmpUnReadNum;
                _tmpUnReadNum = _cursor.getLong(_cursorIndexOfUnReadNum);
                _tmpChatListBean.setUnReadNum(_tmpUnReadNum);
                final boolean _tmpHasRefresh;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHasRefresh);
                _tmpHasRefresh = _tmp != 0;
                _tmpChatListBean.setHasRefresh(_tmpHasRefresh);
              }
              _item = new ChatListRelation();
              ArrayList<UserBean> _tmpMembers;
              // Each relation gets the list stored under its groupId, so rows sharing a groupId
              // share one list instance. A null groupId gets a null list, not an empty one.
              if (!_cursor.isNull(_cursorIndexOfGroupId)) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfGroupId);
                _tmpMembers = _collectionmember.get(_tmpKey);
                if (_tmpMembers == null) {
                  _tmpMembers = new ArrayList<UserBean>();
                  _collectionmember.put(_tmpKey, _tmpMembers);
                }
              } else {
                _tmpMembers = null;
              }
              _item.setUserList(_tmpMembers);
              _item.setChatListBean(_tmpChatListBean);
              _result.add(_item);
            }
            // Fills the lists in the map in place, so the relations built above see their members
            // without another pass.
            __fetchRelationshipmemberAscomIsmartDoctorModelBeanUserBean(_collectionmember);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Loads member rows whose gId is among the map's keys and appends each one to the list stored
  // under that key. Keys with no members keep their empty list.
  private void __fetchRelationshipmemberAscomIsmartDoctorModelBeanUserBean(
      ArrayMap<String, ArrayList<UserBean>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set would build IN (), which SQLite rejects, so the method returns first.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite caps the number of bound parameters, so large key sets are fetched in chunks
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Keys are copied in map order into chunks of MAX_BIND_PARAMETER_CNT. Each full chunk is
      // fetched recursively before a new map is started, and the last partial chunk is fetched
      // after the loop. If the cap were 999, 2100 keys would run as chunks of 999, 999 and 102.
      ArrayMap<String, ArrayList<UserBean>> _tmpInnerMap = new ArrayMap<String, ArrayList<UserBean>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Each chunk holds the same list objects as _map, so members added during the recursive
        // call reach the original relations.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipmemberAscomIsmartDoctorModelBeanUserBean(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<UserBean>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipmemberAscomIsmartDoctorModelBeanUserBean(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("phUrl,uid,nickName,gId");
    _stringBuilder.append(" FROM `member` WHERE gId IN (");
    final int _inputSize = __mapKeySet.size();
    // appendPlaceholders writes one ? per key, separated by commas; three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0  + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the set's iteration order, one per placeholder, starting at 1.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      // getColumnIndex returns -1 instead of throwing, so a result without gId ends quietly and no
      // members are attached.
      final int _itemKeyIndex = _cursor.getColumnIndex("gId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfPhUrl = _cursor.getColumnIndexOrThrow("phUrl");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("gId");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_itemKeyIndex);
          // Only rows whose gId is one of the requested keys are kept; a key missing from the map
          // skips the row.
          ArrayList<UserBean> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            final UserBean _item_1;
            // The member is built from its gId and then given the remaining columns before it
            // joins its group's list.
            _item_1 = new UserBean(_tmpGroupId);
            final String _tmpPhUrl;
            _tmpPhUrl = _cursor.getString(_cursorIndexOfPhUrl);
            _item_1.setPhUrl(_tmpPhUrl);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item_1.setUid(_tmpUid);
            final String _tmpNickName;
            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            _item_1.setNickName(_tmpNickName);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
