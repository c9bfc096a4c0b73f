/*
 * Drives the app's push paths under Robolectric the way the push SDKs and the system would,
 * through broadcasts, direct receiver calls and notification content intents. It then checks four
 * things: the stored device token, the log lines captured by a Logger adapter, the posted
 * notifications, and the activities their taps start. setUp installs an adapter that appends every
 * "tag message" line to logs, and tearDown removes it again. Broadcasts and pending intents only
 * queue work on the main looper, so each test idles the looper before it asserts. Started
 * activities are read back from the shadow application, most recent first.
 */
package com.dalberio.doctor.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalberio.doctor.ui.chat.view.ChatActivity;
import com.dalberio.doctor.ui.main.view.MainActivity;
import com.dalberio.doctor.ui.main.view.WelcomeAct;
import com.dalberio.doctor.utils.SharePreUtils;
import com.huawei.android.pushagent.PushReceiver;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.TIMManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push receivers and notification taps, driven as the push SDKs and the system would. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A JSON array whose first object has an "ext" field. That field holds a second JSON document,
     * escaped inside the string, whose receiverID is g1. Tap handling has to parse both levels to
     * reach group g1, which assertChatOverMain then expects as the chat's groupId.
     */
    private static final String TAP_EXTRAS = "[{\"ext\":\"{\\\"receiverID\\\":\\\"g1\\\"}\"}]";
    /**
     * Filled by the adapter added in setUp; JUnit makes a new test instance per test, so each test
     * starts with an empty list.
     */
    private final List<String> logs = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every priority and tag is accepted, so assertions can match exact "tag message" strings
        // regardless of log level.
        Logger.addLogAdapter(new LogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }

            @Override
            public void log(int priority, String tag, String message) {
                logs.add(tag + " " + message);
            }
        });
    }

    @After
    public void tearDown() {
        // Logger keeps its adapters statically; without clearing them, adapters from earlier tests
        // would keep writing into their old lists.
        Logger.clearLogAdapters();
    }

    @Test
    public void huaweiTokenIsStoredAndHandedToTim() {
        // The IM user is logged in before the token arrives, so the token is handed to TIMManager
        // within a logged-in session; the hand-off is checked through its success log line.
        TIMManager.getInstance().login("d2", "sig-d2", null);
        // The token travels as UTF-8 bytes under EXTRA_DEVICE_TOKEN and must come back as the
        // string "hw-token-1". setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_REGISTRATION).setPackage(app.getPackageName())
                .putExtra(PushReceiver.EXTRA_DEVICE_TOKEN, "hw-token-1".getBytes(StandardCharsets.UTF_8)));
        // sendBroadcast only queues delivery; idling the main looper runs the receivers before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hw-token-1", SharePreUtils.getHuaWeiToken(app));        // HWReceiver
        // logs.toString() as the failure message prints every captured line when the expected one
        // is missing.
        assertTrue(logs.toString(), logs.contains("ThirdPushTokenMgr setOfflinePushToken success")); // HuaWeiHmsMessageService
    }

    @Test
    public void huaweiTapOpensChatOverMain() {
        // First route: the tap arrives as a system broadcast.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_CLICK).setPackage(app.getPackageName())
                .putExtra(PushReceiver.EXTRA_PUSH_MSG, TAP_EXTRAS));
        shadowOf(Looper.getMainLooper()).idle();
        assertChatOverMain();

        // Second route: the receiver's onReceive is called directly with the same extras. The
        // first route's two intents were already consumed, so this pair is read fresh.
        new HuaWeiHmsMessageService().onReceive(app, new Intent(PushReceiver.ACTION_CLICK)
                .putExtra(PushReceiver.EXTRA_PUSH_MSG, TAP_EXTRAS));
        assertChatOverMain();
    }

    @Test
    public void umengMessageReachesMessageHandlerAndItsTapOpensTheApp() throws Exception {
        // The handler held by PushAgent must be the app's MessageHandler subclass, which shows the
        // app registered it.
        UmengMessageHandler handler = PushAgent.getInstance(app).getMessageHandler();
        assertTrue(handler instanceof MessageHandler);
        // Built like an SDK payload: display_type notification with after_open go_app, so its tap
        // is expected to open the app at WelcomeAct rather than a chat.
        UMessage msg = new UMessage(new JSONObject("{\"msg_id\":\"u1\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"新消息\",\"text\":\"王先生发来一条消息\",\"after_open\":\"go_app\"}}"));
        handler.handleMessage(app, msg);

        // The handler logs its prefix followed by the raw JSON, so the match uses msg.getRaw()
        // rather than a literal.
        assertTrue(logs.toString(), logs.contains("MessageHandler 通知>>" + msg.getRaw()));
        // The first posted notification is taken to be the one this message raised; its title must
        // come from the body's title.
        Notification shown = shadowOf(notificationManager()).getAllNotifications().get(0);
        assertEquals("新消息", shown.extras.getString(Notification.EXTRA_TITLE));
        // Sending the content PendingIntent stands for a tap; the idle lets the resulting start be
        // recorded.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeAct.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void chatNotificationOpensItsChat() throws Exception {
        // The second notification is for another group. It checks that g1's notification keeps its
        // own text and target instead of taking on the latest one's.
        NotifyHelper.showChatNotify(app, "m1", "g1", "王先生", "您好");
        NotifyHelper.showChatNotify(app, "m2", "g2", "李女士", "在吗"); // another chat's notification
        // Notifications are looked up by tag and id; here the group id is the tag and 101 the id
        // used for chat notifications.
        Notification shown = shadowOf(notificationManager()).getNotification("g1", 101);
        assertNotNull(shown);
        assertEquals("您好", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity hands back the most recently started intent first, so the chat
        // comes out before main.
        Intent chat = shadowOf(app).getNextStartedActivity();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("groupId"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TASK on main means the tap replaces whatever task was open, leaving only main
        // under the chat.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** startActivities records main then chat: the last one started is on top. */
    private void assertChatOverMain() {
        Intent chat = shadowOf(app).getNextStartedActivity();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("groupId"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    private NotificationManager notificationManager() {
        // Needed so shadowOf can read back what was posted.
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
