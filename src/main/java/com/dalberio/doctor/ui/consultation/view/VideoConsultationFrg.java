/*
 * Paged list of consultation bookings for one type and one status key, both taken from the
 * fragment arguments. initView() loads page 1 as a refresh, and each load-more asks for the page
 * after page. showItems() either replaces or appends the items and counts pages. An item tap
 * starts a video call through the presenter when type is 1001, otherwise it goes through the
 * call-phone permission flow. Coming back from a video call with request code 1002 reloads from
 * page 1.
 */
package com.dalberio.doctor.ui.consultation.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.VideoConsultationAdapter;
import com.dalberio.doctor.model.bean.VideoCallInfo;
import com.dalberio.doctor.model.bean.VideoConsultationItem;
import com.dalberio.doctor.ui.base.BaseFragment;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.consultation.presenter.VideoConsultationPresenter;
import com.dalberio.doctor.utils.ToastUtils;
import com.dalberio.doctor.videocall.view.VideoCallAct;
import com.dalberio.doctor.widget.CommonDialog;
import com.dalberio.doctor.widget.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class VideoConsultationFrg extends BaseFragment {

    private static final String TAG = "VideoConsultationFrg";
    @BindView(R.id.recycler_view)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * The last page shown. Starts at 1 and grows when a load-more page arrives; back to 1 when the
     * list reloads after a call.
     */
    private int page = 1;
    /**
     * Sent to the presenter as a string on every load; showItems never compares it with the size
     * of a page.
     */
    private int pageSize = 10;
    /**
     * Copied from the arguments in initView; 1001 chooses the video-call path. Without arguments
     * it stays 0, which takes the phone path.
     */
    private int type;
    private VideoConsultationAdapter adapter;
    private List<VideoConsultationItem> items;
    /**
     * Replaced by the "key" argument when arguments exist, which can also turn it null if that key
     * was never put.
     */
    private String statusKey = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.frg_video_consultation;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createVideoPresenter();
    }

    /**
     * Type and key ride in the arguments bundle, which Android keeps when it recreates the
     * fragment; initView reads them back.
     */
    public static VideoConsultationFrg newInstance(int type, String key) {
        VideoConsultationFrg fragment = new VideoConsultationFrg();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putString("key", key);
        fragment.setArguments(arguments);
        return fragment;
    }

    protected VideoConsultationPresenter createVideoPresenter() {
        return new VideoConsultationPresenter();
    }

    @Override
    protected void initView() {
        items = new ArrayList<>();
        // Without arguments, type stays 0 and statusKey stays "1".
        if (getArguments() != null) {
            statusKey = getArguments().getString("key");
            type = getArguments().getInt("type", 1001);
        }

        // Pull-to-refresh is off; new data comes only from the initial load, load-more, and the
        // reload after a call.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The next page is asked for, so the first load-more asks for page 2. The page number
            // is raised only once that page arrives, so a failed page is asked for again.
            ((VideoConsultationPresenter) presenter).loadVideoList(String.valueOf(page + 1), String.valueOf(pageSize), type, statusKey, false);
        });
        // The adapter gets the same items list that showItems mutates, so notifyDataSetChanged
        // sees every change.
        adapter = new VideoConsultationAdapter(activity, type, statusKey, items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setEmptyView(llEmpty);
        // Once the adapter is attached, page 1 is requested with isRefresh true, so the first
        // result replaces the list instead of raising page.
        recyclerView.setAdapter(adapter);
        ((VideoConsultationPresenter) presenter).loadVideoList(String.valueOf(page), String.valueOf(pageSize), type, statusKey, true);
        // Video type starts the call by bookId through the presenter; any other type passes bookId
        // and phone to the permission helper.
        adapter.setListener(item -> {
            if (type == 1001) {
                ((VideoConsultationPresenter) presenter).startVideoCall(item.getBookId());
            } else {
                CallPhonePermissionHelper.callPhoneWithPermission(this, item.getBookId()
                        , item.getCustomerPhone());
            }
        });
    }

    /**
     * With isRefresh the list is cleared before the new page is added; otherwise the page is
     * appended and counted. newItems must be non-null.
     */
    public void showItems(List<VideoConsultationItem> newItems, boolean isRefresh) {
        // Ends the load-more spinner for every result, including the initial refresh.
        smartRefreshLayout.finishLoadMore();
        if (isRefresh) {
            items.clear();
        } else {
            // Example: page is 1, load-more asks for 2, the result lands here and page becomes 2,
            // so the next load-more asks for 3.
            page++;
        }
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }


    /**
     * role goes out as the "type" extra; request code 1002 is the one onActivityResult reloads on.
     */
    public void startVideoCall(VideoCallInfo info, int role) {
        Intent intent = new Intent(activity, VideoCallAct.class);
        intent.putExtra("type", role);
        intent.putExtra("VideoCallInfo", info);
        startActivityForResult(intent, 1002);
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in; null or empty numbers do
     * nothing.
     */
    public void callPhone(String customerPhone) {
        if (!TextUtils.isEmpty(customerPhone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + customerPhone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * Only stops the spinner; page is left as it was, so the next load-more repeats the same page.
     */
    public void onLoadError(String msg) {
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * Hands the booking id and number to the presenter's completePhone; the log line marks that
     * the permission was granted.
     */
    void callPhone(String bookId, String phone) {
        com.orhanobut.logger.Logger.t(TAG).d("允许获取权限");
        ((VideoConsultationPresenter) presenter).completePhone(bookId, phone);
    }

    /**
     * Only logs and shows a toast; no call is made.
     */
    void onPermissionDenied() {
        com.orhanobut.logger.Logger.t(TAG).d("拒绝获取权限");
        ToastUtils.showShort("没有获得相应的权限，无法为您进一步提供服务");
    }

    /**
     * Like a plain denial, but the toast uses the never-ask-again string resource.
     */
    void onPermissionNeverAskAgain() {
        com.orhanobut.logger.Logger.t(TAG).d("点击了不要再次询问获取权限");
        ToastUtils.showShort(getString(R.string.per_camera_never_ask));
    }


    /**
     * Confirm proceeds with the pending permission request, cancel drops it; the dialog is built
     * and shown at once.
     */
    void showRationaleForCall(final PermissionRequest request) {
        com.orhanobut.logger.Logger.t(TAG).d("说明");
        new CommonDialog(activity)
                .setTitle("请求权限说明")
                .setMessage("需要使用您的打电话权限才能完成此功能！")
                .setConfirmButton("允许", v -> request.proceed())
                .setCancelButton("拒绝", v -> request.cancel())
                .build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this fragment and the grant results to the helper, which decides by the request
        // code what to do with them.
        CallPhonePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the list after returning from a video call
        if (requestCode == 1002) {
            // Reset before the reload so the next load-more asks for page 2 again; the refresh
            // flag then clears the old items.
            page = 1;
            ((VideoConsultationPresenter) presenter).loadVideoList(String.valueOf(page), String.valueOf(pageSize), type, statusKey, true);
        }
    }
}
