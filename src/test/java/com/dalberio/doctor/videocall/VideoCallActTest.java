/*
 * Exercises VideoCallAct against relay classes for the live-video and IM SDKs and the test server,
 * reaching it either from the workbench's booking dialog as the app does or with an intent from
 * callIntent. The test drives the relays to make remote members turn cameras on and off, send
 * messages, dissolve the group or force the user off-line, then checks the screen's views and
 * ILiveRoomManager. Every activity built through start() is recorded in started so tearDown can
 * destroy it, and waitFor alternates looper idling with real sleeps because network, timer and
 * image-loading work runs off the main thread.
 */
package com.dalberio.doctor.videocall;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.TestServer;
import com.dalberio.doctor.model.bean.VideoCallInfo;
import com.dalberio.doctor.model.bean.VideoUserInfo;
import com.dalberio.doctor.model.chat.CustomMessage;
import com.dalberio.doctor.model.chat.Message;
import com.dalberio.doctor.model.chat.MessageFactory;
import com.dalberio.doctor.ui.main.view.MainActivity;
import com.dalberio.doctor.utils.SharePreUtils;
import com.dalberio.doctor.videocall.view.VideoCallAct;
import com.tencent.IMRelay;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveRelay;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video call through the iLive, IM and backend stand-ins: started from the workbench's pending
 * video booking (or with the intent the app builds), joined with camera and mic on, countdown,
 * member tiles, in-call chat, hang-up, dissolve, failed join, remote dissolve and kicked off-line.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallActTest {
    /**
     * Preference writes and permission grants in these tests all go to this application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by start(), kept so tearDown can close each activity still alive.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // The returned server is not used here; only the call matters before any activity sends
        // requests.
        TestServer.get();
        // Granted at application level before any activity starts, so the call screen can join
        // with camera and mic on.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // Already destroyed activities are skipped; the rest go through pause, stop and
            // destroy so their lifecycle callbacks run before the next test.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Runs whatever the destroy callbacks posted.
        idle();
    }

    @Test
    public void workbenchBookingJoinsCountsDownShowsMemberChatsAndHangsUp() throws Exception {
        Intent intent = startFromWorkbench("d2", "v1");
        assertEquals(3, intent.getIntExtra("type", 0)); // d2 is the booking's doctor
        // The room id comes from the info the app put in the intent, so the relay calls below
        // reach the room the activity joins.
        String roomId = ((VideoCallInfo) intent.getParcelableExtra("VideoCallInfo")).getVideoRoomId();
        final VideoCallAct act = start(intent);
        waitFor(() -> "加入房间成功".equals(ShadowToast.getTextOfLatestToast()));
        final AVRootView root = act.findViewById(R.id.avRootView);
        // The local camera is drawn under the doctor's own id once joining has finished.
        waitFor(() -> rendering(root, "d2"));
        // Camera id 0 here versus -1 after the camera is turned off below.
        assertEquals(0, ILiveRoomManager.getInstance().getActiveCameraId());
        assertTrue(ILiveRoomManager.getInstance().isMicOn());
        assertEquals(View.VISIBLE, act.findViewById(R.id.img_stop).getVisibility());

        // remaining time: what is left of the booking's 30 minutes (another test may have started it), counting down each second
        final TextView time = act.findViewById(R.id.tv_time);
        waitFor(() -> time.getText().toString().startsWith("剩余 "));
        String first = time.getText().toString();
        // The pattern accepts 20:00 through 30:59; for example 29:41 passes.
        assertTrue(first, first.matches("剩余 (2\\d|30):\\d\\d"));
        waitFor(() -> !time.getText().toString().equals(first));
        // A plain string comparison is enough because the prefix is the same and the regex fixed
        // two-digit minutes and seconds, so 29:40 sorts below 29:41.
        assertTrue(time.getText().toString().compareTo(first) < 0);

        // the health manager turns the camera on: a small tile with a cover naming him
        ILiveRelay.memberCamera(roomId, "m1", true);
        final FrameLayout av = act.findViewById(R.id.fl_av_view);
        // The member's cover is found by tag in fl_av_view, and the root must also be drawing that
        // member's video.
        waitFor(() -> av.findViewWithTag("m1") != null && rendering(root, "m1"));
        View cover = av.findViewWithTag("m1");
        assertEquals("陈管家", ((TextView) cover.findViewById(R.id.tv_des)).getText().toString());
        // he announces his camera off (100) and on (101): his avatar shows and hides
        IMRelay.deliverCustom(roomId, "m1", "{\"userAction\":100,\"actionParam\":\"\"}");
        waitFor(() -> cover.findViewById(R.id.img_user).getVisibility() == View.VISIBLE);
        IMRelay.deliverCustom(roomId, "m1", "{\"userAction\":101,\"actionParam\":\"\"}");
        waitFor(() -> cover.findViewById(R.id.img_user).getVisibility() == View.GONE);

        // in-call chat: the customer's text shows in the list
        IMRelay.deliver(roomId, "c1", "医生您好");
        final ListView list = act.findViewById(R.id.rv);
        // Only the newest item is checked, so earlier rows in the list do not matter.
        waitFor(() -> list.getAdapter().getCount() > 0
                && "医生您好".equals(((Message) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getSummary()));

        // camera off from the menu
        act.findViewById(R.id.img_camera).performClick();
        waitFor(() -> !rendering(root, "d2"));
        // -1 means no camera is open.
        assertEquals(-1, ILiveRoomManager.getInstance().getActiveCameraId());

        // hang up: custom 102 to the room, leave, close
        act.findViewById(R.id.img_end).performClick();
        waitFor(act::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // lastMessage reads the newest message in the room's group conversation, so this shows the
        // hang-up notice went out before the room was left.
        Message last = MessageFactory.getMessage(lastMessage(roomId));
        assertTrue(last instanceof CustomMessage);
        assertEquals(102, ((CustomMessage) last).getAction());
        // Room id 0 means the room manager holds no room.
        assertEquals(0, ILiveRoomManager.getInstance().getRoomId());
    }

    @Test
    public void dissolveFromMenuEndsTheBookingAndCloses() throws Exception {
        Intent intent = startFromWorkbench("d1", "v3");
        final String roomId = ((VideoCallInfo) intent.getParcelableExtra("VideoCallInfo")).getVideoRoomId();
        final VideoCallAct act = start(intent);
        waitFor(() -> "加入房间成功".equals(ShadowToast.getTextOfLatestToast()));
        act.findViewById(R.id.img_stop).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // texts() collects every TextView in the window, so the check does not depend on which
        // view holds the question.
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确认是否解散视频房间？"));
        // The count before confirming lets the test prove that exactly one more toast follows.
        int toasts = ShadowToast.shownToastCount();
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitFor(act::isFinishing);
        // Ten more 100 ms idles give any second exit path time to show its toast before the count
        // is checked.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // left once: one toast, no second exit's
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("解散房间成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ILiveRoomManager.getInstance().getRoomId());
        // the room's IM group (with m1 and c2 in it) is gone
        try {
            IMRelay.deliver(roomId, "c2", "医生？");
            fail("group " + roomId + " still there");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void failedJoinShowsToastAndCloses() throws Exception {
        logIn("d2");
        final VideoCallAct act = start(callIntent("909090", 1)); // no such room
        // The screen closes itself when joining fails.
        waitFor(act::isFinishing);
        assertEquals("加入房间失败", ShadowToast.getTextOfLatestToast());

        // the IM log-in fails (no signature stored): the same
        ShadowToast.reset();
        logIn("d2");
        // Overwrites the signature logIn just stored.
        SharePreUtils.setUserSign(app, "");
        final VideoCallAct noSign = start(callIntent("909090", 1));
        waitFor(noSign::isFinishing);
        assertEquals("加入房间失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smallWindowsSwapIntoTheMainViewAlsoForMembersNotInTheCallInfo() throws Exception {
        logIn("d2");
        // The group also holds x9, but callIntent lists only c1 and m1 as members, so x9 has no
        // name or icon in the call info.
        IMRelay.putGroup("7003", "临时会诊", "", Arrays.asList("d2", "c1", "m1", "x9"));
        // A small real PNG is written to the cache so m1's icon path loads as an image.
        File icon = new File(app.getCacheDir(), "m1.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        VideoUserInfo m1 = new VideoUserInfo();
        m1.setUid("m1");
        m1.setuName("陈管家");
        m1.setIconUrl(icon.getPath());
        final VideoCallAct act = start(callIntent("7003", 1, m1)); // x9 is not in the call info
        final AVRootView root = act.findViewById(R.id.avRootView);
        final FrameLayout av = act.findViewById(R.id.fl_av_view);
        final TextView name = act.findViewById(R.id.tv_name);
        waitFor(() -> rendering(root, "d2"));

        // x9 turns the camera on and off: his small window shows the default avatar
        ILiveRelay.memberCamera("7003", "x9", true);
        waitFor(() -> rendering(root, "x9") && av.findViewWithTag("x9") != null);
        ILiveRelay.memberCamera("7003", "x9", false);
        // With the camera off the tile's img_user is shown; x9 has no icon, so it holds the
        // default avatar.
        waitFor(() -> av.findViewWithTag("x9").findViewById(R.id.img_user).getVisibility() == View.VISIBLE);

        // m1's window, camera off, is tapped: she takes the main view once her avatar is loaded,
        // and stays named there when her camera comes back on
        ILiveRelay.memberCamera("7003", "m1", true);
        waitFor(() -> rendering(root, "m1"));
        ILiveRelay.memberCamera("7003", "m1", false);
        waitFor(() -> !rendering(root, "m1"));
        // The tap happens while m1's camera is off; index 0 of the root is the main view, so the
        // wait ends when it carries m1's id.
        tap(root, "m1");
        waitFor(() -> "m1".equals(root.getViewByIndex(0).getIdentifier()));
        ILiveRelay.memberCamera("7003", "m1", true);
        waitFor(() -> rendering(root, "m1"));
        // The name label shows the uName given for m1 in the call info.
        assertEquals("陈管家", name.getText().toString());

        // x9's window, camera on, is tapped: he takes the main view at once
        ILiveRelay.memberCamera("7003", "x9", true);
        waitFor(() -> rendering(root, "x9"));
        tap(root, "x9");
        waitFor(() -> "x9".equals(root.getViewByIndex(0).getIdentifier()));
        // x9 has no entry in the call info, so the name label is empty.
        assertEquals("", name.getText().toString());
    }

    @Test
    public void remoteDissolveMakesTheAppLeave() throws Exception {
        logIn("d2");
        IMRelay.putGroup("7001", "临时会诊", "", Arrays.asList("d2", "c1"));
        final VideoCallAct act = start(callIntent("7001", 1));
        // The join has gone through once the room manager holds 7001.
        waitFor(() -> ILiveRoomManager.getInstance().getRoomId() == 7001);
        IMRelay.dissolveGroup("7001");
        waitFor(act::isFinishing);
        assertEquals(0, ILiveRoomManager.getInstance().getRoomId());
    }

    @Test
    public void kickedOfflineLogsInAgainByToken() throws Exception {
        logIn("d2");
        SharePreUtils.setUserSign(app, "old");
        // The IM SDK is logged in with the signature old so the forced off-line has a session to
        // drop.
        TIMManager.getInstance().login("d2", "old", null);
        idle();
        ILiveRelay.forceOffline(true);
        idle();
        // Right after the force the login user is empty; the app then logs in again and stores the
        // new signature, replacing old.
        assertEquals("", TIMManager.getInstance().getLoginUser());
        waitFor(() -> "d2".equals(TIMManager.getInstance().getLoginUser()));
        assertEquals("usersig_d2", SharePreUtils.getUserSign(app));
    }

    // ---------------------------------------------------------------------------------------------

    private void logIn(String uid) {
        // Stores the uid, a server-issued token, a signature of the form usersig_ plus uid and
        // openIm 1, then logs the IM SDK out so the screen under test does its own IM login.
        SharePreUtils.setUId(app, uid);
        SharePreUtils.setToken(app, TestServer.get().issueToken(uid));
        SharePreUtils.setUserSign(app, "usersig_" + uid);
        SharePreUtils.setOpenIm(app, 1);
        TIMManager.getInstance().logout(null);
    }

    /** Logs in, opens the main screen and taps "进入视频" on the pending video booking; the intent the app sends. */
    private Intent startFromWorkbench(String uid, String bookId) throws Exception {
        logIn(uid);
        // Started through start() so tearDown also destroys it.
        final Activity main = start(new Intent(app, MainActivity.class));
        final View[] go = new View[1];
        // Searches every shown dialog's window for a visible TextView with the video text and
        // keeps the first match.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                go[0] = find(d.getWindow().getDecorView(), "进入视频");
                if (go[0] != null) return true;
            }
            return false;
        });
        go[0].performClick();
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent the wait found, since
        // getNextStartedActivity consumes it.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(VideoCallAct.class.getName(), next[0].getComponent().getClassName());
        VideoCallInfo info = next[0].getParcelableExtra("VideoCallInfo");
        // The booking id in the intent must be the one the caller expects, and a room id must be
        // present.
        assertEquals(bookId, info.getBookId());
        assertNotNull(info.getVideoRoomId());
        return next[0];
    }

    /**
     * Builds the intent the call screen reads: a VideoCallInfo for the given room with customer c1
     * and booking v1, c1 always first in the member list and the extra members after it, plus the
     * type extra.
     */
    private Intent callIntent(String roomId, int type, VideoUserInfo... others) {
        VideoCallInfo info = new VideoCallInfo();
        info.setVideoRoomId(roomId);
        info.setCustomerId("c1");
        info.setBookId("v1");
        VideoUserInfo c1 = new VideoUserInfo();
        c1.setUid("c1");
        c1.setuName("客户:王先生");
        info.getMemberList().add(c1);
        info.getMemberList().addAll(Arrays.asList(others));
        return new Intent(app, VideoCallAct.class).putExtra("type", type).putExtra("VideoCallInfo", info);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) throws Exception {
        // The activity class comes from the intent's component, so the caller's type parameter
        // must match it or the cast fails where the result is used.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private static boolean rendering(AVRootView root, String id) {
        AVVideoView v = root.getUserAvVideoView(id, 1);
        // A missing video view counts as not rendering.
        return v != null && v.isRendering();
    }

    /** A single tap on the small window (slot 1..12, the root's children in order) showing id. */
    private static void tap(AVRootView root, String id) {
        // The search starts at 1 because index 0 is the main view; the loop has no bound, so the
        // id must be in one of the small windows.
        int i = 1;
        while (!id.equals(root.getViewByIndex(i).getIdentifier())) i++;
        // View index i maps to the root's child i, so the touch goes to that slot.
        View slot = root.getChildAt(i);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a single tap.
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static TIMMessage lastMessage(String roomId) {
        final TIMMessage[] out = new TIMMessage[1];
        // Asks for one message; only onSuccess fills the one-slot array, so an error leaves it
        // null.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId).getMessage(1, null,
                new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> msgs) {
                        out[0] = msgs.isEmpty() ? null : msgs.get(0);
                    }
                });
        // Idling lets a posted callback run before out[0] is read; an empty list also gives null.
        idle();
        return out[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and lets the network, timer and Glide threads work) until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 150 rounds of 100 ms looper time plus 40 ms real sleep, so about 15 s simulated
        // and 6 s real; the looper runs before the first check, so pending work is processed even
        // when the condition already holds.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return;
            Thread.sleep(40);
        }
        // The last toast is included because failures in the screen are reported as toasts.
        fail("condition not reached; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static View find(View view, String text) {
        // Depth-first; a match that is not shown is skipped so a hidden copy in another dialog is
        // never returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        // Collects every TextView's text in depth-first order, whether shown or not.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
