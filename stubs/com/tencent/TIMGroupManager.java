// Stand-in for Tencent IM SDK (com.tencent) TIMGroupManager: the groups known to the IM stand-in (fed by
// IMRelay.putGroup), their profiles and deletion. Callbacks run on the main thread.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private static class Group {
        String name;
        String faceUrl;
        List<String> members;
    }

    private final Map<String, Group> groups = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void getGroupDetailInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        final List<TIMGroupDetailInfo> infos = new ArrayList<>();
        String missing = null;
        for (String id : groupIds) {
            TIMGroupDetailInfo info = detail(id);
            if (info == null) {
                missing = id;
                break;
            }
            infos.add(info);
        }
        final String fMissing = missing;
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (fMissing != null) {
                    cb.onError(10010, "group not found: " + fMissing);
                } else {
                    cb.onSuccess(infos);
                }
            }
        });
    }

    /** Dissolves a group: it and its history are gone, and the user's group listener hears of it. */
    public void deleteGroup(final String groupId, final TIMCallBack cb) {
        // This stub removes any known group whoever asks, whereas the SDK refuses a dissolve from
        // a member who lacks the right to it.
        final boolean found;
        synchronized (TIMManager.getInstance()) {
            found = groups.remove(groupId) != null;
        }
        if (found) {
            TIMManager.getInstance().dropConversation(TIMConversationType.Group, groupId);
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!found) {
                    cb.onError(10010, "group not found: " + groupId);
                    return;
                }
                TIMGroupAssistantListener l = TIMManager.getInstance().groupListener();
                if (l != null) l.onGroupDelete(groupId);
                cb.onSuccess();
            }
        });
    }

    /** The logged-in user joins a known group (or already is in it); the iLive room stand-in enters rooms so. */
    public void applyJoinGroup(final String groupId, String reason, final TIMCallBack cb) {
        // This stub ignores the reason and the join takes effect at once, whereas in the SDK a
        // group that needs approval passes the reason to its admins and waits for them.
        final String user = TIMManager.getInstance().getLoginUser();
        final boolean found;
        synchronized (TIMManager.getInstance()) {
            Group g = groups.get(groupId);
            found = g != null && !user.isEmpty();
            if (found && !g.members.contains(user)) g.members.add(user);
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (found) cb.onSuccess();
                else cb.onError(10010, "group not found: " + groupId);
            }
        });
    }

    /** The logged-in user leaves the group. */
    public void quitGroup(final String groupId, final TIMCallBack cb) {
        final String user = TIMManager.getInstance().getLoginUser();
        final boolean found;
        synchronized (TIMManager.getInstance()) {
            Group g = groups.get(groupId);
            found = g != null && g.members.remove(user);
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (found) cb.onSuccess();
                else cb.onError(10007, "not a member of group " + groupId);
            }
        });
    }

    /** Adds or replaces a group; returns the tips for changed name / face, or null when the group is new. */
    List<TIMGroupTipsElemGroupInfo> put(String groupId, String name, String faceUrl, List<String> memberIds) {
        synchronized (TIMManager.getInstance()) {
            Group g = groups.get(groupId);
            List<TIMGroupTipsElemGroupInfo> changes = null;
            if (g == null) {
                g = new Group();
                groups.put(groupId, g);
            } else {
                changes = new ArrayList<>();
                if (!eq(g.name, name)) changes.add(new TIMGroupTipsElemGroupInfo(TIMGroupTipsGroupInfoType.ModifyName, name));
                if (!eq(g.faceUrl, faceUrl)) changes.add(new TIMGroupTipsElemGroupInfo(TIMGroupTipsGroupInfoType.ModifyFaceUrl, faceUrl));
            }
            g.name = name;
            g.faceUrl = faceUrl;
            g.members = memberIds == null ? new ArrayList<String>() : new ArrayList<>(memberIds);
            return changes;
        }
    }

    TIMGroupDetailInfo detail(String groupId) {
        synchronized (TIMManager.getInstance()) {
            Group g = groups.get(groupId);
            if (g == null) return null;
            TIMConversation c = TIMManager.getInstance().findConversation(TIMConversationType.Group, groupId);
            // Every group reports the type Private in this stub, whereas the SDK gives each group
            // the type it was created with.
            return new TIMGroupDetailInfo(groupId, g.name, g.faceUrl, "Private", g.members, c == null ? null : c.lastMessage());
        }
    }

    String groupName(String groupId) {
        synchronized (TIMManager.getInstance()) {
            Group g = groups.get(groupId);
            return g == null ? null : g.name;
        }
    }

    boolean knows(String groupId) {
        synchronized (TIMManager.getInstance()) {
            return groups.containsKey(groupId);
        }
    }

    boolean isMember(String groupId, String user) {
        synchronized (TIMManager.getInstance()) {
            Group g = groups.get(groupId);
            return g != null && g.members.contains(user);
        }
    }

    /** A known group the user is not in (groups the stand-in was never told of are left open). */
    boolean excludes(String groupId, String user) {
        synchronized (TIMManager.getInstance()) {
            Group g = groups.get(groupId);
            return g != null && !g.members.contains(user);
        }
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
