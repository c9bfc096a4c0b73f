// Stand-in for Tencent iLiveSDK's ILiveLog: log level and warnings through android.util.Log.
package com.tencent.ilivesdk.core;

import android.util.Log;

public class ILiveLog {
    public enum TILVBLogLevel { OFF, ERROR, WARN, INFO, DEBUG }

    private static TILVBLogLevel level = TILVBLogLevel.INFO;

    public static void setLogLevel(TILVBLogLevel logLevel) {
        level = logLevel;
    }

    public static void w(String tag, String msg) {
        if (level.ordinal() >= TILVBLogLevel.WARN.ordinal()) {
            Log.w(tag, msg);
        }
    }
}
