/*
 * Defines the key names used in request parameter maps, with each constant's value spelled the
 * same as its name, so keys are written once here and not as loose literals.
 * ApiConstant.getCommonParam uses four of them to build its shared request map.
 */
package com.dalberio.doctor.constant;

/**
 * @Description 代码信息
 */

public class ConstCodeTable {
    /**
     * currentPage, pageSize, pageNum and startPage are four distinct strings, so the constant a
     * caller picks decides which field name is sent.
     */
    public static final String currentPage = "currentPage";
    public static final String pageSize = "pageSize";
    public static final String pageNum = "pageNum";
    public static final String openId = "openId";
    public static final String phoneNumber = "phoneNumber";
    public static final String verifyCode = "verifyCode";
    public static final String id = "id";
    public static final String uid = "uid";
    /**
     * deviceId, platform, versionCode and timeStamp are the keys getCommonParam fills for every
     * request.
     */
    public static final String deviceId = "deviceId";
    public static final String startPage = "startPage";
    public static final String type ="type";
    public static final String platform = "platform";
    public static final String versionCode = "versionCode";
    public static final String timeStamp = "timeStamp";
    public static final String consultationId = "consultationId";
    public static final String msgId = "msgId";
    public static final String consultationType = "consultationType";
    public static final String memberType = "memberType";
    public static final String memberId =  "memberId";//病患ID
    public static final String msgType =  "msgType";
    public static final String msgContent =  "msgContent";

    public static final String token = "token";
    public static final String sign = "sign";
    public static final String account = "account";
    public static final String realName = "realName";
    public static final String passWord = "passWord";
    public static final String rePassWord = "rePassWord";
    public static final String videoId ="videoId";
    public static final String roomId ="roomId";

    /**
     * ufile 请求信息
     */
    public static final String expire = "expire";
    /**
     * keyName follows the same name-equals-value pattern as expire under the ufile request
     * heading, as do bookId and activeType.
     */
    public static final String keyName = "keyName";
    public static final String bookId = "bookId";
    public static final String activeType = "activeType";

}
