/*
 * Holds only a log tag and has no behaviour of its own.
 */
package com.dalberio.doctor.notify;

public class VIVOPushMessageReceiverImpl {
    private static final String TAG = "VIVOPushMessageReceiver";
}
