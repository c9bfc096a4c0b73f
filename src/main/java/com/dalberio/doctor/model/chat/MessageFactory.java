/*
 * Picks the wrapper class for an IM message from the type of its first element only. Callers must
 * handle null, which comes back for a null message, a message with no elements, or any type not
 * listed.
 */
package com.dalberio.doctor.model.chat;

import com.tencent.TIMElem;
import com.tencent.TIMMessage;

/**
 * 按第一个元素的类型把 TIMMessage 包成对应的消息类，不认识的类型返回 null。
 */
public class MessageFactory {

    private MessageFactory() {
    }

    public static Message getMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        TIMElem elem = message.getElement(0);
        // Text and Face both become TextMessage. Elements after the first never affect the choice.
        switch (elem.getType()) {
            case Text:
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Custom:
                return new CustomMessage(message);
            case File:
                return new FileMessage(message);
            case GroupTips:
                return new SystemMessage(message);
            default:
                return null;
        }
    }
}
