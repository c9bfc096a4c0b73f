/*
 * Room database holding the chat list, member and message tables, shared as one instance that is
 * built lazily. DAOs are taken from that instance, and clearAllTables empties all three tables
 * together.
 */
package com.dalberio.doctor.model.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.model.bean.ChatListBean;
import com.dalberio.doctor.model.bean.MessageBean;
import com.dalberio.doctor.model.bean.UserBean;

/**
 * 本地数据库：聊天列表(chatList)、群成员(member)、聊天消息(message)。实现类为 AppDatabase_Impl。
 */
@Database(entities = {ChatListBean.class, UserBean.class, MessageBean.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    // Marked volatile so the double-checked lock in getInstance never hands another thread a
    // half-built instance.
    private static volatile AppDatabase instance;

    public abstract ChatListDao ChatListDao();

    public abstract MessageDao MessageDao();

    /**
     * Room 1.1 asks every database for this; AppDatabase_Impl was generated before it existed.
     */
    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // All three deletes run in one transaction. If one throws, endTransaction runs without
        // setTransactionSuccessful and all of them roll back.
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `member`");
            db.execSQL("DELETE FROM `message`");
            db.execSQL("DELETE FROM `chatList`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * A null context (e.g. a presenter before attachView) falls back to the application.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Only the first call's context is used. The application context is taken so
                    // the shared instance holds no activity.
                    Context app = context == null ? AppController.getInstance() : context.getApplicationContext();
                    instance = Room.databaseBuilder(app, AppDatabase.class, "arzDoctor.db").build();
                }
            }
        }
        return instance;
    }
}
