/*
 * Stores the logged-in user's session values in one private SharedPreferences file named
 * doctor_session. They are strings, plus the openIm int. Every accessor goes through sp, and the
 * typed getters and setters are thin wrappers that call get and put with a fixed key each. Writes
 * use apply, so a new value can be read at once while the disk write happens in the background.
 */
package com.dalberio.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalberio.doctor.AppController;

/**
 * The session store. Callers may pass a null Context; the app's context is used then.
 */
public class SharePreUtils {

    private static final String FILE_NAME = "doctor_session";

    private static SharedPreferences sp(Context context) {
        // Both branches end at the application context, so the same file is read whichever context
        // a caller passes.
        return (context == null ? AppController.getInstance() : context).getApplicationContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // A missing key reads as an empty string, never null, so callers test for emptiness.
        return sp(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getToken(Context context) { return get(context, "token"); }

    public static void setToken(Context context, String value) { put(context, "token", value); }

    public static String getUId(Context context) { return get(context, "uid"); }

    public static void setUId(Context context, String value) { put(context, "uid", value); }

    public static String getRealName(Context context) { return get(context, "realName"); }

    public static void setRealName(Context context, String value) { put(context, "realName", value); }

    public static String getUserSign(Context context) { return get(context, "userSign"); }

    public static void setUserSign(Context context, String value) { put(context, "userSign", value); }

    public static void setHeadUrl(Context context, String value) { put(context, "headUrl", value); }

    public static void setUName(Context context, String value) { put(context, "uName", value); }

    public static String getTxId(Context context) { return get(context, "txId"); }

    public static String getMiToken(Context context) { return get(context, "miToken"); }

    public static String getHuaWeiToken(Context context) { return get(context, "huaWeiToken"); }

    public static void setHuaWeiToken(Context context, String value) { put(context, "huaWeiToken", value); }

    public static int getOpenIm(Context context) {
        // Reads 0 when the value was never set or after clear.
        return sp(context).getInt("openIm", 0);
    }

    public static void setOpenIm(Context context, int value) {
        sp(context).edit().putInt("openIm", value).apply();
    }

    /**
     * Ends the session; the push tokens belong to the device and stay.
     */
    public static void clear(Context context) {
        // txId and miToken also stay, because only the keys listed here are removed.
        sp(context).edit().remove("token").remove("uid").remove("realName").remove("userSign")
                .remove("headUrl").remove("uName").remove("openIm").apply();
    }
}
