/*
 * Receives UFileUtils.getDownUrl results: the comma-split URL list, or an error message.
 */
package com.dalberio.doctor.utils.ufileUtils;

import java.util.List;

/**
 * desc  : 获取下载 url回调
 */

public interface UFileGetDownUrlCallBack {
    void getUrlSuccess(List<String> transforUrl);

    void onError(String errorMsg);
}
