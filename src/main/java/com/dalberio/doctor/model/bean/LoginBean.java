/*
 * Getter-only holder for the login answer: the session token, user identity, display names, IM
 * signature and the openIm flag.
 */
package com.dalberio.doctor.model.bean;

/**
 * The password login's answer.
 */
public class LoginBean {
    private String token;

    private String uid;

    private String userSign;

    private String icon;

    private String uName;

    private String realName;

    /**
     * Because this is an int, it reads 0 when the answer omits it.
     */
    private int openIm;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserSign() {
        return userSign;
    }

    public String getIcon() {
        return icon;
    }

    public String getuName() {
        return uName;
    }

    public String getRealName() {
        return realName;
    }

    public int getOpenIm() {
        return openIm;
    }
}
