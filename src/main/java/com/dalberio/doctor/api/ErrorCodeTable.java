/*
 * Error code names returned by the API, plus two checks that callers use to decide how an error is
 * shown.
 */
package com.dalberio.doctor.api;

public class ErrorCodeTable {

    public static final String USR_LOGIN_TIMEOUT = "USR_LOGIN_TIMEOUT";
    public static final String CODE_INVALID = "CODE_INVALID";
    public static final String CODE_ERROR = "CODE_ERROR";
    public static final String NOT_LOGIN = "NOT_LOGIN";
    public static final String USR_TOK_NULL = "USR_TOK_NULL";
    public static final String USER_LOCKED = "USER_LOCKED";
    public static final String PASSWORD_ERROR = "PASSWORD_ERROR";
    public static final String USER_IS_EXITS = "USER_IS_EXITS";
    public static final String USER_NOT_EXITS = "USER_NOT_EXITS";
    public static final String NO_SAME_DEVICEID = "NO_SAME_DEVICEID";
    public static final String UNBOUND_MOBILE = "UNBOUND_MOBILE";
    public static final String VIDEO_DELETED = "VIDEO_DELETED";

    /**
     * A linear scan over specCodes. The code "2050801" returns false; any other code returns true,
     * including null, since equals with a null argument is false.
     */
    public static boolean showErrorCode(String code) {
        // 如果是特殊错误码，则返回 false，此时不弹 Toast，但根据业务具体处理
        String[] specCodes = {"2050801"};
        for (String errCode : specCodes) {
            if (errCode.equals(code)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false for every code, whatever is passed.
     */
    public static boolean handleSpecificError(String code) {
        return false;
    }
}
