package com.dalberio.doctor.ui.consultation.view;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalberio.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dalberio.doctor.ConsultTestSupport.login;
import static com.dalberio.doctor.ConsultTestSupport.row;
import static com.dalberio.doctor.ConsultTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone bookings, their detail and the video records on the stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
public class VideoConsultationTest {

    @Before
    public void setUp() {
        login("d1", "张医生");
    }

    /** The list of the tab with status key "2" (booked) or "1" (done). */
    private static RecyclerView tab(VideoConsultationAct act, String key) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (key.equals(f.getArguments().getString("key"))) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no tab " + key);
    }

    private static VideoConsultationAct open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoConsultationAct.class).putExtra("type", 1002);
        VideoConsultationAct act = Robolectric.buildActivity(VideoConsultationAct.class, intent).setup().get();
        waitFor("both tabs", () -> act.getSupportFragmentManager().getFragments().size() == 2);
        return act;
    }

    @Test
    public void callingCustomerCompletesBookingThenDials() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        VideoConsultationAct act = open();
        RecyclerView booked = tab(act, "2");
        waitFor("booked list", () -> booked.getAdapter().getItemCount() == 1);
        View p1 = row(booked, 0);
        TextView start = p1.findViewById(R.id.tv_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("开始通话", start.getText().toString());
        start.performClick();
        Intent[] dial = new Intent[1];
        waitFor("dialer", () -> (dial[0] = shadowOf(act).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        assertTrue(dial[0].getData().toString().startsWith("tel:"));

        VideoConsultationAct again = open();
        RecyclerView done = tab(again, "1");
        waitFor("p1 among the done bookings", () -> done.getAdapter().getItemCount() == 2);
    }

    @Test
    public void rowOpensDetailAndAttachmentOpensViewer() {
        VideoConsultationAct act = open();
        RecyclerView done = tab(act, "1");
        waitFor("done list", () -> done.getAdapter().getItemCount() > 0);
        row(done, 0).performClick();
        Intent fromRow = shadowOf(act).getNextStartedActivity();
        assertEquals(ConsultationDetailAct.class.getName(), fromRow.getComponent().getClassName());
        assertEquals(1002, fromRow.getIntExtra("type", 0));

        ConsultationDetailAct.start("p1", 1002, act);
        ConsultationDetailAct detail = Robolectric.buildActivity(ConsultationDetailAct.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        waitFor("detail", () -> content.getText().length() > 0);
        assertEquals("降压药是否需要调整剂量？", content.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_doctor_name)).getText().toString().contains("张医生"));
        GridView grid = detail.findViewById(R.id.gv_img);
        waitFor("attachment", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.getAdapter().getView(0, null, grid).performClick();
        String url = shadowOf(detail).getNextStartedActivity().getStringExtra("image_url");
        assertTrue(url, url.endsWith("/ufile/your-private-bucket/attach_p1.png"));
    }

    @Test
    public void videoRecordsOpenByIntentAndListDoneCalls() {
        login("d2", "李医生");
        VideoHistoryAct act = Robolectric.buildActivity(VideoHistoryAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.tv_history);
        waitFor("records", () -> list.getAdapter().getItemCount() == 1);
        View v2 = row(list, 0);
        assertEquals("睡眠咨询", ((TextView) v2.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("2024-05-20", ((TextView) v2.findViewById(R.id.tv_date)).getText().toString());
    }
}
