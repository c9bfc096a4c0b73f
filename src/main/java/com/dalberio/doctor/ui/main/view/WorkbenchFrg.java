/*
 * Workbench fragment that fetches its data from WorkbenchPresenter and reloads it whenever a
 * REFRESH_LOGIN_DATA local broadcast arrives. showWorkbench fills four fixed image slots with menu
 * icons and pops a dialog for a phone consultation, a video consultation, or both. The phone
 * dialog's button passes through WorkbenchPermissions for CALL_PHONE before
 * presenter.transferPhone runs. The video button hands the booking id to presenter.startVideoCall.
 * dialPhone and startVideoCall open the dialer and VideoCallAct. The receiver registered in
 * initView is removed in onDestroy.
 */
package com.dalberio.doctor.ui.main.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.R;
import com.dalberio.doctor.constant.CommonConstant;
import com.dalberio.doctor.model.bean.VideoCallInfo;
import com.dalberio.doctor.model.bean.WorkbenchBean;
import com.dalberio.doctor.ui.base.BaseFragment;
import com.dalberio.doctor.ui.consultation.view.VideoConsultationAct;
import com.dalberio.doctor.ui.main.presenter.WorkbenchPresenter;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.ToastUtils;
import com.dalberio.doctor.videocall.view.VideoCallAct;
import com.dalberio.doctor.widget.CommonDialog;
import com.dalberio.doctor.widget.ConsultationDialog;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.PermissionRequest;

public class WorkbenchFrg extends BaseFragment<WorkbenchFrg, WorkbenchPresenter> {

