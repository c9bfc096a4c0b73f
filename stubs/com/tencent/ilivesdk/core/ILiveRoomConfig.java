// Stand-in for Tencent iLiveSDK's ILiveRoomConfig (room-manager settings; the app uses the defaults).
package com.tencent.ilivesdk.core;

public class ILiveRoomConfig {
}
