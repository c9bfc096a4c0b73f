/*
 * Holds role name strings and the integer event codes 100 to 103 for camera, member-quit and timer
 * events. The account type and app id start at 0 and are not final, so they can be assigned at
 * runtime.
 */
package com.dalberio.doctor.constant;

/**
 * @Description 腾讯静态资源信息
 */

public class TxConstant {

    public static final String HOST_ROLE = "Host1";
    public static final String VIDEO_MEMBER_ROLE = "VideoMember";
    public static final String NORMAL_MEMBER_ROLE = "NormalMember";
    public static final int CLOSE_CAMERA = 100;
    public static final int OPEN_CAMERA = 101;
    public static final int MEMBER_QUITE = 102;
    public static final int START_TIME = 103;





    // 腾讯云账号类型与应用ID
    public static int ACCOUNT_TYPE = 0;
    public static int SDK_APP_ID = 0;
}
