/*
 * Chat message whose single custom element carries a UTF-8 JSON object. A received message is
 * parsed once in the constructor down to its action number. An outgoing message is built from a
 * Type or from an action plus a parameter. showMessage hides both bubbles, getSummary is empty and
 * save does nothing, so these messages take no visible space and cannot be saved.
 */
package com.dalberio.doctor.model.chat;

import android.app.Activity;
import android.view.View;

import com.dalberio.doctor.adapter.ChatMessageAdapter;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * 自定义消息：JSON {"userAction": 动作, "actionParam": 参数}。“正在输入”为 TYPING；其它动作（视频里的命令）
 * 和解析不了的都不在聊天列表里显示，记为 INVALID。
 */
public class CustomMessage extends Message {

    /**
     * The only action value recognised; every other value, including the -1 for parse failures,
     * becomes INVALID.
     */
    private static final int ACTION_TYPING = 14;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Type {
        TYPING,
        INVALID
    }

    /**
     * -1 means unparsed or unknown, and it stays that way when the JSON has no userAction.
     */
    private int action = -1;

    public CustomMessage(TIMMessage message) {
        this.message = message;
        try {
            // Assumes element 0 is a TIMCustomElem. A different element type, null data or
            // malformed JSON all end in the catch below.
            JSONObject json = new JSONObject(new String(((TIMCustomElem) message.getElement(0)).getData(), UTF8));
            // getInt also coerces a numeric string, so "14" reads as 14.
            action = json.getInt("userAction");
        } catch (JSONException | RuntimeException e) {
            action = -1;
        }
    }

    public CustomMessage(Type type) {
        // Delegates with an empty parameter; INVALID builds a message with action -1.
        this("", type == Type.TYPING ? ACTION_TYPING : -1);
    }

    public CustomMessage(String param, int action) {
        // Set directly, so getType works on an outgoing message without parsing it again.
        this.action = action;
        this.message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        try {
            JSONObject json = new JSONObject();
            json.put("userAction", action);
            // A null param is stored as "", so actionParam is always present.
            json.put("actionParam", param == null ? "" : param);
            elem.setData(json.toString().getBytes(UTF8));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The element is added even if the JSON step failed, in which case its data was never set.
        message.addElement(elem);
    }

    public Type getType() {
        return action == ACTION_TYPING ? Type.TYPING : Type.INVALID;
    }

    public int getAction() {
        return action;
    }

    @Override
    public void showMessage(ChatMessageAdapter.MessageViewHolder viewHolder, Activity activity) {
        clearView(viewHolder);
        // Both panels are hidden after clearView, so the row takes no visible space.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public void save() {
    }
}
