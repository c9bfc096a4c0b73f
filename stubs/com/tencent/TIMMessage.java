// Stand-in for Tencent IM SDK (com.tencent) TIMMessage: a list of elements plus who sent it, when, to which
// conversation and how far sending got. Ids and times are set when it is sent or received.
package com.tencent;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() * 1000);

    /** Lower-level view of the message; the app reads the group name through it. */
    public final Msg msg = new Msg();

    private final List<TIMElem> elems = new ArrayList<>();
    private TIMConversation conversation;
    private String sender = "";
    private String msgId = "";
    private final long uniqueId = SEQ.incrementAndGet();
    private long time;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private TIMMessageOfflinePushSettings offlinePushSettings;

    public class Msg {
        /** UTF-8 name of the group the message belongs to (empty when not a known group). */
        public byte[] getGroupName() {
            String name = conversation == null || conversation.getType() != TIMConversationType.Group ? null
                    : TIMGroupManager.getInstance().groupName(conversation.getPeer());
            return (name == null ? "" : name).getBytes(Charset.forName("UTF-8"));
        }
    }

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }

    public TIMMessageOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time;
    }

    public boolean isSelf() {
        return !sender.isEmpty() && sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /** Deletes the message from its conversation's history. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return conversation != null && conversation.removeMessage(this);
    }

    /** Stamps the message as sent or received in a conversation. */
    void stamp(TIMConversation conversation, String sender, TIMMessageStatus status) {
        this.conversation = conversation;
        this.sender = sender == null ? "" : sender;
        this.time = System.currentTimeMillis() / 1000;
        this.msgId = Long.toString(uniqueId, 36);
        this.status = status;
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    /** Text of the text and face elements, for notifications. */
    String summary() {
        StringBuilder b = new StringBuilder();
        for (TIMElem e : elems) {
            if (e instanceof TIMTextElem) {
                b.append(((TIMTextElem) e).getText());
            } else if (e instanceof TIMFaceElem && ((TIMFaceElem) e).getData() != null) {
                b.append(new String(((TIMFaceElem) e).getData(), Charset.forName("UTF-8")));
            }
        }
        return b.toString();
    }

    @Override
    public String toString() {
        return "TIMMessage{" + msgId + " from " + sender + ", " + summary() + "}";
    }
}
