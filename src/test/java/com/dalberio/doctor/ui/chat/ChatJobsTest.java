/*
 * Runs the chat features end to end under Robolectric as user d2, against TestServer, the IM layer
 * (TIMManager and IMRelay) and the app's Room database. setUp replaces the AppDatabase singleton,
 * stores d2's uid and a server-issued token, logs into IM and waits until it takes effect. Tests
 * open screens through start, which records each controller so tearDown can destroy them and drop
 * MessageEvent observers. Database work goes through onWorker on a separate thread, since Room
 * rejects queries on the main thread. UI state is checked with waitFor, which idles the main
 * looper and re-checks every 20 ms, up to 250 times (about 5 s).
 */
package com.dalberio.doctor.ui.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.doctor.ConsultTestSupport;
import com.dalberio.doctor.R;
import com.dalberio.doctor.TestServer;
import com.dalberio.doctor.adapter.ChatMessageAdapter;
import com.dalberio.doctor.adapter.ChatSearchAdapter;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.event.MessageEvent;
import com.dalberio.doctor.model.bean.ChatListBean;
import com.dalberio.doctor.model.bean.MessageBean;
import com.dalberio.doctor.model.bean.SearchMsgBean;
import com.dalberio.doctor.model.bean.SearchRoomBean;
import com.dalberio.doctor.model.chat.ImageMessage;
import com.dalberio.doctor.model.chat.Message;
import com.dalberio.doctor.model.chat.SystemMessage;
import com.dalberio.doctor.model.room.AppDatabase;
import com.dalberio.doctor.model.room.ChatListDao;
import com.dalberio.doctor.model.room.MessageDao;
import com.dalberio.doctor.ui.chat.view.ChatActivity;
import com.dalberio.doctor.ui.chat.view.ChatMemberListAct;
import com.dalberio.doctor.ui.chat.view.ChatSearchAct;
import com.dalberio.doctor.ui.main.view.ChatListAct;
import com.dalberio.doctor.ui.main.view.MainActivity;
import com.dalberio.doctor.utils.SharePreUtils;
import com.dalberio.doctor.videocall.presenter.TXHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.IMRelay;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.TIMConversationType;
import com.tencent.TIMFileElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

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

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat jobs against the IM and backend stand-ins, logged in as d2 (openIm 1): chat list from
 * the store, sending in a conversation, an incoming customer message, and the Room store.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * One application object shared by helpers and activity intents throughout the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller opened through start or by hand, so tearDown can close each one.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private ChatListDao chatListDao;
    private MessageDao messageDao;

    @Before
    public void setUp() throws Exception {
        // Makes sure the server is running before a token is issued from it.
        TestServer.get();
        // one store per test: the app keeps its database in a static
        Field f = AppDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Closes the previous test's database so no open connection survives once the singleton is
        // replaced.
        if (f.get(null) != null) ((AppDatabase) f.get(null)).close();
        // With the field cleared, getInstance builds a fresh database for this test.
        f.set(null, null);
        chatListDao = AppDatabase.getInstance(app).ChatListDao();
        messageDao = AppDatabase.getInstance(app).MessageDao();
        SharePreUtils.setUId(app, "d2");
        // A token issued by TestServer for d2, so backend requests are made as d2.
        SharePreUtils.setToken(app, TestServer.get().issueToken("d2"));
        TXHelper.txLogin("d2", "sig-d2", new TXHelper.TXLoginFinishListener() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onDefeat(int code, String msg) {
                // A failed IM login ends the test at once; a successful one is confirmed by the
                // wait below.
                fail("IM login failed: " + msg);
            }
        });
        // Login may complete asynchronously; the wait lasts until TIMManager reports d2 as the
        // login user.
        waitFor(() -> "d2".equals(TIMManager.getInstance().getLoginUser()));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // Controllers already destroyed inside a test, such as the closed-early chat list, are
            // skipped.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // MainPresenter stays registered for the app's life; drop it with this test's store
        MessageEvent.getInstance().deleteObservers();
    }

    @Test
    public void chatListShowsStoredRowsWithUnreadAndOpensChat() throws Exception {
        onWorker(() -> {
            // g2 is older (time 1000, unread 0) and g1 newer (time 5000, unread 2), so g1 must be
            // listed first with a badge of "2".
            chatListDao.saveChatList(row("g2", "old name", "请问复诊时间", 1000L, 0));
            chatListDao.saveChatList(row("g1", "old name", "血压偏高怎么办", 5000L, 2));
            return null;
        });
        ChatListAct act = start(ChatListAct.class, null);
        RecyclerView rv = act.findViewById(R.id.rv_chat_list);
        // Waits for both rows and for g1's "old name" to be replaced by the IM group's name.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && "王先生的咨询群".equals(rowText(rv, 0, R.id.tv_member)));
        // newest first, the name refreshed from the IM group, the badge only where unread
        assertEquals("血压偏高怎么办", rowText(rv, 0, R.id.tv_des));
        assertEquals("2", rowText(rv, 0, R.id.tv_num));
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_num).getVisibility());
        // A row with no unread messages keeps its badge INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_num).getVisibility());

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g1", next.getStringExtra("groupId"));
        assertEquals("王先生的咨询群", next.getStringExtra("groupName"));
        // Opening the chat resets g1's stored unread count to 0, read on a worker thread.
        waitFor(() -> onWorker(() -> chatListDao.getChatList("g1", "d2").get(0).getUnReadNum() == 0));
    }

    @Test
    public void chatListClosedBeforeGroupDetailsArriveDoesNotCrash() throws Exception {
        // crashes gathers exceptions raised while the block runs; the test passes only if none
        // occur.
        List<Throwable> crashes = ConsultTestSupport.crashes(() -> {
            ActivityController<ChatListAct> c = Robolectric.buildActivity(ChatListAct.class).setup();
            started.add(c);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rv = c.get().findViewById(R.id.rv_chat_list);
            // a new row under a stale name, run to the point where it is listed and its group
            // details are asked for; the screen closes before they come
            onWorker(() -> {
                chatListDao.saveChatList(row("g1", "old name", "血压偏高怎么办", 5000L, 0));
                return null;
            });
            // Runs main-looper tasks one at a time, sleeping 20 ms when idle, for at most 250
            // steps. It stops as soon as the row is listed, so the group-details reply is still
            // pending when the screen closes.
            for (int i = 0; i < 250 && rv.getAdapter().getItemCount() == 0; i++) {
                if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
                else shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertEquals(1, rv.getAdapter().getItemCount());
            // The screen is destroyed before the reply arrives.
            c.pause().stop().destroy();
            // The reply still lands and renames the stored row after the screen is gone.
            waitFor(() -> "王先生的咨询群".equals(onWorker(() -> chatListDao.getChatList("g1", "d2").get(0).getGroupName())));
            // Extra time for late callbacks to reach the destroyed screen, where any crash would
            // be collected.
            Thread.sleep(200);
        });
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void sentTextReachesTheGroupHistory() throws Exception {
        Intent intent = new Intent(app, ChatActivity.class).putExtra("groupId", "g1")
                .putExtra("groupName", "王先生的咨询群").putExtra("type", TIMConversationType.Group);
        ChatActivity act = start(ChatActivity.class, intent);
        // The first EditText anywhere inside the input panel.
        TextView edit = find(act.findViewById(R.id.input_panel), android.widget.EditText.class, null);
        edit.setText("请按时服药");
        // The send button is located by its label text rather than by an id.
        find(act.findViewById(R.id.input_panel), TextView.class, act.getString(R.string.chat_send)).performClick();
        // The input is cleared as soon as send is clicked, before the send completes.
        assertEquals("", edit.getText().toString());

        // history entries read "sender:text", so this waits for d2's text in the group's IM
        // history.
        waitFor(() -> history("g1").contains("d2:请按时服药"));
        // shown in the conversation, sent (no progress, no error)
        ListView list = act.findViewById(R.id.list);
        Message shown = (Message) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("请按时服药", shown.getSummary());
        assertTrue(shown.isSelf());
        assertEquals(TIMMessageStatus.SendSucc, shown.getMessage().status());
    }

    @Test
    public void pickedImageAndFileReachTheGroupHistory() throws Exception {
        File picked = new File(app.getCacheDir(), "xray.png");
        // An 8x8 PNG written with ImageIO on the JVM; no Android bitmap is needed for the file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picked);
        ChatActivity act = start(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("groupId", "g1")
                .putExtra("groupName", "王先生的咨询群").putExtra("type", TIMConversationType.Group));
        find(act.findViewById(R.id.input_panel), TextView.class, act.getString(R.string.chat_image)).performClick();
        // The image button launches ACTION_GET_CONTENT for a result; receiveResult returns the
        // file's uri as a picker would.
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Image entries carry the local path of the picked file.
        waitFor(() -> history("g1").contains("d2:image:" + picked.getPath()));
        ListView list = act.findViewById(R.id.list);
        Message shown = (Message) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertTrue(shown instanceof ImageMessage && shown.isSelf());
        assertEquals(TIMMessageStatus.SendSucc, shown.getMessage().status());
        // its row shows the picture on the doctor's side
        ViewGroup bubble = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.rightMessage);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((android.widget.ImageView) bubble.getChildAt(0)).getDrawable());

        // a picked file goes out as a file message
        File report = new File(app.getCacheDir(), "report.pdf");
        Files.write(report.toPath(), "%PDF-1.4".getBytes());
        // sendFile is called directly; it too starts a picker for a result.
        act.sendFile();
        Intent pickFile = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(pickFile, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        // File entries are matched by file name only.
        waitFor(() -> history("g1").contains("d2:file:report.pdf"));
    }

    @Test
    public void voiceReleasedPartWayUpEndsTheRecording() throws Exception {
        ChatActivity act = start(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("groupId", "g1")
                .putExtra("groupName", "王先生的咨询群").putExtra("type", TIMConversationType.Group));
        TextView hold = find(act.findViewById(R.id.input_panel), TextView.class, act.getString(R.string.chat_hold_talk));
        View overlay = act.findViewById(R.id.voice_sending);
        long t = SystemClock.uptimeMillis();
        // Press at y=500; the release below at y=450 is 50 px higher.
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // 50 px up is short of cancelling: the recording ends and, being too short, is not sent
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 450, 0));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(act.getString(R.string.chat_audio_too_short), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemMessageFromTextOrDraftShowsItsText() throws Exception {
        ChatActivity act = start(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("groupId", "g1")
                .putExtra("groupName", "王先生的咨询群").putExtra("type", TIMConversationType.Group));
        TIMTextElem text = new TIMTextElem();
        text.setText("群公告已更新");
        TIMMessageDraft draft = new TIMMessageDraft();
        draft.addElem(text);
        ListView list = act.findViewById(R.id.list);
        // Two routes to a system message: plain text, and a draft whose first element is a text
        // element. Each must give that text as its summary and as the row's tip text.
        String[] texts = {"管家已加入群聊", "群公告已更新"};
        SystemMessage[] made = {new SystemMessage(texts[0]), new SystemMessage(draft)};
        for (int i = 0; i < made.length; i++) {
            assertEquals(texts[i], made[i].getSummary());
            // An adapter over just that message, so getView(0) renders its row.
            View row = new ChatMessageAdapter(act, R.layout.item_message, Collections.<Message>singletonList(made[i])).getView(0, null, list);
            assertEquals(texts[i], ((TextView) ((ViewGroup) row.findViewById(R.id.tipsLayout)).getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void incomingMessageIsStoredAndUpdatesChatList() throws Exception {
        start(MainActivity.class, null);
        // the app in the background: the message also raises a notification for its group
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));

        // Two messages from different senders. The first creates the g1 row; after the second,
        // unread is 2 and the last message is the second's text.
        IMRelay.deliver("g1", "c1", "医生您好，我头晕");
        waitFor(() -> onWorker(() -> chatListDao.getChatList("g1", "d2").size() == 1));
        IMRelay.deliver("g1", "m1", "已提醒王先生测血压");
        waitFor(() -> onWorker(() -> chatListDao.getChatList("g1", "d2").get(0).getUnReadNum() == 2));

        ChatListBean row = onWorker(() -> chatListDao.getChatList("g1", "d2").get(0));
        assertEquals("已提醒王先生测血压", row.getLastMsg());
        assertEquals("王先生的咨询群", row.getGroupName());
        // LIKE pattern with % on both sides; only the first message contains the word.
        assertEquals(1, (int) onWorker(() -> messageDao.getAll("%头晕%").size()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // At least one notification was raised while in the background.
        assertTrue(shadowOf(nm).getAllNotifications().size() > 0);

        ChatListAct list = start(ChatListAct.class, null);
        RecyclerView rv = list.findViewById(R.id.rv_chat_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && "2".equals(rowText(rv, 0, R.id.tv_num)));
        assertEquals("已提醒王先生测血压", rowText(rv, 0, R.id.tv_des));

        // and in the conversation the row opens, oldest first
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opens the chat with the exact intent the row tap produced.
        ChatActivity chat = start(ChatActivity.class, shadowOf(list).getNextStartedActivity());
        ListView messages = chat.findViewById(R.id.list);
        // At least two, since the history may hold more; the last two must appear in delivery
        // order.
        waitFor(() -> messages.getAdapter().getCount() >= 2);
        int n = messages.getAdapter().getCount();
        assertEquals("医生您好，我头晕", ((Message) messages.getAdapter().getItem(n - 2)).getSummary());
        assertEquals("已提醒王先生测血压", ((Message) messages.getAdapter().getItem(n - 1)).getSummary());
    }

    @Test
    public void searchFindsRoomAndStoredMessageAndMembersOpen() throws Exception {
        ChatSearchAct act = searchStoredMessage();
        RecyclerView rv = act.findViewById(R.id.rv_search);
        // 联系人 title, the room, more; 聊天记录 title, the stored message, more
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals("王先生的咨询群", rowText(rv, 1, R.id.tv_title));
        assertEquals("王先生的咨询群", rowText(rv, 4, R.id.tv_title));
        assertEquals("王先生血压150", rowText(rv, 4, R.id.tv_des));
        // The stored-message row opens its chat, g1.
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("g1", shadowOf(act).getNextStartedActivity().getStringExtra("groupId"));

        // 更多 under 联系人: its paged search lists the same room; a load-more past the end adds nothing
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        ChatSearchAct more = start(ChatSearchAct.class, shadowOf(act).getNextStartedActivity());
        RecyclerView mv0 = more.findViewById(R.id.rv_search);
        waitFor(() -> mv0.getAdapter().getItemCount() == 1);
        assertEquals("王先生的咨询群", rowText(mv0, 0, R.id.tv_title));
        SmartRefreshLayout refresh = more.findViewById(R.id.smart_refresh);
        // The pull starts a load-more (Loading), which must settle back to None without adding
        // rows, since the one room was already listed.
        ConsultTestSupport.pullUp(refresh);
        assertEquals(RefreshState.Loading, refresh.getState());
        ConsultTestSupport.waitFor("load-more closed", () -> refresh.getState() == RefreshState.None);
        assertEquals(1, mv0.getAdapter().getItemCount());

        // The member list for room g1, expected to hold three members.
        ChatMemberListAct members = start(ChatMemberListAct.class, new Intent(app, ChatMemberListAct.class).putExtra("roomId", "g1"));
        RecyclerView mv = members.findViewById(R.id.rv_member_list);
        waitFor(() -> mv.getAdapter().getItemCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) names.add(rowText(mv, i, R.id.tv_name));
        assertTrue(names.toString(), names.contains("王先生") && names.contains("陈管家"));
    }

    @Test
    public void searchWithoutNetworkShowsStoredHistoryAndClosesLoading() throws Exception {
        // SERVER_SITE is static and shared with later tests, so it is saved here, pointed at a
        // closed address so requests fail, and restored in finally.
        String site = ApiConstant.SERVER_SITE;
        ApiConstant.SERVER_SITE = ConsultTestSupport.closedSite();
        try {
            ChatSearchAct act = searchStoredMessage();
            RecyclerView rv = act.findViewById(R.id.rv_search);
            // no rooms, but the stored message: 聊天记录 title, the message, more
            waitFor(() -> rv.getAdapter().getItemCount() == 3);
            assertEquals("王先生血压150", rowText(rv, 1, R.id.tv_des));
            // The search's loading dialog must be closed despite the failed request.
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());

            // the paged search fails as well, and its loading dialog closes
            start(ChatSearchAct.class, new Intent(app, ChatSearchAct.class).putExtra("type", 101).putExtra("key", "王"));
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(() -> !loading.isShowing());
        } finally {
            ApiConstant.SERVER_SITE = site;
        }
    }

    @Test
    public void typedSearchOnPagedScreenLoadsMoreOfItsKeyAndReportsRowTaps() throws Exception {
        // a paged search screen opened with no key lists twelve rooms of d2 in two pages, the
        // second after a failed load-more; the added ten have no 赵 in them
        List<JsonObject> rooms = ConsultTestSupport.storeList("rooms");
        for (int i = 0; i < 10; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("roomId", "f" + i);
            r.addProperty("roomName", "随访群" + i);
            JsonArray members = new JsonArray();
            members.add("d2");
            r.add("members", members);
            rooms.add(r);
        }
        try {
            ChatSearchAct act = start(ChatSearchAct.class, new Intent(app, ChatSearchAct.class).putExtra("type", 101).putExtra("key", ""));
            RecyclerView rv = act.findViewById(R.id.rv_search);
            waitFor(() -> rv.getAdapter().getItemCount() == 10);
            // a load-more that fails is asked for again
            ConsultTestSupport.failThenPullAgain(rv);
            waitFor(() -> rv.getAdapter().getItemCount() == 12);
            EditText et = act.findViewById(R.id.et_search);
            et.setText("赵");
            // A new key with the search action restarts the listing from that key, leaving only
            // the single matching room.
            et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> rv.getAdapter().getItemCount() == 1);
            SmartRefreshLayout refresh = act.findViewById(R.id.smart_refresh);
            ConsultTestSupport.pullUp(refresh);
            ConsultTestSupport.waitFor("load-more closed", () -> refresh.getState() == RefreshState.None);
            // A load-more past the end of the results adds nothing.
            assertEquals(1, rv.getAdapter().getItemCount());
            assertEquals("赵女士的咨询群", rowText(rv, 0, R.id.tv_title));

            // a tap on the row reaches the item-click listener and opens the chat
            List<String> tapped = new ArrayList<>();
            ((ChatSearchAdapter) rv.getAdapter()).setOnItemClickListener(new ChatSearchAdapter.OnSearchItemClickListener() {
                @Override
                public void onItemClick(SearchRoomBean bean, int position) {
                    tapped.add(bean.getRoomId() + "@" + position);
                }

                @Override
                public void onMoreClick(boolean isCustomer) {
                }
            });
            rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals(Collections.singletonList("g2@0"), tapped);
            assertEquals("g2", shadowOf(act).getNextStartedActivity().getStringExtra("groupId"));
        } finally {
            // Removes the added rooms by their "f" ids so the shared store is as before for other
            // tests.
            rooms.removeIf(r -> r.get("roomId").getAsString().startsWith("f"));
        }
    }

    @Test
    public void roomStoreRoundTrip() throws Exception {
        SearchMsgBean hit = onWorker(() -> {
            chatListDao.saveChatList(row("g2", "赵女士的咨询群", "好的", 7000L, 1));
            // Moves g2's last message to time 8000 with new text, then clears its unread count,
            // both for d2.
            chatListDao.updateLastMsg(8000L, "明天复查", "g2", "d2");
            chatListDao.updateUnReadNum(0, "g2", "d2");
            messageDao.saveMsg(msg("x1", "g2", "明天复查血糖"));
            messageDao.saveMsg(msg("x2", "g2", "血糖偏高"));
            // Saving x1 again replaces it rather than adding a row, so g2 holds two messages.
            messageDao.saveMsg(msg("x1", "g2", "明天复查血糖")); // same id replaces
            // Both messages match, and results come back one per group. The single hit carries CNT
            // "2", as a string, and takes the group name and time 8000 from the chat-list row.
            List<SearchMsgBean> found = messageDao.searchMsg("%血糖%");
            return found.size() == 1 ? found.get(0) : null;
        });
        assertNotNull(hit);
        assertEquals("2", hit.getCNT());
        assertEquals("赵女士的咨询群", hit.getGroupName());
        assertEquals(8000L, (long) hit.getLastMsgTime());
        ChatListBean row = onWorker(() -> chatListDao.getChatList("g2", "d2").get(0));
        assertEquals("明天复查", row.getLastMsg());
        assertEquals(0, row.getUnReadNum());
        // Rows belong to a user: the same group under d1 has none.
        assertEquals(0, (int) onWorker(() -> chatListDao.getChatList("g2", "d1").size()));
    }

    /**
     * Every row is made for user d2, matching the logged-in user.
     */
    private static ChatListBean row(String gId, String name, String last, long time, long unread) {
        ChatListBean b = new ChatListBean();
        b.setGroupId(gId);
        b.setGroupName(name);
        b.setLastMsg(last);
        b.setLastMsgTime(time);
        b.setUnReadNum(unread);
        b.setUserId("d2");
        return b;
    }

    private static MessageBean msg(String id, String gId, String content) {
        MessageBean b = new MessageBean();
        b.setMsgId(id);
        b.setGroupId(gId);
        b.setContent(content);
        // Every stored message is attributed to sender c2.
        b.setSender("c2");
        return b;
    }

    /** "sender:text" (or "sender:image:path", "sender:file:name") of every text, image or file message in the group's IM history. */
    private static List<String> history(String groupId) {
        List<String> out = new ArrayList<>();
        // Reads up to 100 messages. The callback is delivered through the main looper, hence the
        // idle before returning, and out is filled only if onSuccess ran. Only each message's
        // first element is inspected.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                for (TIMMessage m : msgs) {
                    if (m.getElement(0) instanceof TIMTextElem) out.add(m.getSender() + ":" + ((TIMTextElem) m.getElement(0)).getText());
                    if (m.getElement(0) instanceof TIMImageElem) out.add(m.getSender() + ":image:" + ((TIMImageElem) m.getElement(0)).getPath());
                    if (m.getElement(0) instanceof TIMFileElem) out.add(m.getSender() + ":file:" + ((TIMFileElem) m.getElement(0)).getFileName());
                }
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    /** A live list of the backend stand-in's store, e.g. its rooms. */

    /** g1 stored with a message that names 王先生, then a search for 王 on a new search screen. */
    private ChatSearchAct searchStoredMessage() throws Exception {
        // The room row and its message are stored before the search screen opens, so the search
        // can find both.
        onWorker(() -> {
            chatListDao.saveChatList(row("g1", "王先生的咨询群", "好的", 9000L, 0));
            messageDao.saveMsg(msg("s1", "g1", "王先生血压150"));
            return null;
        });
        ChatSearchAct act = start(ChatSearchAct.class, null);
        EditText et = act.findViewById(R.id.et_search);
        et.setText("王");
        // The IME search action is what starts the search.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return act;
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume; the idle runs the tasks it
        // posted.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        // A RecyclerView under test has no size until measured, so it is laid out at 1080x1920 to
        // bind visible holders. A position that is not laid out yields null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View root, Class<V> type, String text) {
        // Matches the root when it has the type and, if text is given, that exact text. Otherwise
        // it searches children depth-first in order and returns the first match, or null.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return (V) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static <T> T onWorker(Callable<T> work) throws Exception {
        // Blocks until the work finishes on another thread; an exception in it comes back wrapped
        // in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 250 tries 20 ms apart, about 5 s, with the main looper idled before each check.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }
}
