/*
 * Contract between a chat screen and its presenter: the presenter pushes received, loaded or
 * failed messages, list clears and saved drafts into the view, while the send and typing methods
 * are the actions the input panel triggers.
 */
package com.dalberio.doctor.ui.chat.contract;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

public interface ChatView {
    /**
     * 表示列表有新消息
     */
    void showMessage(TIMMessage message);

    /**
     * 表示更新多条消息
     */
    void showMessage(List<TIMMessage> messages);

    /**
     * 清空列表
     */
    void clearAllMessage();

    /**
     * 消息发送失败
     */
    void onSendMessageFail(int code, String desc, TIMMessage message);

    /**
     * 发图片
     */
    void sendImage();

    /**
     * 拍照
     */
    void sendPhoto();

    /**
     * 发文本
     */
    void sendText();

    /**
     * 发文件
     */
    void sendFile();

    /**
     * 正在输入
     */
    void sending();

    /**
     * 显示草稿
     *
     * @param timMessageDraft 草稿
     */
    void showDraft(TIMMessageDraft timMessageDraft);

}
