// Stand-in for Tencent IM SDK (com.tencent) TIMConversation: one C2C or group conversation with its message
// history (in memory, oldest first), its draft, and sending. Callbacks run on the main thread.
package com.tencent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> history = new ArrayList<>();
    private TIMMessageDraft draft;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** Sends the message and keeps it in the history. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, cb, true);
    }

    /** Sends the message without keeping it (typing notices and the like). */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, cb, false);
    }

    private void send(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb, final boolean keep) {
        final TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        msg.stamp(this, user, TIMMessageStatus.Sending);
        int code = 0;
        String desc = null;
        if (user.isEmpty()) {
            code = 6014;
            desc = "not logged in";
        } else if (type == TIMConversationType.Group && TIMGroupManager.getInstance().excludes(peer, user)) {
            code = 10007;
            desc = "not a member of group " + peer;
        } else {
            try {
                for (int i = 0; i < msg.getElementCount(); i++) {
                    msg.getElement(i).upload();
                }
            } catch (IOException e) {
                code = 6004;
                desc = e.getMessage();
            }
        }
        final int fCode = code;
        final String fDesc = desc;
        manager.post(new Runnable() {
            @Override
            public void run() {
                if (fCode != 0) {
                    msg.setStatus(TIMMessageStatus.SendFail);
                    if (cb != null) cb.onError(fCode, fDesc);
                    return;
                }
                msg.setStatus(TIMMessageStatus.SendSucc);
                if (keep) {
                    synchronized (TIMManager.getInstance()) {
                        history.add(msg);
                    }
                }
                if (cb != null) cb.onSuccess(msg);
            }
        });
    }

    /**
     * Up to count messages older than last (the newest ones when last is null), newest first.
     */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> result = new ArrayList<>();
        synchronized (TIMManager.getInstance()) {
            int end = history.size();
            if (last != null) {
                end = history.indexOf(last);
                if (end < 0) {
                    end = 0;
                    while (end < history.size() && history.get(end).timestamp() < last.timestamp()) end++;
                }
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(history.get(i));
            }
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    /** Read reports go to other members' clients; the stand-in has none, and the app counts unread itself. */
    public void setReadMessage() {
    }

    public synchronized boolean hasDraft() {
        return draft != null;
    }

    public synchronized TIMMessageDraft getDraft() {
        return draft;
    }

    public synchronized void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    void receive(TIMMessage msg) {
        synchronized (TIMManager.getInstance()) {
            history.add(msg);
        }
    }

    boolean removeMessage(TIMMessage msg) {
        synchronized (TIMManager.getInstance()) {
            return history.remove(msg);
        }
    }

    TIMMessage lastMessage() {
        synchronized (TIMManager.getInstance()) {
            return history.isEmpty() ? null : history.get(history.size() - 1);
        }
    }
}
