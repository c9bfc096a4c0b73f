/*
 * Shows the details of one consultation booking, either a video or a phone record, picked by the
 * "type" and "bookId" extras that start() writes and initView() reads. initView() sets up the top
 * bar and asks the presenter to load the record. bindVideoDetail() and bindPhoneDetail() fill the
 * same text views from the two record shapes. Both then hand the record's attachment string to
 * loadImages(), which resolves it to URLs and fills the thumbnail grid. In every branch of
 * loadImages() the shadow is applied to llContent once.
 */
package com.dalberio.doctor.ui.consultation.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.model.bean.PhoneRecordDetail;
import com.dalberio.doctor.model.bean.VideoRecordDetail;
import com.dalberio.doctor.ui.ShowPictureAct;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.consultation.presenter.ConsultationDetailPresenter;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.GlideApp;
import com.dalberio.doctor.utils.ufileUtils.UFileGetDownUrlCallBack;
import com.dalberio.doctor.utils.ufileUtils.UFileUtils;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

import java.util.List;

public class ConsultationDetailAct extends MvpBaseActivity {

    private static final String TAG = "ConsultationDetailAct";
    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_manager_name)
    TextView tvManagerName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.gv_img)
    GridView gvImg;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    @Override
    protected int getContentViewId() {
        return R.layout.act_consultation_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createConsultationPresenter();
    }

    /**
     * Factory that createPresenter() delegates to; initView() casts presenter to
     * ConsultationDetailPresenter, so whatever this returns is what loadRecordDetail is called on.
     */
    protected ConsultationDetailPresenter createConsultationPresenter() {
        return new ConsultationDetailPresenter();
    }

    @Override
    protected void initView() {
        // With no "type" extra this falls back to 1001, the value VideoConsultationAct treats as
        // the video case.
        int type = getIntent().getIntExtra("type", 1001);
        // No default here, so a missing extra passes null on to loadRecordDetail.
        String bookId = getIntent().getStringExtra("bookId");
        // The left button only closes the screen; setText is chained on the listener call's return
        // value to set the bar title.
        topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        }).setText("详情");
        ((ConsultationDetailPresenter) presenter).loadRecordDetail(bookId, type);
    }

    public void showError(String message) {

    }

    /**
     * Fills the view from a video record, reading getVideoContent() and getVideoAttachment(). The
     * fields it touches are the same ones bindPhoneDetail fills.
     */
    public void bindVideoDetail(VideoRecordDetail detail) {
        VideoRecordDetail.VideoInfoBean videoInfoBean = detail.getVideoInfo();
        List<VideoRecordDetail.ServerInfoBean> serverInfoBeanList = detail.getServerInfo();
        String timeType = "";
        // Slots 1, 2 and 3 map to three labels; any other value leaves timeType empty, so the date
        // line ends in a space. For example, slot 2 gives "…：<expectTime> " followed by the second
        // label.
        switch (detail.getVideoInfo().getTimeSlot()) {
            case 1:
                timeType = "上午";
                break;
            case 2:
                timeType = "下午";
                break;
            case 3:
                timeType = "晚上";
                break;
        }
        tvTitle.setText("咨询主题：" + videoInfoBean.getRemark());
        tvDate.setText(String.format("预约视频日期：%s %s", videoInfoBean.getExpectTime(), timeType));
        // Joins the confirmed day with a start-end range, e.g. confirmTime, then
        // confirmStartTime-confirmEndTime separated by a hyphen.
        tvTime.setText(String.format("预约确认日期：%s %s-%s",
                videoInfoBean.getConfirmTime(), videoInfoBean.getConfirmStartTime(), videoInfoBean.getConfirmEndTime()));
        tvContent.setText(videoInfoBean.getVideoContent());
        // Each server entry overwrites one of two name views, so with several entries of one kind
        // the last one wins; an empty list leaves both views as they were.
        for (VideoRecordDetail.ServerInfoBean serverInfoBean : serverInfoBeanList) {
            // Type "0" goes to the doctor line and every other value, null included, to the
            // manager line; the constant-first equals keeps a null type from throwing.
            if ("0".equals(serverInfoBean.getType())) {
                tvDoctorName.setText(String.format("%s(%s)", serverInfoBean.getBrief(), serverInfoBean.getServerName()));
            } else {
                tvManagerName.setText(String.format("%s(%s)", serverInfoBean.getBrief(), serverInfoBean.getServerName()));
            }
        }
        loadImages(videoInfoBean.getVideoAttachment());
    }

    /**
     * Phone counterpart of bindVideoDetail: same views, same slot mapping and name split, but the
     * text comes from getContent() and the images from getAttachment().
     */
    public void bindPhoneDetail(PhoneRecordDetail detail) {
        PhoneRecordDetail.PhoneInfoBean phoneInfoBean = detail.getPhoneInfo();
        List<PhoneRecordDetail.ServerInfoBean> serverInfoBeanList = detail.getServerInfo();
        String timeType = "";
        // Same 1/2/3 mapping as the video case; other slots give an empty label.
        switch (detail.getPhoneInfo().getTimeSlot()) {
            case 1:
                timeType = "上午";
                break;
            case 2:
                timeType = "下午";
                break;
            case 3:
                timeType = "晚上";
                break;
        }
        tvTitle.setText("咨询主题：" + phoneInfoBean.getRemark());
        tvDate.setText(String.format("预约视频日期：%s %s", phoneInfoBean.getExpectTime(), timeType));
        tvTime.setText(String.format("预约确认日期：%s %s-%s",
                phoneInfoBean.getConfirmTime(), phoneInfoBean.getConfirmStartTime(), phoneInfoBean.getConfirmEndTime()));
        tvContent.setText(phoneInfoBean.getContent());
        // Same split as the video case: "0" fills the doctor name, anything else the manager name,
        // last entry of each kind wins.
        for (PhoneRecordDetail.ServerInfoBean serverInfoBean : serverInfoBeanList) {
            if ("0".equals(serverInfoBean.getType())) {
                tvDoctorName.setText(String.format("%s(%s)", serverInfoBean.getBrief(), serverInfoBean.getServerName()));
            } else {
                tvManagerName.setText(String.format("%s(%s)", serverInfoBean.getBrief(), serverInfoBean.getServerName()));
            }
        }
        loadImages(phoneInfoBean.getAttachment());
    }


    /**
     * Resolves the attachment string into download URLs and shows them as thumbnails in the grid.
     * The shadow on llContent is applied after the adapter is set on success, when the URLs can't
     * be resolved, or right away when there is no attachment.
     */
    private void loadImages(String attachment) {
        // isEmpty is true for both null and "", so either goes straight to the shadow-only branch.
        if (!TextUtils.isEmpty(attachment)) {
            // The callback ends in either getUrlSuccess or onError, and each of those applies the
            // shadow itself.
            UFileUtils.getInstance().getDownUrl(attachment, new UFileGetDownUrlCallBack() {
                @Override
                public void getUrlSuccess(final List<String> urls) {
                    // The adapter reads the urls list captured from the callback, so count, items
                    // and images all index that same list.
                    BaseAdapter baseAdapter = new BaseAdapter() {
                        @Override
                        public int getCount() {
                            return urls.size();
                        }

                        @Override
                        public Object getItem(int position) {
                            return urls.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // A fresh ImageView is built for every position and convertView is
                            // ignored; each is a square of 60 dp turned into pixels by dp2px.
                            ImageView imageView = new ImageView(mAct);
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtils.dp2px(mAct, 60), CommonUtils.dp2px(mAct, 60)));
                            // Tapping a thumbnail opens ShowPictureAct with that position's URL
                            // and the tapped view.
                            imageView.setOnClickListener(v -> ShowPictureAct.start(urls.get(position), imageView, mAct));
                            // Glide is bound to AppController.getInstance() rather than the
                            // activity, and loads a center-cropped bitmap of the URL into the
                            // view.
                            GlideApp.with(AppController.getInstance())
                                    .asBitmap()
                                    .centerCrop()
                                    .load(urls.get(position))
                                    .into(imageView);
                            return imageView;
                        }
                    };
                    gvImg.setAdapter(baseAdapter);
                    // Shadow goes on after the adapter is set, so it is applied with the grid
                    // already populated.
                    CommonUtils.setViewShadow(llContent, mAct);
                }

                @Override
                public void onError(String message) {
                    // On failure the grid stays without an adapter, but the shadow is still
                    // applied.
                    CommonUtils.setViewShadow(llContent, mAct);
                }
            });
        } else {
            CommonUtils.setViewShadow(llContent, mAct);
        }
    }

    /**
     * Writes the same two extra keys initView reads, so bookId and type reach the presenter
     * unchanged.
     */
    public static void start(String bookId, int type, Context context) {
        Intent intent = new Intent(context, ConsultationDetailAct.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
