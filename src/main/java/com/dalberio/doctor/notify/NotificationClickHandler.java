/*
 * Uses the push library's default notification-click handling unchanged.
 */
package com.dalberio.doctor.notify;

import com.umeng.message.UmengNotificationClickHandler;

public class NotificationClickHandler extends UmengNotificationClickHandler {
}
