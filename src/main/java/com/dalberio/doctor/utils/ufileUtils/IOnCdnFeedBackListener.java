/*
 * Receives upload results from UFileUtils puts and back-server posts; uploadOrder echoes the
 * caller's position, and onFail hands back the file that failed.
 */
package com.dalberio.doctor.utils.ufileUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * desc  : 发起请求的回调数据
 */

public interface IOnCdnFeedBackListener {

    //上传回调监听
    void onSuccess(JSONObject response, String downloadUrl, String fileName, int uploadOrder);

    void onProcess(long process, int uploadOrder);

    void onFail(JSONObject response, File file);
}
