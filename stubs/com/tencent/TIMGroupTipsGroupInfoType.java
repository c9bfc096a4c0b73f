// Stand-in for Tencent IM SDK (com.tencent) TIMGroupTipsGroupInfoType: which group field a tips notice reports.
package com.tencent;

public enum TIMGroupTipsGroupInfoType {
    /**
     * The SDK also reports other fields, such as introduction, notification and owner.
     */
    ModifyName, ModifyFaceUrl
}
