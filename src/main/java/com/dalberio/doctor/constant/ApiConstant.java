/*
 * Collects the server API's relative endpoint paths as string constants, grouped by module in the
 * comments, together with a changeable server base address and a helper that builds the parameters
 * every request shares. getCommonParam takes its map keys from ConstCodeTable and its device and
 * version values from CommonUtils, using the AppController instance.
 * APP_MEDICAL_VIDEO_APPOINTMENT_INFO and APP_MEDICAL_ONLINE_VIDE_INFO hold the same path, so
 * either name reaches one endpoint.
 */
package com.dalberio.doctor.constant;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 静态资源信息
 */

public class ApiConstant {

    /**
     * Not final, unlike every path constant below, so other code can reassign the base address at
     * runtime. The paths below are relative and each begins with a slash.
     */
    public static String SERVER_SITE = "https://192.168.0.231";
    /**
     * 获取uFile 请求token
     */
    public static final String UFILE_GET_UFILE_TOKEN = "/app-ufile/getUFileToken";
    /**
     *  获取ufile 公共空间请求token
     */
    public static final String UFILE_GET_UFILE_PUBLIC_TOKEN = "/app-ufile/getUFileUploadPublicToken";
    /**
     *  获取ufile 私有空间请求token
     */
    public static final String UFILE_GET_UFILE_PRIVATE_TOKEN = "/app-ufile/getUFileUploadPrivateToken";
    /**
     * 获取ufile 私有空间下载url
     */
    public static final String UFILE_GET_DOWN_LOAD_URL = "/app-ufile/getUFileDownLoadUrl";
    /**
     * 获取ufile 私有空间播放url
     */
    public static final String UFILE_GET_UFILE_TRANS_FOR_URL  = "/app-ufile/getUFileTransforUrl";
    /**
     * 医生密码登录
     */
    public static final String APP_LOGIN_LOGIN_BY_PASS = "/app-login/medicalLoginByPass";
    /**
     * 获取短信验证码
     */
    public static final String APP_LOGIN_CHECK_CODE = "/app-login/checkCode";
    /**
     * 房间列表
     */
    public static final String APP_MEDICAL_ROOM_LIST = "/app-medical-onlineService/getOnlineServiceRoomList";
    /**
     * 获取创建的固定房间
     */
    public static final String APP_LOGIN_FIXED_ROOM = "/app-medical-onlineService/getOnlineServiceFixedRoom";

    /**
     * 重置密码
     */
    public static final String APP_DOCTOR_UPDATE_PASSWORD = "/app-doctor/updatePassword";
        /* 消息模块 */

    /**
     * 获取消息分类列表
     */
    public static final String APP_MESSAGE_GET_MSG_CATEGORY_LIST = "/app-medical-msg/getMsgCategoryList";
    /**
     * Android 获取消息列表
     */
    public static final String APP_MESSAGE_GET_MSG_RECORD_LIST = "/app-message/getMsgRecordList";

    /* 视屏问诊 */

    /* 获取工作台 */
    public static final String APP_MEDICAL_WORKBENCH_GET_WORKBENCH = "/app-medical-workbench/getWorkbench";

    /* 获取通话记录列表 */
    public static final String APP_MEDICAL_VIDEO_PAGE = "/app-medical-onlineVideo/onlineVideoPage";


    /* 获取通话记录列表 */
    public static final String APP_MEDICAL_VIDEO_RECORD_PAGE = "/app-medical-onlineVideo/onlineVideoRecordPage";

    /* 获取预约列表 */
    public static final String APP_MEDICAL_VIDEO_APPOINTMENT_INFO = "/app-medical-onlineVideo/appointmentInfo";

