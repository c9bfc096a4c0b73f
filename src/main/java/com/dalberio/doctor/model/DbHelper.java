/*
 * Opens the app's local SQLite file through a lazily created shared instance. It also runs a
 * background message search through the Room AppDatabase DAO, not through the raw handle, and
 * offers a static hex-to-text converter.
 */
package com.dalberio.doctor.model;

import android.database.sqlite.SQLiteDatabase;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.model.bean.SearchMsgBean;
import com.dalberio.doctor.model.room.AppDatabase;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * @Description 操作数据库
 */

public class DbHelper {

    private SQLiteDatabase database;
    private static DbHelper dbHelper;
    private final static String TAG = "DbHelper";

    public DbHelper(){
        String path = AppController.getInstance().getDatabasePath("arzDoctor.db").getPath();
        Logger.t(TAG).d("数据库 pah>>>> "+ path);
            try {
                // If opening fails, the exception is logged and database stays null; the
                // constructor does not throw.
                database = SQLiteDatabase.openOrCreateDatabase(path, null);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.t(TAG).d("数据库 打开失败"+e);
            }

    }

    public static DbHelper getInstance() {
        if (dbHelper == null) {
            dbHelper = new DbHelper();
        }
        return dbHelper;
    }

    private final String tabName = "message";

        /**
         * 从数据库查询消息
         * **/
    public void search(String query,String keyword) {
        // Each call starts a new thread and only logs the DAO results, so nothing is returned to
        // the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SearchMsgBean> list = AppDatabase.getInstance(AppController.getInstance()).MessageDao().searchMsg("%"+"1"+"%");
                Logger.t(TAG).d(list.toString());
            }

        }).start();

    }
    /**
     * 16进制转字符串
     * **/
    public static String hexStringToString(String s) {
        // Null or empty input returns null.
        if (s == null || s.equals("")) {
            return null;
        }
        s = s.replace(" ", "");
        // After spaces are stripped, each pair of hex digits becomes one byte. For example, "48
        // 69" becomes "4869", then bytes 0x48 and 0x69, which decode as UTF-8 to "Hi". An odd
        // trailing digit is dropped by the integer division, and a pair that fails to parse leaves
        // its byte as zero.
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(
                        s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        try {
            s = new String(baKeyword, "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }




}
