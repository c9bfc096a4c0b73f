/*
 * Implements the Room database with three tables, chatList, member and message, at schema version
 * 1. createOpenHelper sets up a RoomOpenHelper delegate that creates or drops the tables and turns
 * on foreign keys each time the database opens. After a migration, the delegate compares each
 * table's actual columns, keys and indexes with the expected layout and throws when they differ.
 * The identity hash kept in room_master_table lets Room spot a schema that does not match on open.
 * Each DAO is created on first use, once per database instance, with double-checked locking on
 * volatile fields.
 */
package com.dalberio.doctor.model.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so that the unlocked read in ChatListDao() sees a fully built instance.
   */
  private volatile ChatListDao _chatListDao;

  private volatile MessageDao _messageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1; the first hash string passed after the delegate must
    // match the one createAllTables stores.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chatList` (`groupId` TEXT NOT NULL, `groupName` TEXT, `groupIcon` TEXT, `lastMsg` TEXT, `MsgId` TEXT, `userId` TEXT, `lastMsgTime` INTEGER NOT NULL, `unReadNum` INTEGER NOT NULL, `hasRefresh` INTEGER NOT NULL, PRIMARY KEY(`groupId`))");
        // gId alone is member's primary key and references chatList.groupId, so each group holds
        // at most one member row. With foreign keys on, that row needs an existing chatList row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `member` (`phUrl` TEXT, `uid` TEXT, `nickName` TEXT, `gId` TEXT NOT NULL, PRIMARY KEY(`gId`), FOREIGN KEY(`gId`) REFERENCES `chatList`(`groupId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`msgId` TEXT NOT NULL, `content` TEXT, `sender` TEXT, `groupId` TEXT, `groupName` TEXT, `groupIcon` TEXT, PRIMARY KEY(`msgId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row holding the identity hash, which later opens
        // compare with the expected schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3da5c02799f8ebeeaf7fbf16eb6b1c75\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes the three entity tables but leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `chatList`");
        _db.execSQL("DROP TABLE IF EXISTS `member`");
        _db.execSQL("DROP TABLE IF EXISTS `message`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards first-time creation to every registered callback, in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database and turns on foreign key enforcement for this connection before
        // the invalidation tracker and the callbacks run.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each expected column records its SQL type, its NOT NULL flag and its primary key
        // position, which is 1 for the key column and 0 otherwise.
        final HashMap<String, TableInfo.Column> _columnsChatList = new HashMap<String, TableInfo.Column>(9);
        _columnsChatList.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1));
        _columnsChatList.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0));
        _columnsChatList.put("groupIcon", new TableInfo.Column("groupIcon", "TEXT", false, 0));
        _columnsChatList.put("lastMsg", new TableInfo.Column("lastMsg", "TEXT", false, 0));
        _columnsChatList.put("MsgId", new TableInfo.Column("MsgId", "TEXT", false, 0));
        _columnsChatList.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsChatList.put("lastMsgTime", new TableInfo.Column("lastMsgTime", "INTEGER", true, 0));
        _columnsChatList.put("unReadNum", new TableInfo.Column("unReadNum", "INTEGER", true, 0));
        _columnsChatList.put("hasRefresh", new TableInfo.Column("hasRefresh", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatList = new TableInfo("chatList", _columnsChatList, _foreignKeysChatList, _indicesChatList);
        // Reads the live table layout; any difference in columns, foreign keys or indexes throws
        // with both layouts in the message.
        final TableInfo _existingChatList = TableInfo.read(_db, "chatList");
        if (! _infoChatList.equals(_existingChatList)) {
          throw new IllegalStateException("Migration didn't properly handle chatList(com.dalberio.doctor.model.bean.ChatListBean).\n"
                  + " Expected:\n" + _infoChatList + "\n"
                  + " Found:\n" + _existingChatList);
        }
        final HashMap<String, TableInfo.Column> _columnsMember = new HashMap<String, TableInfo.Column>(4);
        _columnsMember.put("phUrl", new TableInfo.Column("phUrl", "TEXT", false, 0));
        _columnsMember.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsMember.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0));
        _columnsMember.put("gId", new TableInfo.Column("gId", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMember = new HashSet<TableInfo.ForeignKey>(1);
        // The migrated member table must keep the gId to chatList.groupId foreign key with NO
        // ACTION on update and delete.
        _foreignKeysMember.add(new TableInfo.ForeignKey("chatList", "NO ACTION", "NO ACTION", Arrays.asList("gId"), Arrays.asList("groupId")));
        final HashSet<TableInfo.Index> _indicesMember = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMember = new TableInfo("member", _columnsMember, _foreignKeysMember, _indicesMember);
        final TableInfo _existingMember = TableInfo.read(_db, "member");
        if (! _infoMember.equals(_existingMember)) {
          throw new IllegalStateException("Migration didn't properly handle member(com.dalberio.doctor.model.bean.UserBean).\n"
                  + " Expected:\n" + _infoMember + "\n"
                  + " Found:\n" + _existingMember);
        }
        // message has no foreign key, so a row may name a groupId that has no chatList row.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(6);
        _columnsMessage.put("msgId", new TableInfo.Column("msgId", "TEXT", true, 1));
        _columnsMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsMessage.put("sender", new TableInfo.Column("sender", "TEXT", false, 0));
        _columnsMessage.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0));
        _columnsMessage.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0));
        _columnsMessage.put("groupIcon", new TableInfo.Column("groupIcon", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "message");
        if (! _infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle message(com.dalberio.doctor.model.bean.MessageBean).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
      }
    }, "3da5c02799f8ebeeaf7fbf16eb6b1c75", "1780c1b6c1fc7a9e59e60cd99bec4150");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, named after the configured database
    // name, with the delegate callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to these tables notify observers, so LiveData queries such as ChatListDao.getAll emit
    // again after a change.
    return new InvalidationTracker(this, "chatList","member","message");
  }

  @Override
  public ChatListDao ChatListDao() {
    // The fast path skips the lock once the DAO exists; the second null check inside the lock
    // stops two threads from each creating an instance.
    if (_chatListDao != null) {
      return _chatListDao;
    } else {
      synchronized(this) {
        if(_chatListDao == null) {
          _chatListDao = new ChatListDao_Impl(this);
        }
        return _chatListDao;
      }
    }
  }

  @Override
  public MessageDao MessageDao() {
    // Same double-checked creation as ChatListDao(), for the message DAO.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }
}
