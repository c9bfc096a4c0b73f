// Stand-in for Tencent iLiveSDK's ILiveCallBack (result callback of the iLive calls).
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
