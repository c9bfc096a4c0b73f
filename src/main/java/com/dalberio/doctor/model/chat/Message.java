/*
 * Wraps one IM message as one row of the chat list and prepares the parts every row shares.
 * getBubbleView shows the time line, picks the left or right side and returns the bubble that a
 * subclass fills. setHasTime and setDesc only store flags that getBubbleView and showStatus read,
 * so they take effect only when called before those.
 */
package com.dalberio.doctor.model.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.ChatMessageAdapter;
import com.dalberio.doctor.utils.TimeUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * 聊天消息基类：包一条 TIMMessage，并负责一行消息的公共部分（时间、左右气泡、发送状态）。
 */
public abstract class Message {

    /**
     * Every accessor below reads this message, so it must be set before any of them runs.
     */
    protected TIMMessage message;

    /**
     * 与上一条消息相隔超过 5 分钟（或是第一条）时显示时间
     */
    private boolean hasTime;

    /**
     * 消息下方的说明（如发送失败原因）
     */
    private String desc;

    /**
     * 没有 IM 消息时（服务器记录）的下载地址和消息时间（秒）
     */
    protected String downloadUrl;
    protected long msgTime;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 在聊天界面显示消息
     */
    public abstract void showMessage(ChatMessageAdapter.MessageViewHolder viewHolder, Activity activity);

    /**
     * 消息摘要
     */
    public abstract String getSummary();

    /**
     * 保存消息（图片）
     */
    public abstract void save();

    /**
     * Shows the time line and the sender's side of the row, and returns the bubble that takes the
     * content. plain drops the bubble background (pictures).
     */
    public RelativeLayout getBubbleView(boolean plain, ChatMessageAdapter.MessageViewHolder viewHolder) {
        // The time text is set even when hidden, so a reused row never keeps another message's
        // time.
        viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        viewHolder.systemMessage.setText(TimeUtil.getChatTimeStr(message.timestamp()));
        viewHolder.tipsLayout.setVisibility(View.GONE);
        RelativeLayout bubble;
        // Own messages go on the right and others on the left. The unused panel is hidden because
        // the holder is reused for rows of both kinds.
        if (isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            bubble = viewHolder.rightMessage;
            bubble.setBackgroundResource(plain ? 0 : R.drawable.chat_bubble_right);
        } else {
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            // Sender names appear only in group conversations. A message with no conversation is
            // shown as one-to-one.
            boolean group = message.getConversation() != null && message.getConversation().getType() == TIMConversationType.Group;
            viewHolder.senderName.setVisibility(group ? View.VISIBLE : View.GONE);
            viewHolder.senderName.setText(getSender());
            bubble = viewHolder.leftMessage;
            bubble.setBackgroundResource(plain ? 0 : R.drawable.chat_bubble_left);
        }
        return bubble;
    }

    /**
     * 清除气泡原有内容
     */
    public void clearView(ChatMessageAdapter.MessageViewHolder viewHolder) {
        // Passing false puts the normal bubble background back, so a plain bubble needs a later
        // getBubbleView(true).
        RelativeLayout bubble = getBubbleView(false, viewHolder);
        bubble.removeAllViews();
        bubble.setOnClickListener(null);
    }

    /**
     * 显示发送状态和说明
     */
    public void showStatus(ChatMessageAdapter.MessageViewHolder viewHolder) {
        TIMMessageStatus status = message.status();
        // Each indicator is switched on or off every time, so a reused row drops the previous
        // message's state. rightDesc is hidden when desc is null or empty.
        viewHolder.sendingBar.setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.sendErrorIcon.setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
        viewHolder.rightDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        viewHolder.rightDesc.setText(desc);
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public String getSender() {
        // A null sender becomes an empty string, so setText always gets text.
        return message.getSender() == null ? "" : message.getSender();
    }

    public void setHasTime(TIMMessage previous) {
        // Timestamps are compared in seconds, so 300 is the five-minute gap. With the previous
        // message at 1000, a message at 1301 shows the time and one at 1300 does not.
        hasTime = previous == null || message.timestamp() - previous.timestamp() > 300;
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /**
     * 删除消息
     */
    public void remove() {
        message.remove();
    }
}
