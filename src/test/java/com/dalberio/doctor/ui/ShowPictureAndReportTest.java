package com.dalberio.doctor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.TestServer;
import com.dalberio.doctor.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import okio.Okio;

import static com.dalberio.doctor.ConsultTestSupport.login;
import static com.dalberio.doctor.ConsultTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The picture viewer and the report viewer against the stand-in's stored objects. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowPictureAndReportTest {

    @Before
    public void setUp() {
        login("d1", "张医生");
    }

    /** The shown view of that id on any page, once a picture is in it. */
    private static View shown(ViewGroup pager, int id) {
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
        File tall = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tall.png");
        Bitmap bitmap = Bitmap.createBitmap(20, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2FA9A7);
        try (FileOutputStream out = new FileOutputStream(tall)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.add(tall.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPictureAct.class)
                .putStringArrayListExtra("image_urls", urls)
                .putExtra("image_url", TestServer.url() + "/ufile/your-private-bucket/attach_v1.png");
        ShowPictureAct act = Robolectric.buildActivity(ShowPictureAct.class, intent).setup().get();
        ViewGroup pager = act.findViewById(R.id.viewPager);
        waitFor("both pages", () -> pager.getChildCount() == 2);
        waitFor("remote image", () -> shown(pager, R.id.img_view) != null);
        waitFor("tall image", () -> shown(pager, R.id.scaleImg) != null);
        assertEquals(32, ((ImageView) shown(pager, R.id.img_view)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void reportDownloadsItsPdfIntoTheCacheAndShowsIt() throws Exception {
        String url = TestServer.url() + "/ufile/your-private-bucket/report_c1.pdf";
        File cached = new File(CommonUtils.getRootDirPath() + "pdf/" + CommonUtils.toMD5(url) + ".pdf");
        cached.delete();
        cached.getParentFile().mkdirs();
        ReportDetailAct act = Robolectric.buildActivity(ReportDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportDetailAct.class)
                        .putExtra("type", "PDF").putExtra("url", url)).setup().get();
        byte[] stored;
        try (InputStream in = new URL(url).openStream()) {
            stored = Okio.buffer(Okio.source(in)).readByteArray();
        }
        waitFor("pdf download", () -> cached.length() == stored.length
                && act.findViewById(R.id.tv_progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_pdf).getVisibility());
        assertTrue(Arrays.equals(stored, Files.readAllBytes(cached.toPath())));
        assertTrue(new String(stored, "ISO-8859-1").startsWith("%PDF-1.4"));
    }
}
