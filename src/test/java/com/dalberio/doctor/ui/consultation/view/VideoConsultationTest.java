/*
 * Drives the video and phone booking screens under Robolectric against data held in the TestServer
 * store, logged in as a doctor by login before each test. Each test builds an activity and waits
 * with waitFor until the asynchronous loads reach an expected row count. It then clicks rows or
 * buttons and inspects the intent captured by shadowOf(...).getNextStartedActivity(). The helpers
 * open and tab reach a list through the "key" argument of each tab fragment, so they expect
 * VideoConsultationAct to hold exactly two fragments. Tests that add records or edit a customer in
 * the shared store undo the change in a finally block, so later tests see the seeded data.
 */
package com.dalberio.doctor.ui.consultation.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.TestServer;
import com.dalberio.doctor.model.bean.VideoCallInfo;
import com.dalberio.doctor.ui.main.view.HomeFrg;
import com.dalberio.doctor.utils.SharePreUtils;
import com.dalberio.doctor.videocall.view.VideoCallAct;
import com.google.gson.JsonObject;
import com.tencent.ilivesdk.core.ILiveRoomManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


import static com.dalberio.doctor.ConsultTestSupport.failThenPullAgain;
import static com.dalberio.doctor.ConsultTestSupport.login;
import static com.dalberio.doctor.ConsultTestSupport.row;
import static com.dalberio.doctor.ConsultTestSupport.storeList;
import static com.dalberio.doctor.ConsultTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone bookings, their detail and the video records on the stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
public class VideoConsultationTest {

    @Before
    public void setUp() {
        // Runs before every test. Tests that need doctor d2 call login again, which replaces this
        // session.
        login("d1", "张医生");
    }

    /** The list of the tab with status key "2" (booked) or "1" (done). */
    private static RecyclerView tab(VideoConsultationAct act, String key) {
        // Scans every attached fragment instead of indexing, so the lookup does not depend on the
        // order the manager keeps.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (key.equals(f.getArguments().getString("key"))) {
                // The fragment's view exists here only because open has already taken the activity
                // through setup().
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        // Fails with the missing key named, instead of returning null and failing later with a
        // less clear error.
        throw new AssertionError("no tab " + key);
    }

