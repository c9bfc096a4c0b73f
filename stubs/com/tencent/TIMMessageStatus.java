// Stand-in for Tencent IM SDK (com.tencent) TIMMessageStatus: where a message stands in its life.
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
