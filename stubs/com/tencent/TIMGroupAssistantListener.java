// Stand-in for Tencent IM SDK (com.tencent) TIMGroupAssistantListener: changes to the groups the user is in.
package com.tencent;

public interface TIMGroupAssistantListener {
    /**
     * The SDK's listener also has member join, quit and update callbacks.
     */
    void onGroupAdd(TIMGroupCacheInfo groupCacheInfo);

    void onGroupDelete(String groupId);

    void onGroupUpdate(TIMGroupCacheInfo groupCacheInfo);
}
