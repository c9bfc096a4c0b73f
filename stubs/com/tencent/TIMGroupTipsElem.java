// Stand-in for Tencent IM SDK (com.tencent) TIMGroupTipsElem: a notice that group fields changed.
package com.tencent;

import java.util.List;

public class TIMGroupTipsElem extends TIMElem {
    private final String groupName;
    private final List<TIMGroupTipsElemGroupInfo> groupInfoList;

    TIMGroupTipsElem(String groupName, List<TIMGroupTipsElemGroupInfo> groupInfoList) {
        type = TIMElemType.GroupTips;
        this.groupName = groupName;
        this.groupInfoList = groupInfoList;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<TIMGroupTipsElemGroupInfo> getGroupInfoList() {
        return groupInfoList;
    }
}
