/*
 * Runs a chat for one consultation, whose id comes from the launching intent: it loads and
 * displays messages and sends text or images. Messages load in three modes, tagged "1", "2" and
 * "3". Mode "1" is the first load, "2" is older history fetched by pull-down using the smallest
 * held id, and "3" is newer messages after the largest held id. showMessages merges each page into
 * the shared messages list. Images from the gallery or the camera are size-checked, compressed,
 * uploaded, and sent by URL as type "1", while text goes as type "2". scrollToPosition and the
 * pending fields align the list after a smooth scroll finishes.
 */
package com.dalberio.doctor.ui.main.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.DoctorConsultationAdapter;
import com.dalberio.doctor.model.bean.DoctorConsultationMsg;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.main.presenter.DoctorConsultationPresenter;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.ImageUtils.ImageUtils;
import com.dalberio.doctor.utils.SharePreUtils;
import com.dalberio.doctor.utils.ToastUtils;
import com.dalberio.doctor.utils.file.FileUtil;
import com.dalberio.doctor.utils.ufileUtils.IOnCdnFeedBackListener;
import com.dalberio.doctor.utils.ufileUtils.UFileUtils;
import com.dalberio.doctor.widget.CommonDialog;
import com.dalberio.doctor.widget.CustomRefreshHeader;
import com.dalberio.doctor.widget.LoadingDialog;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class DoctorConsultationAct extends MvpBaseActivity<DoctorConsultationAct, DoctorConsultationPresenter> {
    private static final String TAG = DoctorConsultationAct.class.getSimpleName();

    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.more_panel)
    LinearLayout morePanel;

    private int page = 1;
    /**
     * Kept as a string because the presenter's loadMessages takes every paging argument as a
     * string.
     */
    private String pageSize = "30";
    /**
     * Held oldest first: older pages are prepended, so index 0 gives the lower id bound for
     * refresh and the last entry gives the upper bound for loadMore.
     */
    private List<DoctorConsultationMsg> messages;
    private DoctorConsultationAdapter adapter;
    private String consultationId;

    /**
     * Target of a deferred alignment, set by scrollToPosition when the item is below the visible
     * range and used by the scroll listener once scrolling goes idle.
     */
    private int pendingPosition;
    private boolean pendingScroll;

    private LinearLayoutManager layoutManager;
    private LoadingDialog loadingDialog;

    private Timer timer;
    /**
     * Plain file Uri of the camera's temp file, kept so the result handler for request 100 can
     * read the path back.
     */
    private Uri photoUri;

    @Override
    protected int getContentViewId() {
        return R.layout.act_doctor_consultation;
    }

    @Override
    protected DoctorConsultationPresenter createPresenter() {
        return createDoctorConsultationPresenter();
    }

    /**
     * The extra keys here are the ones initView reads; theme and time are passed on to the
     * adapter.
     */
    public static void start(String consultationId, String theme, String time, Context context) {
        Intent intent = new Intent(context, DoctorConsultationAct.class);
        intent.putExtra("consultationId", consultationId);
        intent.putExtra("theme", theme);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    protected DoctorConsultationPresenter createDoctorConsultationPresenter() {
        return new DoctorConsultationPresenter();
    }

    @Override
    protected void initView() {
        consultationId = getIntent().getStringExtra("consultationId");
        String theme = getIntent().getStringExtra("theme");
        String time = getIntent().getStringExtra("time");

        topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
            @Override
            public void leftClick(View view) {
                finish();
            }

            @Override
            public void right2Click(View view) {

            }
        }).setText("咨询医生");
        // Not cancelable, so it stays up until an upload failure, loadMore or onLoadFailed
        // dismisses it.
        loadingDialog = LoadingDialog.getInstance().prepare(mAct);
        loadingDialog.setCancelable(false);
        messages = new ArrayList<>();
        adapter = new DoctorConsultationAdapter(mAct, messages, theme, time);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input made only of spaces counts as empty and keeps the more button
                // instead of send.
                String content = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    btnSend.setVisibility(View.GONE);
                    imgMore.setVisibility(View.VISIBLE);
                } else {
                    btnSend.setVisibility(View.VISIBLE);
                    imgMore.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the input closes the more panel and puts back the add icon that img_more swaps
        // out.
        etInput.setOnClickListener(v -> {
            if (morePanel.getVisibility() == View.VISIBLE) {
                imgMore.setImageResource(R.drawable.add_input_icon);
                morePanel.setVisibility(View.GONE);
            }
        });
        layoutManager = new LinearLayoutManager(mAct);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Finishes a deferred alignment: the flag is cleared before the call, and the call
                // re-checks the visible range now that the target is on screen.
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false;
                    scrollToPosition(recyclerView, pendingPosition);
                }
            }
        });
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Runs only when the bottom edge moves up, such as 1800 to 1100 when the window
            // shrinks; after 100 ms the last message is scrolled into view.
            if (bottom < oldBottom) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToPosition(recyclerView, messages.size() - 1);
                    }
                }, 100);
            }
        });
        // Pull-down is used for older history, and newer messages come through loadMore instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new CustomRefreshHeader(mAct));
        refreshLayout.setOnRefreshListener(layout -> {
            // With no messages held, 0 is sent as the lower bound.
            int minId = 0;
            if (messages.size() > 0) {
                minId = messages.get(0).getId();
            }
            presenter.loadMessages(consultationId, "2", String.valueOf(minId), pageSize);
        });

        // First load: mode "1" with no id bound, which replaces the list in showMessages.
        presenter.loadMessages(consultationId, "1", "", pageSize);
    }

    @OnClick({R.id.img_more, R.id.btn_send, R.id.btn_image, R.id.btn_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_more:
                // Toggles the more panel and its icon; opening it also hides the soft keyboard.
                if (morePanel.getVisibility() == View.VISIBLE) {
                    imgMore.setImageResource(R.drawable.add_input_icon);
                    morePanel.setVisibility(View.GONE);
                } else {
                    imgMore.setImageResource(R.drawable.ic_keyboard);
                    morePanel.setVisibility(View.VISIBLE);

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAct.getCurrentFocus().getWindowToken(), 0);
                }
                break;
            case R.id.btn_send:
                String content = etInput.getText().toString().trim();
                // Blank input is ignored; otherwise the field is cleared before the send request,
                // so the text is not kept if sending fails.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                etInput.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mAct.getCurrentFocus().getWindowToken(), 0);
                presenter.sendMessage(content, "2", consultationId);
                break;
            case R.id.btn_image:
                pickImage();
                break;
            case R.id.btn_photo:
                // The camera path goes through the permission helper rather than calling takePhoto
                // directly.
                DoctorConsultationPermissions.requestCameraPermissionWithCheck(this);
                break;
        }
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 200 is matched by the gallery branch in onActivityResult.
        startActivityForResult(intent, 200);
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Does nothing when no camera app can handle the intent. If the temp file is null or
        // missing, the camera starts without EXTRA_OUTPUT and photoUri keeps its old value.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File file = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (file != null && file.exists()) {
                photoUri = Uri.fromFile(file);
                // the camera app gets the file through the FileProvider (file:// may not leave the app)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.dalberio.doctor.fileprovider", file));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Mode "1" clears the list first, even when the page is null. Mode "2" prepends and other
     * modes append. With 30 held and 30 older ones arriving, the list grows to 60 and the old
     * first message moves to index 30 without an automatic scroll.
     */
    public void showMessages(List<DoctorConsultationMsg> messages, String type) {
        refreshLayout.finishRefresh();

        if ("1".equals(type)) {
            this.messages.clear();
        }
        if (messages != null) {
            if ("2".equals(type)) {
                this.messages.addAll(0, messages);
            } else {
                this.messages.addAll(messages);
            }
        }
        adapter.notifyDataSetChanged();

        // Scrolls to the bottom after the first load, and after a newer page only when it brought
        // messages; the 500 ms delay comes after notifyDataSetChanged.
        if ("1".equals(type) || ("3".equals(type) && messages != null && messages.size() > 0)) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The outer list is named explicitly because the messages parameter hides the
                    // field here.
                    scrollToPosition(recyclerView, DoctorConsultationAct.this.messages.size() - 1);
                }
            }, 500);
        }
    }

    /**
     * Asks for messages newer than the last held id, or for id 0 when the list is empty. Pages
     * arrive in showMessages as mode "3".
     */
    public void loadMore() {
        int maxId = 0;
        if (messages.size() > 0) {
            maxId = messages.get(messages.size() - 1).getId();
        }
        presenter.loadMessages(consultationId, "3", String.valueOf(maxId), pageSize);
        loadingDialog.dismiss();
    }

    public void onLoadFailed(String msg) {
        // Ends the pull-down animation and the loading dialog so the screen does not stay blocked
        // after a failed load.
        refreshLayout.finishRefresh();
        loadingDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && photoUri != null) {
                // Reads the result from the file the camera wrote to rather than from data, which
                // can be null when EXTRA_OUTPUT is used.
                String path = photoUri.getPath();
                File file = new File(path);
                if (!file.exists() || file.length() <= 0) {
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    return;
                }
                // 图片不能超过10M
                if (file.length() > 10485760L) {
                    Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadImage(path);
            }
        }
        else if (requestCode == 200) {
            if (resultCode == RESULT_OK && data != null) {
                Uri selectedUri = data.getData();
                // Resolves the picked content Uri to a file path so the same existence and size
                // checks as the camera branch can run.
                String path = FileUtil.getFilePath(this, selectedUri);
                File file = new File(path);
                if (!file.exists() || file.length() <= 0) {
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (file.length() > 10485760L) {
                    Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadImage(path);
            }
        }
        else if (requestCode == 400) {
            if (resultCode == RESULT_OK) {
                boolean ori = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
            }
        }
    }

    /**
     * Two async steps run in order: compression writes a temp copy, and its success starts the
     * upload. The upload outcome arrives at the listener registered first on the shared UFileUtils
     * instance.
     */
    private void uploadImage(String path) {
        loadingDialog.show();
        morePanel.setVisibility(View.GONE);

        // The listener must be set before putPrivateFile runs, or the upload callback would not
        // reach this screen.
        UFileUtils.getInstance().setOnCdnFeedbackListener(new IOnCdnFeedBackListener() {

            @Override
            public void onSuccess(JSONObject response, String url, String fileName, int random) {
                com.orhanobut.logger.Logger.t(TAG).d("上传成功>>>" + url);
                // The uploaded file's URL is sent as a type "1" message; text messages use "2".
                presenter.sendMessage(url, "1", consultationId);
            }

            @Override
            public void onProcess(long currentSize, int totalSize) {

            }

            @Override
            public void onFail(JSONObject response, File path) {
                loadingDialog.dismiss();
                ToastUtils.showShort("图片发送失败");
            }
        });

        ImageUtils.compressBitmap(path, CommonUtils.getRootDirPath() + "temp", 500, 0, new ImageUtils.IImageHandleListener() {

            @Override
            public void onSuccess(String savePath) {
                // The name joins the user id, 10 random hex characters and .png, so two uploads by
                // one user get different names.
                String fileName = SharePreUtils.getUId(mAct) + CommonUtils.randomHexString(10) + ".png";
                UFileUtils.getInstance().putPrivateFile(new File(savePath), fileName, "img", 0);
            }

            @Override
            public void onError(String filePath, String msg) {
                loadingDialog.dismiss();
                ToastUtils.showShort("图片发送失败");
            }
        });
    }

    /**
     * Clamps a negative target to 0, so an empty list gives -1 and then 0. A target above the
     * visible rows is smooth-scrolled to. A visible target is scrolled by its child's top so it
     * lands at the top edge. A target below is smooth-scrolled to and marked pending, so the
     * scroll listener aligns it once scrolling stops.
     */
    private void scrollToPosition(RecyclerView recyclerView, int position) {
        if (position < 0) {
            position = 0;
        }
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // Child index relative to the first visible row: with rows 10 to 15 showing and
            // position 12, index is 2.
            int index = position - firstItem;
            if (index >= 0 && index < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(index).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 目标项尚未显示，滚动停止后再对齐
            recyclerView.smoothScrollToPosition(position);
            pendingPosition = position;
            pendingScroll = true;
        }
    }

    /* 动态权限申请 */

    /**
     * 权限允许
     * 拍照、录音
     */
    void onPermissionGranted() {
        com.orhanobut.logger.Logger.t(TAG).d("允许获取权限");
        // Even after the grant, the camera and voice checks from CommonUtils must pass; otherwise
        // a notice dialog appears and no photo is taken.
        if (!CommonUtils.cameraIsCanUse() || !CommonUtils.isVoicePermission()) {
            new CommonDialog(mAct)
                    .setDismissable(false)
                    .setMessage(mAct.getString(R.string.tips_not_camera))
                    .setCallback(new CommonDialog.DialogButtonListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {

                        }
                    })
                    .build().show();
            return;
        }
        takePhoto();
    }

    /**
     * 权限拒绝
     */
    void onPermissionDenied() {
        com.orhanobut.logger.Logger.t(TAG).d("拒绝获取权限");
        ToastUtils.showShort("没有获得相应的权限，无法为您进一步提供服务");
    }

    /**
     * 不再提示
     */
    void onPermissionNeverAsk() {
        com.orhanobut.logger.Logger.t(TAG).d("点击了不要再次询问获取权限");
        ToastUtils.showShort(getString(R.string.per_camera_never_ask));
    }

    /**
     * 显示说明
     *
     * @param request permission request
     */
    void showRationale(final PermissionRequest request) {
        com.orhanobut.logger.Logger.t(TAG).d("说明");
        // Allow calls request.proceed and Refuse calls request.cancel, so the pending permission
        // request always gets an answer from this dialog.
        new CommonDialog(mAct).setTitle("请求权限说明")
                .setMessage("需要使用您的相机和录音权限才能完成此功能！")
                .setConfirmButton("允许", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.proceed();
                    }
                })
                .setCancelButton("拒绝", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.cancel();
                    }
                })
                .build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the permission helper, which picks the callback for the outcome.
        DoctorConsultationPermissions.onCameraPermissionResult(DoctorConsultationAct.this, requestCode, grantResults);
    }
}
