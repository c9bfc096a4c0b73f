// Stand-in for Tencent iLiveSDK's ILiveLoginManager: logs in and out of the IM stand-in and reports
// a forced logout to the app's status listener (8050 kicked off-line, 8051 signature expired).
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {
    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();
    private volatile TILVBStatusListener statusListener;

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    public int iLiveLogin(String id, String userSig, final ILiveCallBack callBack) {
        TIMManager.getInstance().login(id, userSig, answer(callBack));
        return 0;
    }

    public int iLiveLogout(final ILiveCallBack callBack) {
        ILiveRoomManager.getInstance().quitRoom(null);
        TIMManager.getInstance().logout(answer(callBack));
        return 0;
    }

    public void setUserStatusListener(TILVBStatusListener listener) {
        statusListener = listener;
    }

    /** Stand-in only (from ILiveRelay): the user was logged in elsewhere or the signature expired. */
    public void forceOffline(final boolean kicked) {
        post(new Runnable() {
            @Override
            public void run() {
                ILiveRoomManager.getInstance().quitRoom(null);
                TIMManager.getInstance().logout(null);
                TILVBStatusListener l = statusListener;
                if (l != null) {
                    l.onForceOffline(kicked ? 8050 : 8051, kicked ? "kicked off-line" : "user sig expired");
                }
            }
        });
    }

    private TIMCallBack answer(final ILiveCallBack callBack) {
        return new TIMCallBack() {
            @Override
            public void onError(final int code, final String desc) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onError("IMSDK", code, desc);
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess(0);
                        }
                    }
                });
            }
        };
    }

    public interface TILVBStatusListener {
        void onForceOffline(int error, String message);
    }

    /** Runs r on the main thread, later, as the SDK answers. */
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
