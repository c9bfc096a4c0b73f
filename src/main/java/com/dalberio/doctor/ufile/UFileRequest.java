/*
 * Carries the per-request values that UFileSDK sends to the token endpoint and repeats on the
 * storage request. Only the content type, MD5 and date are read there, and an empty MD5 or date is
 * left out of the headers.
 */
package com.dalberio.doctor.ufile;

/**
 * What a UFile call is signed for: the app server issues the upload token for exactly these
 * values, and the storage checks them against the request it gets.
 */
public class UFileRequest {
    /**
     * One static bucket shared by every request object. UFileSDK builds its URLs from its own
     * bucket field.
     */
    public static String bucket;

    private String httpMethod;
    /**
     * Read once for the token request and again when the storage request is built, so the object
     * must not change while a call is under way.
     */
    private String contentMD5;
    private String contentType;
    private String date;
    private String keyName;
    private String callbackUrl;
    private String callbackBody;
    private String callbackMethod;

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getContentMD5() {
        return contentMD5;
    }

    public void setContentMD5(String contentMD5) {
        this.contentMD5 = contentMD5;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setCallbackBody(String callbackBody) {
        this.callbackBody = callbackBody;
    }

    public void setCallbackMethod(String callbackMethod) {
        this.callbackMethod = callbackMethod;
    }
}
