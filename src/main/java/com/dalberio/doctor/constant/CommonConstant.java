/*
 * Holds app-wide constants: a chat-file download directory built once at class load from the
 * CommonUtils root path plus "imFile/", a refresh broadcast action string, and push and analytics
 * keys.
 */
package com.dalberio.doctor.constant;

/**
 * @Description  全局公共常量信息
 */

public class CommonConstant {
    // 聊天文件下载目录
    public static final String IM_FILE_DIR = com.dalberio.doctor.utils.CommonUtils.getRootDirPath() + "imFile/";
    // 刷新广播
    public static final String REFRESH_LOGIN_DATA = "REFRESH_LOGIN_DATA";
    // 小米推送
    public static final String XIAO_MI_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAO_MI_KEY = "YOUR_XIAOMI_APP_KEY";
    //友盟key
    public static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String UM_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    }
