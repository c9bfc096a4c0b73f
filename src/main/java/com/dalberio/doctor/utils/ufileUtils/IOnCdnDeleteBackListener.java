/*
 * Receives deleteFile results from UFileUtils: the deleted key on success, raw progress, or the
 * failure response.
 */
package com.dalberio.doctor.utils.ufileUtils;

import org.json.JSONObject;

/**
 * desc  : 删除cdn服务器文件
 */

public interface IOnCdnDeleteBackListener {
    void onSuccess(JSONObject response, String fileName);

    void onProcess(long process);

    void onFail(JSONObject response);
}
