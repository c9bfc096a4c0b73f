// Stand-in for Umeng's Huawei channel (agoo): org.android.agoo.huawei.HuaweiPushReceiver, the Huawei push agent's
// receiver that the app extends for the Huawei token and the notification taps (the callbacks of PushReceiver).
package org.android.agoo.huawei;

import com.huawei.android.pushagent.PushReceiver;

public class HuaweiPushReceiver extends PushReceiver {
}
