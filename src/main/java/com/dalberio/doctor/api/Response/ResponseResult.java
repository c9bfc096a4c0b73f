/*
 * Server envelope that every CommonQueueService call is parsed into. It has no setters or
 * constructor, so only deserialisation fills its fields.
 */
package com.dalberio.doctor.api.Response;

/**
 * The server's answer: returncode 1000000 is success, data is any JSON value.
 */
public class ResponseResult {
    private int returncode;
    private String message;
    /**
     * Kept as a plain Object so each caller converts it to its own bean.
     */
    private Object data;

    public int getReturncode() {
        return returncode;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
