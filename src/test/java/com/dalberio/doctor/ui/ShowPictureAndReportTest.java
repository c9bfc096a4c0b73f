/*
 * Drives the picture viewer and the report viewer under Robolectric with native graphics, so
 * bitmaps are really encoded to PNG and decoded back. Pictures come either from local files or
 * from TestServer, and pages fill asynchronously. The tests therefore poll with waitFor, using
 * shown to find the page view that already holds a picture, or read the subsampling view's uri by
 * reflection. The report test fetches a PDF from TestServer, delivers it into a group chat through
 * IMRelay, and follows a tap on its file row to ReportDetailAct.
 */
package com.dalberio.doctor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.TestServer;
import com.dalberio.doctor.constant.CommonConstant;
import com.dalberio.doctor.model.chat.FileMessage;
import com.dalberio.doctor.ui.chat.view.ChatActivity;
import com.dalberio.doctor.utils.file.FileUtil;
import com.tencent.IMRelay;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okio.Okio;
import stub.backend.Store;

import static com.dalberio.doctor.ConsultTestSupport.login;
import static com.dalberio.doctor.ConsultTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture viewer against the stand-in's stored objects, and the report viewer from a file sent in a chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowPictureAndReportTest {

    @Before
    public void setUp() {
        // Every test starts logged in as d1; the report test switches to d2 itself.
        login("d1", "张医生");
    }

    /** The shown view of that id on any page, once a picture is in it. */
    private static View shown(ViewGroup pager, int id) {
        // Checks each page's view of that id. The first one that is visible counts, and if it is
        // an ImageView it must also have a drawable; other views count as soon as they are
        // visible. null means no page is ready yet, which keeps waitFor polling.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(id);
            if (v.getVisibility() == View.VISIBLE && (!(v instanceof ImageView) || ((ImageView) v).getDrawable() != null)) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void viewerShowsRemoteImageAndTallImageInSubsamplingView() throws Exception {
        // A 20x80 bitmap, four times taller than wide, written as PNG to the cache dir; it is
        // expected on the subsampling scaleImg view rather than the plain img_view.
        File tall = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tall.png");
        Bitmap bitmap = Bitmap.createBitmap(20, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2FA9A7);
        try (FileOutputStream out = new FileOutputStream(tall)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.add(tall.getPath());
        // image_urls carries the local tall file and image_url a remote PNG, and the pager is
        // expected to hold two pages, one for each.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPictureAct.class)
                .putStringArrayListExtra("image_urls", urls)
                .putExtra("image_url", TestServer.url() + "/ufile/your-private-bucket/attach_v1.png");
        ShowPictureAct act = Robolectric.buildActivity(ShowPictureAct.class, intent).setup().get();
        ViewGroup pager = act.findViewById(R.id.viewPager);
        waitFor("both pages", () -> pager.getChildCount() == 2);
        waitFor("remote image", () -> shown(pager, R.id.img_view) != null);
        waitFor("tall image", () -> shown(pager, R.id.scaleImg) != null);
        // The remote page must hold the picture actually served, identified here by its decoded
        // width.
        assertEquals(32, ((ImageView) shown(pager, R.id.img_view)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void tallRemoteImagesEachShowTheirOwnPicture() throws Exception {
        Store store = TestServer.get().store();
        // putObject is not public, so reflection writes the test PNGs straight into the store's
        // private bucket.
        Method put = Store.class.getDeclaredMethod("putObject", String.class, String.class, byte[].class, String.class);
        put.setAccessible(true);
        ArrayList<String> urls = new ArrayList<>();
        // Heights 80 and 100 (width 20, so both are tall) let each page's picture be told apart
        // after decoding.
        for (int height : new int[]{80, 100}) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(20, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            put.invoke(store, store.privateBucket, "tall_" + height + ".png", png.toByteArray(), "image/png");
            // downloadUrl gives the address the viewer fetches each object from.
            urls.add(store.downloadUrl("tall_" + height + ".png"));
        }
        ShowPictureAct act = Robolectric.buildActivity(ShowPictureAct.class, new Intent(RuntimeEnvironment.getApplication(), ShowPictureAct.class)
                .putStringArrayListExtra("image_urls", urls)).setup().get();
        ViewGroup pager = act.findViewById(R.id.viewPager);
        // SubsamplingScaleImageView keeps the source it was given in a private uri field; reading
        // it shows which file each page received.
        Field uri = SubsamplingScaleImageView.class.getDeclaredField("uri");
        uri.setAccessible(true);
        Set<Integer> shown = new HashSet<>();
        waitFor("both tall images", () -> {
            shown.clear();
            for (int i = 0; i < pager.getChildCount(); i++) {
                try {
                    // the file the page's subsampling view was given, as it is on disk now
                    Uri given = (Uri) uri.get(pager.getChildAt(i).findViewById(R.id.scaleImg));
                    // A null uri becomes an empty path that does not exist. That gives zero bytes,
                    // a null decode and height 0, which keeps the wait going.
                    File file = new File(given == null ? "" : given.getPath());
                    byte[] bytes = file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
                    Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    shown.add(picture == null ? 0 : picture.getHeight());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            // Ready only with two pages and no 0 height; the set must then be exactly {80, 100}. A
            // set like {80} would mean both pages showed the same picture.
            return pager.getChildCount() == 2 && !shown.contains(0);
        });
        assertEquals(new HashSet<>(Arrays.asList(80, 100)), shown);
    }

    @Test
    public void reportSentInAChatOpensFromItsFileRow() throws Exception {
        // Switches to d2 both in the app and in TIMManager before the chat opens.
        login("d2", "李医生");
        TIMManager.getInstance().login("d2", "usersig_d2", null);
        byte[] stored;
        // The report's bytes as served are kept in stored, to compare against the row's size text
        // and against the file the viewer is given.
        try (InputStream in = new URL(TestServer.url() + "/ufile/your-private-bucket/report_c1.pdf").openStream()) {
            stored = Okio.buffer(Okio.source(in)).readByteArray();
        }
        // The sent file's name, with non-ASCII characters, is what the row's tv_name must show.
        File sent = new File(RuntimeEnvironment.getApplication().getCacheDir(), "体检报告.pdf");
        Files.write(sent.toPath(), stored);
        // Removes any copy under IM_FILE_DIR, so the file handed to the viewer cannot be a
        // leftover from an earlier run.
        new File(CommonConstant.IM_FILE_DIR + sent.getName()).delete();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("groupId", "g1").putExtra("groupName", "王先生的咨询群").putExtra("type", TIMConversationType.Group)).setup().get();
        // Delivers the file into g1 as an incoming message from c1.
        IMRelay.deliverFile("g1", "c1", sent.getPath());
        ListView list = chat.findViewById(R.id.list);
        // Waits until the newest adapter item is a FileMessage; earlier items may be other
        // messages.
        waitFor("file message", () -> list.getAdapter().getCount() > 0
                && list.getAdapter().getItem(list.getAdapter().getCount() - 1) instanceof FileMessage);

        // The row is built straight from the adapter with no convertView, so it reflects the
        // message's current state.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("体检报告.pdf", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The size text must equal FileUtil's description of the stored byte count.
        assertEquals(FileUtil.getNetFileSizeDescription(stored.length), ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
        // Incoming messages are laid out on the left, so leftMessage is the bubble that receives
        // the tap.
        row.findViewById(R.id.leftMessage).performClick();
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda hand the started intent out; polling continues until
        // the tap has started an activity.
        waitFor("report viewer", () -> (next[0] = shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(ReportDetailAct.class.getName(), next[0].getComponent().getClassName());
        // The "url" extra is a local file path whose bytes must match the served report exactly.
        assertTrue(Arrays.equals(stored, Files.readAllBytes(new File(next[0].getStringExtra("url")).toPath())));
        ReportDetailAct act = Robolectric.buildActivity(ReportDetailAct.class, next[0]).setup().get();
        // rl_pdf being visible shows the viewer chose its PDF layout for this file.
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_pdf).getVisibility());
    }
}
