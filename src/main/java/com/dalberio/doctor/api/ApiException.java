/*
 * Unchecked exception carrying an API error code, which is also the exception message, and the raw
 * error body.
 */
package com.dalberio.doctor.api;

public class ApiException extends RuntimeException {

    private String errorCode;
    private String errorBody;

    public ApiException(String errorCode) {
        // Without a body, the error body is an empty JSON object text rather than null.
        this(errorCode, "{}");
    }

    public ApiException(String errorCode, String errBody) {
        super(errorCode);

        errorBody = errBody;
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrBody() {
        return errorBody;
    }
}