    /* 解散房间 */
    public static final String APP_MEDICAL_VIDEO_VIDEO_DIESSOLVE_ROOM = "/app-medical-onlineVideo/onlineVideodissolveRoom";
    /* 询诊单加入新房间 */
    public static final String APP_MEDICAL_VIDEO_CREATE_ROOM = "/app-medical-onlineVideo/onlineVideoCreateRoom";
    /* 开始呼叫 */
    public static final String APP_MEDICAL_START_VIDEO = "/app-medical-onlineVideo/startVideo";
    /* 成员信息 */
    public static final String APP_MEDICAL_VIDEO_MEMBER_INFO = "/app-medical-onlineService/getOnlineServiceMemberInfo";
    /* 医生获取预约列表信息 */
    public static final String APP_MEDICAL_ONLINE_VIDE_INFO = "/app-medical-onlineVideo/appointmentInfo";
    /* 判断是否加入房间 */
    public static final String APP_MEDICAL_VIDEO_MEMBER_LIST_INFO = "/app-medical-onlineService/onlineServiceMemberListInfo";
    /* 加入新的视屏 */
    public static final String APP_MEDICAL_VIDEO_JOIN_VIDEO_ROOM = "/app-medical-onlineVideo/joinVideoRoom";
    /* 通过房间号加入视屏 */
    public static final String APP_MEDICAL_VIDEO_JOIN_VIDEO_BY_ROOMID = "/app-medical-onlineVideo/joinVideoByRoomId";





    /* 咨询中心 接口 */
            /* 获取咨询列表 */
    public static final String APP_CONSULTDOCTOR_GET_CONSULTATION_LIST = "/app-consultDoctor/getConsultationList";
            /* 根据咨询Id，获取消息列表 */
    public static final String APP_CONSULTDOCTOR_GET_MSG_LIST_BY_ID = "/app-consultDoctor/getMsgListById";
    /* 医生主动给患者发送消息 */
    public static final String APP_CONSULTDOCTOR_ADD_CONSULTATION_MESSAGE = "/app-consultDoctor/addConsultationMessage";





    /* 电话号码模块接口 */

    /* 医生获取电话列表(病患手机号码) */
    public static final String APP_MEDICAL_PHONE_PAGE = "/app-medical-phone/getPhoneList";

    /* 完成病患手机号码 */
    public static final String APP_MEDICAL_PHONE_TRANSCOMPLATEPHONE = "/app-medical-phone/transComplatePhone";

    /* 获取详细病患手机号码 */
    public static final String APP_MEDICAL_PHONE_GET_PHONE_INFO = "/app-medical-phone/getPhoneInfo";
    /*
    * 获取服务器信息
    * */
    public static final String APP_DOCTOR_GET_SERVER_INFO = "/app-doctor/getServerInfo";

    /*
    * 获取更新信息
    * */
    public static final String APP_MEDICAL_SYS_GET_UPGRADE_STATUS = "/app-medical-sys/getUpgradeStatus";


    /*
     * token登陆
     * */
    public static final String APP_LOGIN_LOGIN_BY_TOKEN = "/app-login/medicalLoginByToken";

    /*
     * 退出登陆
     * */
    public static final String APP_LOGIN_LOGIN_OUT = "/app-login/medicalLoginout";

    /*
     * 后台查看该视频剩余时长
     * */
    public static final String APP_ONLINEVIDEO_GET_VIDEO_TIMEREMAINING = "/app-medical-onlineVideo/getVideoTimeRemaining";

    /**
     * Builds a new HashMap on each call, so a caller can add its own request fields without
     * affecting maps handed to other callers. The map holds four entries: device id, platform,
     * version code and a timestamp.
     */
    public static Map<String, Object> getCommonParam() {
        Map<String, Object> commParam = new HashMap<>();
        // deviceId and versionCode both pass the application instance from
        // AppController.getInstance() to CommonUtils.
        commParam.put(ConstCodeTable.deviceId, CommonUtils.getDeviceId(AppController.getInstance()));
        // The platform value is the literal "Android" for every request this client builds.
        commParam.put(ConstCodeTable.platform, "Android");
        commParam.put(ConstCodeTable.versionCode, CommonUtils.getVerCode(AppController.getInstance()));
        // The timestamp is epoch milliseconds read when the map is built, so a map that is built
        // early and sent later carries the earlier time.
        commParam.put(ConstCodeTable.timeStamp,System.currentTimeMillis());

        return commParam;
    }
    }
