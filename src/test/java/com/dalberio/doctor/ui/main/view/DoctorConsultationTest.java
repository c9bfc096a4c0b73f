/*
 * Exercises the doctor's text consultation history and chat thread as d1, with the test server
 * serving the lists, messages and image uploads. thread builds a DoctorConsultationAct from
 * consultationId, theme and time extras. loaded waits for the first page, and pick feeds a file
 * Uri back through the image button's ACTION_GET_CONTENT result. NATIVE graphics mode makes Bitmap
 * encoding real, so picture writes a valid PNG. Tests that add records or redirect the storage
 * site restore them in finally, since the store and the site are shared by all tests.
 */
package com.dalberio.doctor.ui.main.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.TestServer;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.ui.ShowPictureAct;
import com.dalberio.doctor.utils.ufileUtils.UFileUtils;
import com.dalberio.doctor.widget.LoadingDialog;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;


import static com.dalberio.doctor.ConsultTestSupport.answerQueued;
import static com.dalberio.doctor.ConsultTestSupport.closedSite;
import static com.dalberio.doctor.ConsultTestSupport.crashes;
import static com.dalberio.doctor.ConsultTestSupport.failThenPullAgain;
import static com.dalberio.doctor.ConsultTestSupport.login;
import static com.dalberio.doctor.ConsultTestSupport.pullUp;
import static com.dalberio.doctor.ConsultTestSupport.row;
import static com.dalberio.doctor.ConsultTestSupport.storeList;
import static com.dalberio.doctor.ConsultTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text consultations as doctor d1 on the stand-in's seed (consultations q1, q2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoctorConsultationTest {

    @Before
    public void setUp() {
        login("d1", "张医生");
    }

    private static DoctorConsultationAct openThread(String id, String theme) {
        return thread(id, theme).get();
    }

    /**
     * Returns the controller and not the activity, so a test can later pause, stop and destroy the
     * screen.
     */
    private static ActivityController<DoctorConsultationAct> thread(String id, String theme) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorConsultationAct.class)
                .putExtra("consultationId", id).putExtra("theme", theme).putExtra("time", "");
        return Robolectric.buildActivity(DoctorConsultationAct.class, intent).setup();
    }

    private static File picture(String name) throws Exception {
        // Written into the app's cache directory, so a file Uri to it can be read back by the
        // screen.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A small solid bitmap is enough to give a real, decodable PNG file.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3B88FC);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** Loaded rows past the theme row, once the first load has come back. */
    private static int loaded(RecyclerView list) {
        // Returns the full count including the theme row, which is the index a newly sent message
        // will take.
        waitFor("first load", () -> list.getAdapter().getItemCount() > 1);
        return list.getAdapter().getItemCount();
    }

    private static void pick(DoctorConsultationAct act, Uri uri) {
        // Lets pending main-thread work settle before the image button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.btn_image).performClick();
        Intent picker = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Hands the file Uri back as the picker's result, the path a gallery choice takes into the
        // screen.
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void historyListsDoctorsConsultationsAndRowOpensThread() {
        DoctorConsultationHistoryAct act = Robolectric.buildActivity(DoctorConsultationHistoryAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.tv_history);
        waitFor("history", () -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        String title = ((TextView) first.findViewById(R.id.tv_title)).getText().toString();
        // The row order is not fixed, so either title is accepted and the expected consultation id
        // is chosen from it below.
        assertTrue(title, title.equals("头晕乏力") || title.equals("失眠"));
        first.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(DoctorConsultationAct.class.getName(), next.getComponent().getClassName());
        assertEquals(title.equals("头晕乏力") ? "q1" : "q2", next.getStringExtra("consultationId"));
        assertEquals(title, next.getStringExtra("theme"));
    }

    @Test
    public void threadLoadsThenSentTextComesBackInList() {
        DoctorConsultationAct act = openThread("q1", "头晕乏力");
        RecyclerView list = act.findViewById(R.id.recycler_view);
        int before = loaded(list);
        assertEquals("头晕乏力", ((TextView) row(list, 0).findViewById(R.id.tv_theme)).getText().toString());
        EditText input = act.findViewById(R.id.et_input);
        // Focuses the input as a user typing into it would, before the send button is clicked.
        shadowOf(act).setCurrentFocus(input);
        input.setText("请按时测量血压");
        act.findViewById(R.id.btn_send).performClick();
        // The sent text must come back as one new row at the end, shown on the right side, with
        // the input cleared.
        waitFor("sent message", () -> list.getAdapter().getItemCount() == before + 1);
        View mine = row(list, before);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_right).getVisibility());
        assertEquals("请按时测量血压", ((TextView) mine.findViewById(R.id.tv_right_content)).getText().toString());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void galleryImageIsUploadedToPrivateBucketAndItsUrlSent() throws Exception {
        File png = picture("pick.png");
        DoctorConsultationAct act = openThread("q2", "失眠");
        RecyclerView list = act.findViewById(R.id.recycler_view);
        int before = loaded(list);
        pick(act, Uri.fromFile(png));
        waitFor("image message", () -> list.getAdapter().getItemCount() == before + 1);
        View mine = row(list, before);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.image_right).getVisibility());
        mine.findViewById(R.id.image_right).performClick();
        Intent viewer = shadowOf(act).getNextStartedActivity();
        assertEquals(ShowPictureAct.class.getName(), viewer.getComponent().getClassName());
        String url = viewer.getStringExtra("image_url");
        // The url must point under the test server's storage path with d1's prefix and end in
        // .png.
        assertTrue(url, url.startsWith(TestServer.url() + "/ufile/your-private-bucket/d1") && url.endsWith(".png"));
        try (InputStream in = new URL(url).openStream()) {
            byte[] head = new byte[3];
            assertEquals(3, in.read(head));
            // A JPEG file starts with byte 0xFF and a PNG with 0x89. This shows the picked PNG was
            // re-encoded as JPEG before upload.
            assertEquals("JPEG upload", (byte) 0xFF, head[0]);
        }
    }

    @Test
    public void missingOrTooLargeImageIsRefused() throws Exception {
        DoctorConsultationAct act = openThread("q1", "头晕乏力");
        RecyclerView list = act.findViewById(R.id.recycler_view);
        int before = loaded(list);
        // A Uri to a file that does not exist must be refused with the not-exist toast.
        pick(act, Uri.fromFile(new File(act.getCacheDir(), "gone.png")));
        assertEquals(act.getString(R.string.chat_file_not_exist), ShadowToast.getTextOfLatestToast());
        File big = new File(act.getCacheDir(), "big.png");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // Setting the length makes the file one byte past 10485760 without writing its bytes,
            // which is enough to hit the too-large toast.
            f.setLength(10485760L + 1);
        }
        pick(act, Uri.fromFile(big));
        assertEquals(act.getString(R.string.chat_file_too_large), ShadowToast.getTextOfLatestToast());
        // Neither refused pick may add a row.
        assertEquals(before, list.getAdapter().getItemCount());
    }

    @Test
    public void historyLoadMoreThatFailsAsksForThePageAgain() throws Exception {
        // ten more consultations for d1, older than q1 and q2: page 2 holds the last two
        List<JsonObject> all = storeList("consultations");
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            JsonObject c = TestServer.get().store().find("q1").deepCopy();
            c.addProperty("id", "old" + i);
            // The loop index gives each copy a distinct id and creation time.
            c.addProperty("createTime", "2024-01-0" + i + " 08:00");
            added.add(c);
        }
        all.addAll(added);
        String site = ApiConstant.SERVER_SITE;
        try {
            DoctorConsultationHistoryAct act = Robolectric.buildActivity(DoctorConsultationHistoryAct.class).setup().get();
            RecyclerView list = act.findViewById(R.id.tv_history);
            SmartRefreshLayout refresh = act.findViewById(R.id.smartRefresh);
            // Ten of the twelve consultations make page one; the other two are left for page two.
            waitFor("page 1", () -> list.getAdapter().getItemCount() == 10);
            failThenPullAgain(list);
            // After the failed load-more and a second pull, the last two must arrive, which shows
            // page two was asked for again.
            waitFor("page 2", () -> list.getAdapter().getItemCount() == 12);
        } finally {
            ApiConstant.SERVER_SITE = site;
            all.removeAll(added);
        }
    }

    @Test
    public void imageThatCannotBeReadOrUploadedIsReported() throws Exception {
        DoctorConsultationAct act = openThread("q2", "失眠");
        RecyclerView list = act.findViewById(R.id.recycler_view);
        int before = loaded(list);
        File notImage = new File(act.getCacheDir(), "note.png");
        // Bytes that are not an image make compression fail. That must show the send-failure toast
        // and leave the loading dialog hidden.
        Files.write(notImage.toPath(), "not a picture".getBytes("UTF-8"));
        pick(act, Uri.fromFile(notImage));
        waitFor("compress failure notice", () -> "图片发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoadingDialog.getInstance().isShowing());

        // Clears earlier toasts, so the next wait can only be met by the upload failure.
        ShadowToast.reset();
        // Sends uploads to the site closedSite gives; finally points them back at the test server
        // for later tests.
        UFileUtils.setStorageSite(closedSite());
        try {
            pick(act, Uri.fromFile(picture("pick.png")));
            waitFor("upload failure notice", () -> "图片发送失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            UFileUtils.setStorageSite(TestServer.url());
        }
        assertFalse(LoadingDialog.getInstance().isShowing());
        assertEquals(before, list.getAdapter().getItemCount());
    }

    @Test
    public void leavingBeforeAnAnswerIsHandledDoesNotCrash() throws Exception {
        // Collects any throwables raised while the block runs; the test passes only if none are
        // collected.
        List<Throwable> crashes = crashes(() -> {
            // the history's refresh answer is in, waiting on the main thread, as the screen goes
            ActivityController<DoctorConsultationHistoryAct> history = Robolectric.buildActivity(DoctorConsultationHistoryAct.class).setup();
            RecyclerView rows = history.get().findViewById(R.id.tv_history);
            waitFor("history", () -> rows.getAdapter().getItemCount() == 2);
            // The refresh answer is held queued, the screen is destroyed, and idling the looper
            // then delivers the answer to a destroyed activity.
            answerQueued(() -> ((SmartRefreshLayout) history.get().findViewById(R.id.smartRefresh)).autoRefresh());
            history.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();

            // and so is a sent message's
            ActivityController<DoctorConsultationAct> chat = thread("q2", "失眠");
            loaded(chat.get().findViewById(R.id.recycler_view));
            EditText input = chat.get().findViewById(R.id.et_input);
            shadowOf(chat.get()).setCurrentFocus(input);
            input.setText("好的");
            // Same order for a send: the answer waits on the main thread while the chat screen is
            // destroyed, then idle delivers it.
            answerQueued(() -> chat.get().findViewById(R.id.btn_send).performClick());
            chat.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertTrue(crashes.toString(), crashes.isEmpty());
    }
}