    /**
     * The type extra picks the booking kind. These tests use 1002 where the row dials a phone and
     * 1001 where it starts a video call.
     */
    private static VideoConsultationAct open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoConsultationAct.class).putExtra("type", type);
        VideoConsultationAct act = Robolectric.buildActivity(VideoConsultationAct.class, intent).setup().get();
        // The tab fragments may not be attached yet when setup() returns, so this waits for both;
        // otherwise tab would throw.
        waitFor("both tabs", () -> act.getSupportFragmentManager().getFragments().size() == 2);
        return act;
    }

    @Test
    public void callingCustomerCompletesBookingThenDials() {
        // Grants CALL_PHONE up front, so the click below is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        VideoConsultationAct act = open(1002);
        RecyclerView booked = tab(act, "2");
        waitFor("booked list", () -> booked.getAdapter().getItemCount() == 1);
        View p1 = row(booked, 0);
        TextView start = p1.findViewById(R.id.tv_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("开始通话", start.getText().toString());
        // The click should complete the booking on the server before dialling; the second open
        // below checks that.
        start.performClick();
        Intent[] dial = new Intent[1];
        // The one-element array lets the lambda keep the intent it saw, since a lambda cannot
        // assign a local variable. getNextStartedActivity also consumes the intent, so it must be
        // kept the first time it is non-null.
        waitFor("dialer", () -> (dial[0] = shadowOf(act).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        assertTrue(dial[0].getData().toString().startsWith("tel:"));

        // A fresh activity reloads from the server. The done tab now holds the booking it already
        // had plus p1, which makes 2.
        VideoConsultationAct again = open(1002);
        RecyclerView done = tab(again, "1");
        waitFor("p1 among the done bookings", () -> done.getAdapter().getItemCount() == 2);
    }

    @Test
    public void startVideoJoinsCallAndListReloadsOnReturn() {
        login("d2", "李医生");
        // Stores a user signature for d2 next to the new session before the video call is started.
        SharePreUtils.setUserSign(RuntimeEnvironment.getApplication(), "usersig_d2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoConsultationAct act = open(1001);
        RecyclerView booked = tab(act, "2");
        waitFor("booked list", () -> booked.getAdapter().getItemCount() == 1);
        TextView start = row(booked, 0).findViewById(R.id.tv_start);
        assertEquals("开始视频", start.getText().toString());
        start.performClick();
        Intent[] call = new Intent[1];
        waitFor("video call", () -> (call[0] = shadowOf(act).getNextStartedActivity()) != null);
        assertEquals(VideoCallAct.class.getName(), call[0].getComponent().getClassName());
        assertEquals(3, call[0].getIntExtra("type", 0)); // d2 hosts v1
        VideoCallInfo info = call[0].getParcelableExtra("VideoCallInfo");
        assertEquals("v1", info.getBookId());
        assertEquals("c1", info.getCustomerId());
        // Builds the call screen from the very intent the list started, so it receives the same
        // VideoCallInfo.
        ActivityController<VideoCallAct> callAct = Robolectric.buildActivity(VideoCallAct.class, call[0]).setup();
        waitFor("joined", () -> "加入房间成功".equals(ShadowToast.getTextOfLatestToast()));
        // The room that was joined must be the booking's room. getVideoRoomId returns a string, so
        // it is parsed before the comparison.
        assertEquals(Integer.parseInt(info.getVideoRoomId()), ILiveRoomManager.getInstance().getRoomId());
        callAct.get().findViewById(R.id.img_end).performClick();
        // Hang-up finishes the call screen. The controller is then taken through pause, stop and
        // destroy before the list checks continue.
        waitFor("hung up", callAct.get()::isFinishing);
        callAct.pause().stop().destroy();

        // This is an array so the anonymous observer can set it. onChanged fires when the adapter
        // reports a full data change, as a reload does.
        boolean[] reloaded = {false};
        booked.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        // a row holder bound before the reload is bound again to the customer, now without a name
        RecyclerView.ViewHolder held = booked.getAdapter().createViewHolder(booked, 0);
        booked.getAdapter().bindViewHolder(held, 0);
        TextView name = held.itemView.findViewById(R.id.tv_name);
        assertTrue(name.getText().toString().startsWith("王先生"));
        // Edits the shared store entry in place so the next load sees an empty name. The finally
        // block puts the name back for other tests.
        JsonObject c1 = TestServer.get().store().find("c1");
        c1.addProperty("name", "");
        try {
            // Delivers the call screen's result to the list as if the user came back, which must
            // trigger the reload. RESULT_CANCELED shows the reload does not depend on the result
            // code.
            shadowOf(act).receiveResult(call[0], Activity.RESULT_CANCELED, null);
            waitFor("list reloaded", () -> reloaded[0]);
            assertEquals(1, booked.getAdapter().getItemCount());
            // Rebinding the same holder after the reload shows that the row uses the refreshed
            // customer data and not a name cached at the first bind.
            booked.getAdapter().bindViewHolder(held, 0);
            assertEquals("", name.getText().toString());
        } finally {
            c1.addProperty("name", "王先生");
        }
    }

    @Test
    public void rowOpensDetailAndAttachmentOpensViewer() {
        VideoConsultationAct act = open(1002);
        RecyclerView done = tab(act, "1");
        waitFor("done list", () -> done.getAdapter().getItemCount() > 0);
        // A row click must start the detail screen and pass on the list's type extra of 1002.
        row(done, 0).performClick();
        Intent fromRow = shadowOf(act).getNextStartedActivity();
        assertEquals(ConsultationDetailAct.class.getName(), fromRow.getComponent().getClassName());
        assertEquals(1002, fromRow.getIntExtra("type", 0));

        // Calls the static start helper with booking p1 and builds the detail from the intent it
        // queued, so the content check does not depend on which row came first.
        ConsultationDetailAct.start("p1", 1002, act);
        ConsultationDetailAct detail = Robolectric.buildActivity(ConsultationDetailAct.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        waitFor("detail", () -> content.getText().length() > 0);
        assertEquals("降压药是否需要调整剂量？", content.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_doctor_name)).getText().toString().contains("张医生"));
        GridView grid = detail.findViewById(R.id.gv_img);
        // The grid gets its adapter only after the detail has loaded, so the wait checks for null
        // before counting.
        waitFor("attachment", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.getAdapter().getView(0, null, grid).performClick();
        String url = shadowOf(detail).getNextStartedActivity().getStringExtra("image_url");
        // The url is the assertion message, so a failure shows what the viewer received.
        assertTrue(url, url.endsWith("/ufile/your-private-bucket/attach_p1.png"));
    }

    @Test
    public void failedLoadMoreIsAskedForAgain() throws Exception {
        login("d2", "李医生");
        // d2 gets eleven done video bookings: two pages of records and of the done tab
        List<JsonObject> videos = storeList("videos");
        // The ten deep copies leave v2's own bookId unchanged. With v2 they make eleven rows, and
        // the first waits below expect pages of ten.
        for (int i = 0; i < 10; i++) {
            JsonObject copy = TestServer.get().store().find("v2").deepCopy();
            copy.addProperty("bookId", "v2-" + i);
            videos.add(copy);
        }
        try {
            VideoHistoryAct records = Robolectric.buildActivity(VideoHistoryAct.class).setup().get();
            RecyclerView list = records.findViewById(R.id.tv_history);
            waitFor("records", () -> list.getAdapter().getItemCount() == 10);
            // After a load-more that fails, a second pull must reach 11 rows. This shows the
            // failed page was asked for again and not skipped.
            failThenPullAgain(list);
            waitFor("second page of records", () -> list.getAdapter().getItemCount() == 11);

            RecyclerView done = tab(open(1001), "1");
            waitFor("done list", () -> done.getAdapter().getItemCount() == 10);
            failThenPullAgain(done);
            waitFor("second page of the done list", () -> done.getAdapter().getItemCount() == 11);
        } finally {
            // Removes only the copies, found by their bookId prefix, so v2 stays for the other
            // tests.
            videos.removeIf(v -> v.get("bookId").getAsString().startsWith("v2-"));
        }
    }

    @Test
    public void videoRecordsOpenByIntentAndListDoneCalls() {
        login("d2", "李医生");
        VideoHistoryAct act = Robolectric.buildActivity(VideoHistoryAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.tv_history);
        // d2 has exactly one done video record in the seeded store.
        waitFor("records", () -> list.getAdapter().getItemCount() == 1);
        View v2 = row(list, 0);
        assertEquals("睡眠咨询", ((TextView) v2.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("2024-05-20", ((TextView) v2.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void videoHomeDoneRowOpensItsRecordDetail() {
        // HomeFrg has no tab: it is put on a plain screen
        login("d2", "李医生");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFrg home = new HomeFrg();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ViewGroup done = home.getView().findViewById(R.id.ll_consultation_history);
        // Waits for more than one child before clicking the first, so the list has filled.
        waitFor("done records", () -> done.getChildCount() > 1);
        // the oldest first: v2 of 2024-05-20
        done.getChildAt(0).findViewById(R.id.tv_detail).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ConsultationDetailAct.class.getName(), intent.getComponent().getClassName());
        // The detail is built from the intent that the home row started, so it shows that record's
        // content.
        ConsultationDetailAct detail = Robolectric.buildActivity(ConsultationDetailAct.class, intent).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        waitFor("detail", () -> content.getText().length() > 0);
        assertEquals("入睡困难两周。", content.getText().toString());
    }
}
