/*
 * Receives request outcomes: success data, API error code and message, or network failure.
 */
package com.dalberio.doctor.api;

public interface NetCallBack {
    void onSuccess(String data);
    void onError(String code, String msg);
    void onNetError(Exception e);
}
