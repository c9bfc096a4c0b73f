// Stand-in for Tencent iLiveSDK's ILiveSDK entry point: keeps the app id and hands out the IM manager.
package com.tencent.ilivesdk;

import android.content.Context;

import com.tencent.TIMManager;

public class ILiveSDK {
    private static final ILiveSDK INSTANCE = new ILiveSDK();
    private Context context;
    private int appId;
    private int accountType;

    public static ILiveSDK getInstance() {
        return INSTANCE;
    }

    public int initSdk(Context context, int appId, int accountType) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        this.accountType = accountType;
        // iLive brings up IM with it
        TIMManager.getInstance().init(context);
        return 0;
    }

    /** SDK spelling. */
    public TIMManager getTIMManger() {
        return TIMManager.getInstance();
    }
}