    private static final String TAG = WorkbenchFrg.class.getSimpleName();

    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.img_video)
    ImageView imgVideo;
    @BindView(R.id.img_phone)
    ImageView imgPhone;
    @BindView(R.id.img_chat)
    ImageView imgChat;
    @BindView(R.id.img_doctor)
    ImageView imgDoctor;

    /**
     * The image slots are kept in a fixed order: video, phone, chat, doctor. Menu entry i can only
     * fill slot i.
     */
    private List<ImageView> imgList;
    /**
     * Maps each menu label to its icon. The keys must match the labels in onMenuItemClicked
     * exactly, and a label not in this map gets no icon.
     */
    private Map<String, Integer> iconMap;
    private LocalBroadcastManager broadcastManager;

    /**
     * The action is checked again before reloading, even though the filter already limits the
     * receiver to this action.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), CommonConstant.REFRESH_LOGIN_DATA)) {
                presenter.loadWorkbench();
            }
        }
    };

    /**
     * 实例化mvpPresenter
     */
    @Override
    protected WorkbenchPresenter createPresenter() {
        return new WorkbenchPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_workbench;
    }

    @Override
    protected void initView() {
        // The left click handler is empty and the left button is hidden, so the top bar only shows
        // the title.
        topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
            @Override
            public void leftClick(View v) {
            }
        }).setText("工作台");
        topBarSwitch.setLeftBtnVisible(false);
        imgList = new ArrayList<>();
        imgList.add(imgVideo);
        imgList.add(imgPhone);
        imgList.add(imgChat);
        imgList.add(imgDoctor);

        iconMap = new HashMap<>();
        iconMap.put("视频咨询", R.drawable.video_consultation_icon);
        iconMap.put("电话咨询", R.drawable.phone_consultation_icon);
        iconMap.put("在线咨询", R.drawable.chat_consultation_icon);
        iconMap.put("咨询医生", R.drawable.doctor_consultation_icon);

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());

        // Registered here and removed in onDestroy. The null check there covers the case where
        // initView never ran.
        broadcastManager.registerReceiver(refreshReceiver, new IntentFilter(CommonConstant.REFRESH_LOGIN_DATA));

        presenter.loadWorkbench();

    }

    public void onMenuItemClicked(String label) {
        // Unknown labels fall through and do nothing. The video and phone entries open the same
        // activity with different integer arguments.
        switch (label) {
            case "视频咨询":
                VideoConsultationAct.start(1001, activity);
                break;
            case "电话咨询":
                VideoConsultationAct.start(1002, activity);
                break;
            case "在线咨询":
                startActivity(new Intent(activity, ChatListAct.class));
                break;
            case "咨询医生":
                startActivity(new Intent(activity, DoctorConsultationHistoryAct.class));
                break;
        }
    }

    public void refreshWorkbench() {
        // Guards against a call made before the presenter exists. Nothing is loaded in that case.
        if (presenter != null)
            presenter.loadWorkbench();
    }

    public void showWorkbench(WorkbenchBean bean) {


        final WorkbenchBean.PhoneBean phone = bean.getPhone();
        final WorkbenchBean.VideoBean video = bean.getVideo();


        // Show an icon for each known menu entry, in the order of the image slots
        for (int i = 0; i < bean.getMenuList().size(); i++) {
            final WorkbenchBean.MenuListBean menuListBean = bean.getMenuList().get(i);
            if (i < imgList.size() && iconMap.containsKey(menuListBean.getLabel())) {
                ImageView imgView = imgList.get(i);
                imgView.setVisibility(View.VISIBLE);
                imgView.setImageDrawable(ContextCompat.getDrawable(activity, iconMap.get
                        (menuListBean.getLabel())));
                // The lambda captures this entry, so each slot's click uses its own label.
                imgView.setOnClickListener(v -> {
                    onMenuItemClicked(menuListBean.getLabel());
                });
            }
        }

        if (phone != null) {
            final ConsultationDialog phoneDialog = new ConsultationDialog(activity)
                    .setGoButton("立即呼叫", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The call goes through the permission gate, which carries the booking
                            // id and customer phone along until permission is granted.
                            WorkbenchPermissions.callPhoneWithCheck
                                    (WorkbenchFrg.this, phone.getBookId(), phone.getCustPhone());
                        }
                    });
            // The close icon lives in the dialog's layout, so it is found through the dialog's
            // window.
            phoneDialog.getWindow().findViewById(R.id.img_close).setOnClickListener(v ->
                    phoneDialog.dismiss());
            // Joins the confirmed day with the start and end times. For example, "D", "09:00" and
            // "09:30" become "D 09:00-09:30".
            String time = String.format("%s %s-%s", phone.getConfirmTime(), phone
                    .getConfirmStartTime(), phone.getConfirmEndTime
                    ());
            // A phone consultation has no doctor or health manager name, so empty strings are
            // passed and the customer's number is shown.
            phoneDialog.showConsultation("电话咨询", phone.getCustName(), "", "",
                    phone.getThemeName(), time, phone.getCustPhone(), CommonUtils.getGender(phone
                            .getCustGender()));
            phoneDialog.show();
        }

        if (video != null) {
            final ConsultationDialog videoDialog = new ConsultationDialog(activity)
                    .setGoButton("进入视频", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String bookId = video.getBookId();
                            // An empty booking id makes the button do nothing instead of starting
                            // a call.
                            if (!TextUtils.isEmpty(bookId))
                                presenter.startVideoCall(bookId);
                        }
                    });
            String time = String.format("%s %s-%s", video.getConfirmTime(), video
                    .getConfirmStartTime(), video.getConfirmEndTime
                    ());
            // A video consultation shows the doctor and health manager names and passes an empty
            // phone number.
            videoDialog.showConsultation("视频咨询", video.getCustName(), video.getDoctorName(),
                    video.getHealthManagerName(), video.getThemeName(), time, "", CommonUtils
                            .getGender(video.getCustGender()));
            videoDialog.show();
        }
    }

    public void dialPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // ACTION_DIAL only opens the dialer with the number filled in and needs no call
            // permission. An empty number opens nothing.
            Intent telIntent = new Intent(Intent.ACTION_DIAL);
            telIntent.setData(Uri.parse("tel:" + phone));
            startActivity(telIntent);
        }
    }

    public void startVideoCall(VideoCallInfo info, int type) {
        Intent intent = new Intent(activity, VideoCallAct.class);
        intent.putExtra("type", type);
        intent.putExtra("VideoCallInfo", info);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * Runs only once CALL_PHONE is held, either directly from the check or later through the
     * pending request's grant.
     */
    void callPhone(String bookId, String phone){
        Logger.t(TAG).d("允许获取权限");
        presenter.transferPhone(bookId, phone);
    }

    void onCallPhonePermissionDenied() {
        Logger.t(TAG).d("拒绝获取权限");
        ToastUtils.showShort("没有获得相应的权限，无法为您进一步提供服务");
    }

    void onCallPhoneNeverAskAgain() {
        Logger.t(TAG).d("点击了不要再次询问获取权限");
        // The never-ask message comes from the string resource per_camera_never_ask.
        ToastUtils.showShort(getString(R.string.per_camera_never_ask));
    }

    /**
     * Unlike the splash rationale, this dialog also has a refuse button. That button calls
     * request.cancel, which leads to onCallPhonePermissionDenied.
     */
    void showCallPhoneRationale(final PermissionRequest request) {
        Logger.t(TAG).d("说明");
        new CommonDialog(activity).setTitle("请求权限说明").setMessage("需要使用您的打电话权限才能完成此功能！").setConfirmButton("允许", new
                View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.proceed();
            }
        }).setCancelButton("拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.cancel();
            }
        }).build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request was made with the fragment's requestPermissions, so the result arrives here
        // and must be forwarded for the pending call to go on.
        WorkbenchPermissions.onCallPhonePermissionResult(this, requestCode,
                grantResults);
    }
}
