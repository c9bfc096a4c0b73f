/*
 * Extends the Umeng push handler to log each raw payload, keeping the library's default
 * notification building and display.
 */
package com.dalberio.doctor.notify;

import android.app.Notification;
import android.content.Context;

import com.orhanobut.logger.Logger;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class MessageHandler extends UmengMessageHandler {
    private static final String TAG = MessageHandler.class.getSimpleName();
    @Override
    public void dealWithNotificationMessage(Context context, UMessage uMessage) {
        super.dealWithNotificationMessage(context, uMessage);
        Logger.t(TAG).d("通知>>"+uMessage.getRaw());
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage uMessage) {
        // super is not called here, so a custom message is only logged and nothing else is done
        // with it.
        Logger.t(TAG).d("自定义消息通知>>"+uMessage.getRaw());
    }

    @Override
    public Notification getNotification(Context context, UMessage uMessage) {
        Logger.t(TAG).d("自定义样式通知>>"+uMessage.getRaw());
        return super.getNotification(context, uMessage);
    }
}
