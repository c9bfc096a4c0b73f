// Stand-in for Tencent IM SDK (com.tencent) TIMOfflinePushToken: a vendor push token and its business id.
package com.tencent;

public class TIMOfflinePushToken {
    long bussid;
    String token;

    public void setBussid(long bussid) {
        this.bussid = bussid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
