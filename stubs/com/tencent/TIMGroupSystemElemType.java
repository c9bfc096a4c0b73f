// Stand-in for Tencent IM SDK (com.tencent) TIMGroupSystemElemType: kinds of group system notices.
package com.tencent;

public enum TIMGroupSystemElemType {
    /**
     * The SDK has many more subtypes, such as kick and invite notices.
     */
    INVALID, TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE
}
