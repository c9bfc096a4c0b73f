/*
 * Holds only a log tag and declares no behaviour.
 */
package com.dalberio.doctor.notify;

public class NotificationHelper {
    private static final String TAG = NotificationHelper.class.getSimpleName();
}
