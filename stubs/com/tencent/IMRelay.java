// Stand-in for the Tencent IM server side: how the backend stand-in (stub.backend) sets up the IM groups
// and feeds messages that other members (customers, health managers) send, so receiving can be driven
// from outside the app.
package com.tencent;

import java.util.List;

public final class IMRelay {
    private IMRelay() {
    }

    /**
     * Creates or updates a group. A change of name or face reaches the group as a tips notice, and the
     * logged-in member's group listener hears of a new or changed group.
     */
    public static void putGroup(final String groupId, String name, String faceUrl, List<String> memberIds) {
        List<TIMGroupTipsElemGroupInfo> changes = TIMGroupManager.getInstance().put(groupId, name, faceUrl, memberIds);
        TIMManager manager = TIMManager.getInstance();
        if (changes != null && !changes.isEmpty()) {
            TIMMessage tips = new TIMMessage();
            tips.addElement(new TIMGroupTipsElem(name, changes));
            manager.receive(groupId, TIMManager.SYSTEM_SENDER, tips);
        }
        if ((changes == null || !changes.isEmpty()) && TIMGroupManager.getInstance().isMember(groupId, manager.getLoginUser())) {
            final boolean added = changes == null;
            final TIMGroupCacheInfo info = new TIMGroupCacheInfo(TIMGroupManager.getInstance().detail(groupId));
            manager.post(new Runnable() {
                @Override
                public void run() {
                    TIMGroupAssistantListener l = TIMManager.getInstance().groupListener();
                    if (l == null) return;
                    if (added) l.onGroupAdd(info);
                    else l.onGroupUpdate(info);
                }
            });
        }
    }

    /** A custom message (the app's JSON command, e.g. {"userAction":100,"actionParam":""}) from member senderId. */
    public static void deliverCustom(String groupId, String senderId, String data) {
        if (!TIMGroupManager.getInstance().isMember(groupId, senderId)) {
            throw new IllegalArgumentException(senderId + " is not a member of " + groupId);
        }
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes(java.nio.charset.Charset.forName("UTF-8")));
        msg.addElement(elem);
        TIMManager.getInstance().receive(groupId, senderId, msg);
    }

    /** Another member dissolves the group: the members get the group-deleted system notice, then the group is gone. */
    public static void dissolveGroup(String groupId) {
        dissolveGroup(groupId, TIMManager.SYSTEM_SENDER);
    }

    /** The server dissolves the group for member operatorId: every other member gets the notice, then the group is gone. */
    public static void dissolveGroup(String groupId, String operatorId) {
        TIMMessage notice = new TIMMessage();
        notice.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE, groupId));
        TIMManager.getInstance().receive(groupId, operatorId, notice);
        TIMGroupManager.getInstance().deleteGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /** A file from member senderId: the file at path arrives as one file element, sent as any file is. */
    public static void deliverFile(String groupId, String senderId, String path) {
        check(groupId, senderId);
        TIMMessage msg = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        try {
            elem.upload();
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("cannot read " + path, e);
        }
        msg.addElement(elem);
        TIMManager.getInstance().receive(groupId, senderId, msg);
    }

    /** A text message from member senderId of group groupId: kept in the group's history and handed to the app. */
    public static void deliver(String groupId, String senderId, String text) {
        check(groupId, senderId);
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        TIMManager.getInstance().receive(groupId, senderId, msg);
    }

    private static void check(String groupId, String senderId) {
        if (!TIMGroupManager.getInstance().knows(groupId)) {
            throw new IllegalArgumentException("no such group: " + groupId);
        }
        if (!TIMGroupManager.getInstance().isMember(groupId, senderId)) {
            throw new IllegalArgumentException(senderId + " is not a member of " + groupId);
        }
    }
}
