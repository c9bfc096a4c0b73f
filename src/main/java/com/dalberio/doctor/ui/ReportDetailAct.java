/*
 * Shows a report either as swipeable images or as a PDF. start() passes a type and a url as
 * extras, and initView reads them back. initView then resolves the url into the list urls:
 * asynchronously through UFileUtils when the url contains "http:", or by splitting it on commas
 * otherwise. Once urls is set, showContent chooses the view by type. "IMAGE" pages every URL
 * through Glide. Any other type loads only the first entry as a PDF, either from a local path or
 * from a cached download keyed by the original url.
 */
package com.dalberio.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.github.barteksc.pdfviewer.PDFView;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.ui.base.BaseActivity;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.DownloadUtil;
import com.dalberio.doctor.utils.GlideApp;
import com.dalberio.doctor.utils.ufileUtils.UFileGetDownUrlCallBack;
import com.dalberio.doctor.utils.ufileUtils.UFileUtils;
import com.dalberio.doctor.widget.DragPhotoView;
import com.dalberio.doctor.widget.FixMultiViewPager;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ReportDetailAct
        extends BaseActivity {
    private static final String TAG = "ReportDetailAct";

    /**
     * A type of "IMAGE" selects image paging, and any other value selects PDF mode. The url is
     * either text containing "http:" or a comma-separated list of entries.
     */
    public static void start(final Activity mAct,
                             final String type,
                             final String url) {
        final Intent intent = new Intent(mAct, ReportDetailAct.class);
        intent.putExtra(
                "type",
                type);
        intent.putExtra(
                "url",
                url);

        mAct.startActivity(intent);
    }

    @BindView(
            R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.rl_pdf)
    RelativeLayout rlPdf;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(
            R.id.viewPager)
    FixMultiViewPager viewPager;

    /**
     * This default is overwritten in initView. If the extra is absent, type becomes null, and
     * "IMAGE".equals(null) is false, so showContent takes the PDF branch.
     */
    private String type = "IMAGE";
    private String url;
    /**
     * Set once, either by the UFileUtils callback or by the comma split, before showContent reads
     * it. The pager adapter reads it for every page.
     */
    private List<String> urls;


    @Override
    protected int getContentViewId() {
        return R.layout.act_presentation_detail;
    }


    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");

        topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        }).setText("报告详情");


        if(url.contains("http:")){
            UFileUtils.getInstance().getDownUrl(url, new UFileGetDownUrlCallBack() {
                @Override
                public void getUrlSuccess(List<String> list) {

                    // On success the returned list replaces urls. On error urls stays null,
                    // showContent is never called, and the screen shows nothing.
                    urls = list;
                    showContent();
                }

                @Override
                public void onError(String msg) {
                Logger.t(TAG).d("获取失败"+msg);
                }
            });
        }else{
            // For example, "a.jpg,b.jpg" gives two entries, and text without commas gives a
            // one-entry list.
            urls = Arrays.asList(url.split(","));
            showContent();
        }

    }

    private void showContent() {
        if ("IMAGE".equals(type)) {
            rlPdf.setVisibility(View.GONE);
            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // The page count follows the list size, so an empty list shows no pages.
                    return urls.size();
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    String uri = urls.get(position);
                    DragPhotoView imageView = new DragPhotoView(mAct);
                    imageView.setDownExit(false);
                    // Loading through the application context means Glide does not tie these
                    // requests to this activity's lifecycle.
                    GlideApp.with(AppController.getInstance())
                            .asBitmap()
                            .fitCenter()
                            .load(uri)
                            .into(imageView);

                    // The added view itself is the page key. isViewFromObject compares by
                    // identity, and destroyItem removes that same view.
                    container.addView(imageView);
                    return imageView;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }
            });
        } else {
            rlPdf.setVisibility(View.VISIBLE);
            // Only the first entry is used in PDF mode. A null or empty list leaves the PDF area
            // blank.
            if (null != urls && urls.size() > 0) {
                String url = urls.get(0);

                // This test uses the prefix "http", so https entries are downloaded here too.
                if(url.startsWith("http")){
                    // The cache name comes from the MD5 of the whole url extra, not of the
                    // resolved entry. Opening the same extra again therefore finds the same file,
                    // root + "pdf/" + md5 + ".pdf".
                    String dirPathPDF = CommonUtils.getRootDirPath()+"pdf/" + CommonUtils.toMD5(this.url)+".pdf";
                    File file = new File(dirPathPDF);
                    // An existing cached file is loaded at once, without downloading again.
                    if (file.exists()) {
                        pdfView.fromFile(file).load();
                    }else{
                        DownloadUtil.getInstance().download(url,dirPathPDF, new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess() {
                                Logger.t(TAG).d("pdf下载成功");
                                // The download callbacks switch to the UI thread before touching
                                // views.
                                mAct.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvProgress.setVisibility(View.GONE);
                                        pdfView.fromFile(file).load();
                                    }
                                });
                            }

                            @Override
                            public void onDownloading(int progress) {
                                Logger.t(TAG).d("pdf下载中"+progress);
                                mAct.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvProgress.setVisibility(View.VISIBLE);
                                        // Progress shows as "加载中 " followed by the number passed
                                        // in.
                                        tvProgress.setText(String.format("加载中 %s", progress));
                                    }
                                });
                            }

                            @Override
                            public void onDownloadFailed() {
                                Logger.t(TAG).d("pdf下载失败");
                                // The failed file is removed, so the next open starts a fresh
                                // download instead of loading a broken cache.
                                if(null!= file && file.exists()){
                                    file.delete();
                                }
                            }
                        });
                    }
                }else{
                    // Entries without an http prefix are treated as local file paths.
                    pdfView.fromFile(new File(url)).load();
                }
            }
        }
    }
}
