// Stand-in for Tencent IM SDK (com.tencent) TIMManager: the IM entry point. Keeps the logged-in user, the
// conversations (in memory), the listeners the app registers and the push settings; hands incoming
// messages and every callback to the main thread, as the SDK does.
package com.tencent;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    /** Sender id of notices the group itself sends (tips). */
    static final String SYSTEM_SENDER = "@TIM#SYSTEM";

    private volatile String loginUser = "";
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private volatile TIMGroupAssistantListener groupListener;
    private volatile TIMOfflinePushListener offlinePushListener;
    private volatile TIMOfflinePushSettings offlinePushSettings;
    private volatile TIMGroupSettings groupSettings;
    private final Map<Long, String> pushTokens = new HashMap<>();
    private volatile Context context;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Gives the SDK the app context (ILiveSDK.initSdk does this); used to tell when the app is in the background. */
    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * This stub always returns the same fixed text, whereas the real SDK reports the version
     * string of the library in use.
     */
    public String getVersion() {
        return "stand-in";
    }

    /** The stand-in sends no usage reports. */
    public void disableBeaconReport() {
    }

    /** Logs the user in with the id and the signature the app server issued for it. */
    public void login(String identifier, String userSig, final TIMCallBack cb) {
        // Any two non-empty strings log in here because the signature is never checked, while the
        // real SDK has the IM server verify it and fails the login when it is invalid.
        final boolean ok = !TextUtils.isEmpty(identifier) && !TextUtils.isEmpty(userSig);
        if (ok) {
            loginUser = identifier;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) return;
                if (ok) cb.onSuccess();
                else cb.onError(70001, "identifier or userSig empty");
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        loginUser = "";
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) cb.onSuccess();
            }
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(key, c);
        }
        return c;
    }

    /** The logged-in user's conversations that hold messages: groups the user is in, and C2C ones. */
    public synchronized List<TIMConversation> getConversionList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation c : conversations.values()) {
            if (c.lastMessage() == null) continue;
            if (c.getType() != TIMConversationType.Group || TIMGroupManager.getInstance().isMember(c.getPeer(), loginUser)) {
                list.add(c);
            }
        }
        return list;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setGroupAssistantListener(TIMGroupAssistantListener listener) {
        groupListener = listener;
    }

    public void initGroupSettings(TIMGroupSettings settings) {
        groupSettings = settings;
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, final TIMCallBack cb) {
        final boolean ok = !loginUser.isEmpty() && token != null && !TextUtils.isEmpty(token.token);
        if (ok) {
            synchronized (this) {
                // The token is only kept in memory under its business id, whereas the real SDK
                // registers it with the IM server so that vendor push can reach the device.
                pushTokens.put(token.bussid, token.token);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) return;
                if (ok) cb.onSuccess();
                else cb.onError(6014, "not logged in or empty token");
            }
        });
    }

    /** A message from another member reaches the group's history, then the user's listeners if the user is in the group. */
    void receive(String groupId, String sender, final TIMMessage msg) {
        TIMConversation c = getConversation(TIMConversationType.Group, groupId);
        msg.stamp(c, sender, TIMMessageStatus.SendSucc);
        c.receive(msg);
        String user = loginUser;
        if (user.isEmpty() || user.equals(sender) || !TIMGroupManager.getInstance().isMember(groupId, user)) {
            return;
        }
        final TIMOfflinePushListener pushListener = offlinePushListener;
        final TIMOfflinePushSettings push = offlinePushSettings;
        final String groupName = TIMGroupManager.getInstance().groupName(groupId);
        post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessage> list = Collections.singletonList(msg);
                for (TIMMessageListener l : messageListeners) {
                    l.onNewMessages(list);
                }
                // with offline push on, a message that arrives while the app is in the background is also offered as a notification
                if (pushListener != null && push != null && push.isEnabled() && inBackground()) {
                    pushListener.handleNotification(new TIMOfflinePushNotification(msg.getConversation().getPeer(), groupName, msg.summary()));
                }
            }
        });
    }

    private boolean inBackground() {
        Context c = context;
        if (c == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.pid == android.os.Process.myPid()) {
                    return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    synchronized TIMConversation findConversation(TIMConversationType type, String peer) {
        return conversations.get(type + "/" + peer);
    }

    synchronized void dropConversation(TIMConversationType type, String peer) {
        conversations.remove(type + "/" + peer);
    }

    TIMGroupAssistantListener groupListener() {
        return groupListener;
    }

    /** Runs r on the main thread, later, like the SDK's callbacks. */
    void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
