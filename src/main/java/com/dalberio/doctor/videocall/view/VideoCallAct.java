/*
 * Runs a video consultation screen that puts a multi-party Tencent iLive video view and a TIM chat
 * panel side by side, with VideoPresenter owning the room and message work and calling back
 * through IVideoCall. initView configures the AVRootView, copies the intent's room data into the
 * presenter record, and asks for camera and microphone permission; only the granted path logs in
 * through the presenter. Camera events update mRenderUserList and mHasVideoUserList, and
 * requestViewList then binds each user id to a window index kept in mVideoIndexMap, with index 0
 * as the large background window. Tapping a small window swaps it with index 0 and keeps
 * backGroundId and mVideoIndexMap in step. Chat messages live in messageList, oldest first: live
 * messages are appended and older pages are prepended.
 */
package com.dalberio.doctor.videocall.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.ChatMessageAdapter;
import com.dalberio.doctor.constant.TxConstant;
import com.dalberio.doctor.event.RefreshEvent;
import com.dalberio.doctor.model.bean.VideoCallInfo;
import com.dalberio.doctor.model.bean.VideoUserInfo;
import com.dalberio.doctor.model.chat.CustomMessage;
import com.dalberio.doctor.model.chat.ImageMessage;
import com.dalberio.doctor.model.chat.Message;
import com.dalberio.doctor.model.chat.MessageFactory;
import com.dalberio.doctor.model.chat.TextMessage;
import com.dalberio.doctor.model.chat.VoiceMessage;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.GlideApp;
import com.dalberio.doctor.utils.MediaUtil;
import com.dalberio.doctor.utils.RecorderUtil;
import com.dalberio.doctor.utils.SharePreUtils;
import com.dalberio.doctor.utils.ToastUtils;
import com.dalberio.doctor.utils.file.FileUtil;
import com.dalberio.doctor.videocall.base.VideoCallBaseAct;
import com.dalberio.doctor.videocall.presenter.VideoPresenter;
import com.dalberio.doctor.videocall.view.viewinface.IVideoCall;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.dalberio.doctor.widget.VideoCallMenu;
import com.dalberio.doctor.widget.CommonDialog;
import com.dalberio.doctor.widget.chat.ChatInput;
import com.dalberio.doctor.widget.chat.VoiceSendingView;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.ilivesdk.view.BaseVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 视频通话
 */
@RuntimePermissions
public class VideoCallAct extends VideoCallBaseAct<VideoPresenter> implements IVideoCall,AVRootView.onSubViewCreatedListener {
    /**
     * Tag passed to Logger.t for every log line of this activity.
     */
    private final String TAG = VideoCallAct.class.getSimpleName();
    @BindView(R.id.avRootView)
    AVRootView mAcRootView;
    @BindView(R.id.input_panel)
    ChatInput input;
    @BindView(R.id.rv)
    ListView listView;
    @BindView(R.id.voice_sending)
    VoiceSendingView voiceSendingView;
    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.fl_av_view)
    FrameLayout flAvView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.video_call_menu)
    VideoCallMenu videoCallMenu;
    /**
     * TextView returned by topBarSwitch.setTopBarClickListener; a typing notice overwrites its
     * text, and resetTitle restores it from titleStr.
     */
    private TextView title;
    /**
     * Set by sendPhoto just before the capture intent and read back when the capture result
     * arrives; if FileUtil.getTempFile returns null, it keeps whatever value a previous capture
     * left.
     */
    private Uri fileUri;
    /**
     * Static, so it is shared by every instance and outlives the activity; initMemberInfo writes
     * it from the VideoCallInfo extra.
     */
    public static String roomId;

    /**
     * Request codes passed to startActivityForResult; onActivityResult picks its branch by
     * comparing requestCode against them.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int IMAGE_STORE = 200; // 打开图库返回
    private static final int FILE_CODE = 300; // 选择文件
    private static final int IMAGE_PREVIEW = 400; // 预览返回

    private String titleStr;
    /**
     * sending() compares this against C2C, and it sends a typing notice only when the two are
     * equal.
     */
    private TIMConversationType type;

    private ChatMessageAdapter adapter;

    private RecorderUtil recorder = new RecorderUtil();

    /**
     * Backs the chat adapter, oldest message at index 0; context-menu positions index straight
     * into it, so it must stay in the same order as the adapter rows.
     */
    private List<Message> messageList = new ArrayList<>();
    /**
     * Bound to the thread that constructs the activity; it is used only to post resetTitle with a
     * delay.
     */
    private Handler handler = new Handler();


    /***
     * 视频刷新数据
     */
    public List<String> mRenderUserList = new ArrayList<>();
    /**
     * Ids of users whose camera stream is currently on; unlike mRenderUserList it decides whether
     * a window shows live video or an avatar, for example when a small window is tapped.
     */
    public List<String> mHasVideoUserList = new ArrayList<>();//打开摄像头的用户
    /**
     * Key is the AVRootView window index, where 0 is the large background window and higher keys
     * are small windows; requestViewList fills free keys, and the tap handler swaps entries
     * between a key and 0.
     */
    private Map<Integer, VideoUserInfo> mVideoIndexMap = new HashMap<>(); //各成员对应的窗口索引
    /**
     * Uid shown in the large window; it starts as the customer id from the intent, changes on each
     * tap, and requestViewList moves it to the front of the render list.
     */
    private String backGroundId;//视频背景id
    /**
     * Built lazily on the first failed device check in onCameraAudioPermGranted and reused on
     * later calls.
     */
    private CommonDialog commonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {

        // Registers the root view with the room manager, so later bind and render calls made
        // through ILiveRoomManager reach this view.
        ILiveRoomManager.getInstance().initAvRootView(mAcRootView);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // 保持屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mAcRootView.setGravity(Gravity.LEFT);
        mAcRootView.setSubMarginY(getResources().getDimensionPixelSize(R.dimen.small_area_margin_top));
        mAcRootView.setSubMarginX(getResources().getDimensionPixelSize(R.dimen.small_area_marginright));
        // Sub padding is half the screen width; on a 1080 px wide screen that is 540 px.
        mAcRootView.setSubPadding(CommonUtils.getScreenWidth(mAct)/2);
        mAcRootView.setSubWidth(getResources().getDimensionPixelSize(R.dimen.video_small_view_width));
        mAcRootView.setSubHeight(getResources().getDimensionPixelSize(R.dimen.video_small_view_height));
        // Once the SDK has created the sub views, onSubViewCreated runs and attaches the
        // tap-to-swap handlers.
        mAcRootView.setSubCreatedListener(this);
        mAcRootView.setLocalFullScreen(false);

        // The iLive SDK is initialised here, before any login: login only happens later, from
        // onCameraAudioPermGranted.
        mPresenter.initILive();

        input.setMoreEnabled(false);

        // Must run before the getModeOfRoom check below, because it copies the "type" extra into
        // the presenter record.
        initMemberInfo();
        // Room mode 3 is the only case that shows the stop button, whose handler offers to
        // dissolve the room.
        if(mPresenter.getRecord().getModeOfRoom() == 3){
            videoCallMenu.showStopButton();
        }
        // The generated dispatcher calls onCameraAudioPermGranted at once when both permissions
        // are already held; otherwise it requests them, possibly showing onCameraAudioPermReason
        // first.
        VideoCallActPermissionsDispatcher.onCameraAudioPermGrantedWithPermissionCheck(VideoCallAct.this);

        title = topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {

            @Override
            public void leftClick(View v) {
                // Exiting the room leads to exitRoomSuc or exitRoomFail, and both finish the
                // activity.
                mPresenter.exitRoom();
            }

            @Override
            public void right2Click(View v) {
            }
        });
        // The original title text is saved here so resetTitle can put it back after a typing
        // notice.
        titleStr = title.getText().toString();
        topBarSwitch.setBackground(ContextCompat.getColor(mAct,R.color.transparent));

        input.setChatView(this);
        adapter = new ChatMessageAdapter(this, R.layout.item_message, messageList);
        listView.setAdapter(adapter);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // A finger-down on the list collapses the input panel; returning false lets the list still
        // scroll and receive long presses for the context menu.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    input.setInputMode(ChatInput.InputMode.NONE);
                }
                return false;
            }
        });
        // onScroll remembers the first visible row; once scrolling stops with row 0 on top, the
        // presenter loads the page older than the oldest held message, or passes null when the
        // list is empty.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (firstItem == 0) {
                        //如果拉到顶端读取更多消息
                        mPresenter.getMessage(messageList.size() > 0 ? messageList.get(0).getMessage() : null);
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstItem = firstVisibleItem;
            }
        });

        videoCallMenu.setMenuListener(new VideoCallMenu.MenuListener() {
            @Override
            public void openOrCloseCamera(boolean isClosed) {
                // The menu flag goes to the camera as is and, inverted, to hideOrShowHead for the
                // local uid, so the avatar cover is visible exactly when the camera is enabled
                // with false.
                ILiveRoomManager.getInstance().enableCamera(0, isClosed);
                hideOrShowHead(!isClosed,mPresenter.getRecord().getUid());
            }

            @Override
            public void switchCamera() {
                // Toggles between camera ids 0 and 1: any current id other than 0 switches to 0.
                ILiveRoomManager.getInstance().switchCamera(ILiveRoomManager.getInstance().getCurCameraId() == 0 ? 1 : 0);
            }

            @Override
            public void openOrCloseMic(boolean isClosed) {
                ILiveRoomManager.getInstance().enableMic(isClosed);
            }

            @Override
            public void imgScreenFull(boolean isFull) {
                // With isFull true, the video area shrinks to 376 dp and the chat input is shown;
                // with false, the video fills its parent and the input is hidden.
                ViewGroup.LayoutParams layoutParams = flAvView.getLayoutParams();
                if(isFull){
                    layoutParams.height = CommonUtils.dp2px(mAct,376);
                    input.setVisibility(View.VISIBLE);
                }else {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    input.setVisibility(View.GONE);
                }
                flAvView.setLayoutParams(layoutParams);
            }

            @Override
            public void endVideo() {
                mPresenter.exitRoom();
            }

            /**
             * 停止视频
             */
            @Override
            public void stopVideo() {
                // The room is dissolved only after the user confirms; cancelling just closes the
                // dialog.
                new CommonDialog(mAct).setTitle("提示").setMessage("确认是否解散视频房间？").setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.videoDissolveRoom();
                    }
                }).setCancelText("取消").build().show();
            }
        });

        // Long presses on list rows open onCreateContextMenu.
        registerForContextMenu(listView);
        // The presenter's start() is called here and again after createRoomSuc and joinRoomSuc.
        mPresenter.start();
    }

    private void initMemberInfo() {
        Intent intent = getIntent();
        // The intent must carry a VideoCallInfo extra with a member list; both are dereferenced
        // without a null check.
        VideoCallInfo videoCallInfo = intent.getParcelableExtra("VideoCallInfo");

        Map<String, VideoUserInfo> videoUserInfoMap = new HashMap<>();
        List<VideoUserInfo> videoUserInfoList = videoCallInfo.getMemberList();
        for(VideoUserInfo info : videoUserInfoList){
            // Members are keyed by uid, so a duplicated uid keeps only the last entry.
            videoUserInfoMap.put(info.getUid(), info);
        }
        roomId = videoCallInfo.getVideoRoomId();
        // The room mode comes from the "type" extra and defaults to 1 when it is missing.
        mPresenter.getRecord().setModeOfRoom(getIntent().getIntExtra("type",1));
        mPresenter.getRecord().setUid(SharePreUtils.getUId(mAct));
        mPresenter.getRecord().setDoctorId(videoCallInfo.getCustomerId());
        mPresenter.getRecord().setMembers(videoUserInfoMap);
        mPresenter.getRecord().setRoomId(videoCallInfo.getVideoRoomId());
        mPresenter.getRecord().setBookId(videoCallInfo.getBookId());

        // The customer is the first user placed in the large window.
        backGroundId = videoCallInfo.getCustomerId();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Non-empty input is saved as a draft, and empty input clears any saved draft, so
        // showDraft only sees real text.
        if(input.getText().length() > 0){
            TextMessage textMessage = new TextMessage(input.getText());
            mPresenter.saveDraft(textMessage.getMessage());
        }else{
            mPresenter.saveDraft(null);
        }
        // Pausing also fires a refresh event, marks the conversation read and stops any media that
        // is playing.
        RefreshEvent.getInstance().onRefresh();
        mPresenter.readMessages();
        MediaUtil.getInstance().stop();
    }


    @Override
    protected void onDestroy() {
        // The presenter is stopped before the room manager is torn down and before the base class
        // cleanup.
        mPresenter.stop();
        ILiveRoomManager.getInstance().onDestory();
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_video_call;
    }
    /**************************************房间相关回调********************************************/

    /**
     * 创建房间成功
     */
    @Override
    public void createRoomSuc() {
        ToastUtils.showShort("创建房间成功");
        // After creating the room, the presenter is started again, just as after joining.
        mPresenter.start();
    }

    /**
     * 创建房间返回错误码
     *
     * @param errorCode
     */
    @Override
    public void createRoomFail(int errorCode) {
        ToastUtils.showShort("创建房间失败");

    }

    /**
     * 加入房间结果返回
     */
    @Override
    public void joinRoomSuc() {
        ToastUtils.showShort("加入房间成功");
        // As after createRoomSuc: now that the conversation exists, show its draft and latest page.
        mPresenter.start();
        // Requests the call time for this booking; refreshTime is the view hook that shows time
        // text.
        mPresenter.getVideoTime(mPresenter.getRecord().getBookId());
    }

    /**
     * 加入房间错误码信息
     *
     * @param errorCode
     */
    @Override
    public void joinRoomFail(int errorCode) {
        ToastUtils.showShort("加入房间失败");
        // A failed join closes the screen, since no call can continue.
        finish();
    }

    /**
     * 退出房间成功
     */
    @Override
    public void exitRoomSuc() {
        // Success and failure of exit both finish the activity, so leaving never leaves the user
        // stuck here.
        finish();
    }

    /**
     * 退出房间失败
     *
     * @param errorCode
     */
    @Override
    public void exitRoomFail(int errorCode) {
        finish();
    }


    @Override
    public void showMessage(TIMMessage message) {
        // A null message only redraws the existing rows and adds nothing.
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            Message mMessage = MessageFactory.getMessage(message);
            if (mMessage != null) {
                // Custom messages are never added to the list: their action toggles the sender's
                // avatar cover, and a TYPING type swaps the title for 3000 ms.
                if (mMessage instanceof CustomMessage) {
                    CustomMessage customMessage = (CustomMessage) mMessage;
                    CustomMessage.Type customType = customMessage.getType();
                    int action = customMessage.getAction();
                    String sender = mMessage.getMessage().getSender();
                    Logger.t(TAG).d("customMsg>>>" + customMessage.getAction() + "|sender>>" + message.getSender());
                    switch (action) {
                        case TxConstant.CLOSE_CAMERA:
                            // The sender's camera closed, so their avatar cover is shown instead
                            // of video.
                            hideOrShowHead(true,sender);
                            break;
                        case TxConstant.OPEN_CAMERA:
                            hideOrShowHead(false,sender);
                            break;
                    }
                    switch (customType) {
                        case TYPING:
                            title.setText(getString(R.string.chat_typing));
                            // Removing the pending reset before posting again means repeated
                            // typing notices keep the label up until 3 s after the last one.
                            handler.removeCallbacks(resetTitle);
                            handler.postDelayed(resetTitle, 3000);
                            break;
                    }
                } else {
                    // The time stamp decision compares with the previous last message; the first
                    // message in an empty list gets null.
                    if(messageList.size()==0){
                        mMessage.setHasTime(null);
                    }else {
                        TIMMessage timMessage = messageList.get(messageList.size()-1).getMessage();
                        mMessage.setHasTime(timMessage);
                    }
                    Logger.t(TAG).d("txtMsg>>>" + "|sender>>" + message.getSender());
                    messageList.add(mMessage);
                    adapter.notifyDataSetChanged();
                    // Each new message scrolls the list to its last row.
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
        }
    }

    /**
     * Looks up the cover tagged with uid and does nothing if there is none. It makes the cover
     * visible again, undoing removeSmallDescription, and shows the avatar when isShow is true or
     * hides it so the video shows through.
     */
    private void hideOrShowHead(boolean isShow, String uid) {
        View view = flAvView.findViewWithTag(uid);
        if(view != null) {
            view.setVisibility(View.VISIBLE);
            ImageView imageView = view.findViewById(R.id.img_user);
            if(imageView != null){
                imageView.setVisibility(isShow?View.VISIBLE:View.GONE);
            }
        }
    }

    /**
     * 将对应会话聊天消息显示到聊天框内
     *
     * @param list
     */
    @Override
    public void showMessage(List<TIMMessage> list) {
        // The page arrives newest first, and inserting each message at index 0 keeps messageList
        // oldest first: [m3, m2, m1] followed by the old [m4] gives [m1, m2, m3, m4]. Deleted
        // messages, unparsable ones, TYPING and INVALID are skipped.
        int normalMsgSize = 0;
        for (int i = 0; i < list.size(); i++) {
            Message mMessage = MessageFactory.getMessage(list.get(i));
            if (mMessage == null || list.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            if (mMessage instanceof CustomMessage) {
                CustomMessage customMessage = (CustomMessage) mMessage;
                if (customMessage.getType() == CustomMessage.Type.TYPING || customMessage.getType() == CustomMessage.Type.INVALID) {
                    continue;
                }
            }
            normalMsgSize++;

            if (i != list.size() - 1) {
                // Each message's time stamp is judged against the next raw entry, which is the
                // older one; the page's last entry gets no comparison.
                mMessage.setHasTime(list.get(i + 1));
                messageList.add(0, mMessage);
            } else {
                messageList.add(0, mMessage);
            }
        }
        adapter.notifyDataSetChanged();
        if (listView != null) {
            // Selecting the count of inserted rows keeps the previously oldest message in view;
            // after 20 are prepended, row 20 is that message.
            listView.setSelection(normalMsgSize);
        }
    }

    /**
     * 清除消息
     */
    @Override
    public void clearAllMessage() {
        // Only empties the backing list; the adapter is not notified here.
        messageList.clear();
    }

    /**
     * 发送消息回调
     *
     * @param message 发送的消息
     */
    public void onSendMessageSuccess(final TIMMessage message) {
        // The soft keyboard is hidden first, and then the sent message is appended through
        // showMessage.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        showMessage(message);
    }

    /**
     * 发送消息回调
     *
     * @param code    返回码
     * @param desc    返回描述
     * @param message 发送的消息
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Every list entry with the failed message's unique id is matched; only code 80001 gets a
        // description, but the list is redrawn in every case.
        long id = message.getMsgUniqueId();
        for (Message mMessage : messageList) {
            if (mMessage.getMessage().getMsgUniqueId() == id) {
                if (code == 80001) {
                    //发送内容包含敏感词
                    mMessage.setDesc(getString(R.string.chat_content_bad));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 发送文件
     */
    @Override
    public void sendFile() {
        // Opens a picker for any content type under FILE_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, FILE_CODE);
    }

    /**
     * 发送图片
     */
    @Override
    public void sendImage() {
        // Opens a picker limited to images; the result arrives under IMAGE_STORE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_STORE);
    }

    /**
     * 发送照相的图片
     */
    @Override
    public void sendPhoto() {
        // The in-call camera is switched off before the capture app is launched.
        ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getActiveCameraId(), false);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(intent.resolveActivity(getPackageManager()) != null){
            File file = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (file != null){
                fileUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * 发送文本
     */
    @Override
    public void sendText() {
        // The input is cleared right after the text is handed to the presenter, whatever the later
        // send result.
        Message message = new TextMessage(input.getText());
        mPresenter.sendMessage(message.getMessage());
        input.setText("");
    }

    @Override
    public void sendCustomMsg(String customMsg, int action) {
        // Wraps the text and action into a CustomMessage and sends it through the presenter like
        // any other message.
        Message message = new CustomMessage(customMsg, action);
        mPresenter.sendMessage(message.getMessage());
    }

    @Override
    public void addSmallDescription(int posLeft,int posWidth, int posHeight, String name, String avatar, String uid) {
        // Builds one bottom-aligned cover per uid, sized posWidth by posHeight and offset by
        // posLeft, showing the name bar and avatar; a uid that already has a cover returns early.
        View view = LayoutInflater.from(mAct).inflate(R.layout.video_call_cover,null,false);
        if(flAvView.findViewWithTag(uid) != null){
            return;
        }
        view.setTag(uid);
        TextView textView = view.findViewById(R.id.tv_des);
        ImageView imageView = view.findViewById(R.id.img_user);
        textView.setTextColor(ContextCompat.getColor(mAct,R.color.white));
        textView.setBackgroundColor(ContextCompat.getColor(mAct,R.color.T50_black_51));
        textView.setText(name);
        textView.setLines(1);
        textView.setGravity(Gravity.CENTER);
        GlideApp.with(AppController.getInstance())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.user_default_rec)
                .error(R.drawable.user_default_rec)
                .load(avatar)
                .into(imageView);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(posWidth,posHeight);
        lp.gravity = Gravity.BOTTOM;
        lp.leftMargin = posLeft;
        view.setLayoutParams(lp);
        flAvView.addView(view);
    }

    @Override
    public void removeSmallDescription(String uid) {
        // The cover is hidden, not removed, so it keeps its tag; hideOrShowHead can show it again,
        // and addSmallDescription will not add a second one.
        View view = flAvView.findViewWithTag(uid);
        if(view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 开始录音
     */
    public void startSendVoice() {
        // Shows the recording overlay and starts the recorder; endSendVoice is the matching stop.
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        recorder.startRecording();
    }

    public void cancelSendVoice() {

    }

    /**
     * 结束录音
     */
    public void endSendVoice() {
        // The recording is stopped and the overlay released first; a time interval below 1 only
        // shows the too-short toast, and anything longer is sent as a voice message with the
        // recorder's file path.
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        if (recorder.getTimeInterval() < 1) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {
            Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
            mPresenter.sendMessage(message.getMessage());
        }
    }

    /**
     * 正在输入
     */
    @Override
    public void sending() {
        // A typing notice is sent as an online-only message, and only when type equals C2C.
        if (type == TIMConversationType.C2C) {
            Message message = new CustomMessage(CustomMessage.Type.TYPING);
            mPresenter.sendOnlineMessage(message.getMessage());
        }
    }

    /**
     * 显示草稿
     */
    @Override
    public void showDraft(TIMMessageDraft draft) {
        // Draft text is appended to whatever the input already holds.
        input.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    /**
     * 消息长按菜单
     * @param menu
     * @param v
     * @param menuInfo
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,  ContextMenu.ContextMenuInfo menuInfo) {
        // Item 1 deletes, item 2 resends and is offered only for failed sends, and item 3 saves
        // and is offered only for images; the row position indexes messageList directly.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Message message = messageList.get(info.position);
        menu.add(0, 1, 0, getString(R.string.chat_del));
        if (message.isSendFail()) {
            menu.add(0, 2, 0, getString(R.string.chat_resend));
        }
        if (message instanceof ImageMessage) {
            menu.add(0, 3, 0, getString(R.string.chat_save));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Message message = messageList.get(info.position);
        switch (item.getItemId()) {
            case 1:
                // Deletion removes the message from storage and from the list, then redraws.
                message.remove();
                messageList.remove(info.position);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // A resend drops the failed entry without redrawing; the send callbacks bring the
                // message back through showMessage or onSendMessageFail.
                messageList.remove(message);
                mPresenter.sendMessage(message.getMessage());
                break;
            case 3:
                message.save();
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A photo is sent only if it exists, is not empty and is at most 10 * 1024 * 1024 =
        // 10,485,760 bytes; each other case shows a toast.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (fileUri != null) {
                    String imgPath = fileUri.getPath();
                    File file = new File(imgPath);
                    if (!file.exists() || file.length() <= 0) {
                        Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    } else if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    } else {
                        Message message = new ImageMessage(imgPath, false);
                        mPresenter.sendMessage(message.getMessage());
                    }
                }
            }
        } else if (requestCode == IMAGE_STORE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    // The gallery uri is turned into a file path by FileUtil, and then the same
                    // existence and size checks as for photos apply.
                    String imgPath = FileUtil.getFilePath(this, uri);
                    File file = new File(imgPath);
                    if (!file.exists() || file.length() <= 0) {
                        Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    } else if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    } else {
                        Message message = new ImageMessage(imgPath, false);
                        mPresenter.sendMessage(message.getMessage());
                    }
                }
            }
        } else if (requestCode == IMAGE_PREVIEW) {
            if (resultCode == RESULT_OK) {
                data.getBooleanExtra("isOri", false);
                data.getStringExtra("path");
            }
        }
    }

    @Override
    public void onSubViewCreated() {
        // Windows 1 to 9 get mirroring, scale-to-fit and a tap handler; window 0 is the large
        // background and gets no handler.
        for (int i = 1; i < 10; i++) {
            AVVideoView userAvVideoView = mAcRootView.getViewByIndex(i);
            userAvVideoView.setMirror(true);
            userAvVideoView.setSameDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
            final int index= i;
            GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
               @Override
               public boolean onSingleTapConfirmed(MotionEvent e) {
                   // On a tap, the cover tagged with the tapped uid is reused for the old
                   // background user: it gets their name, their avatar and their tag, and the
                   // avatar is hidden if that user has video.
                   String curBgId = mAcRootView.getViewByIndex(0).getIdentifier();
                   final String curIndexId = mAcRootView.getViewByIndex(index).getIdentifier();
                   final View changeView = flAvView.findViewWithTag(curIndexId);
                   if(changeView != null) {
                       TextView textView = changeView.findViewById(R.id.tv_des);
                       ImageView imageView = changeView.findViewById(R.id.img_user);
                       VideoUserInfo videoUserInfo = mVideoIndexMap.get(0);
                       textView.setText(videoUserInfo.getuName());
                       GlideApp.with(AppController.getInstance())
                               .asBitmap()
                               .centerCrop()
                               .placeholder(R.drawable.user_default_rec)
                               .error(R.drawable.user_default_rec)
                               .load(videoUserInfo.getIconUrl())
                               .into(imageView);
                       // 更新视图后小窗布局里的id
                       imageView.setVisibility(mHasVideoUserList.contains(curBgId)? View.GONE : View.VISIBLE);
                       changeView.setTag(curBgId);
                   }

                   // A user with live video is swapped in at once; otherwise their avatar is
                   // loaded as window 0's background first, and the swap runs in onResourceReady
                   // once the bitmap is ready.
                   if(mHasVideoUserList.contains(curIndexId)){
                       mAcRootView.swapVideoView(0,index);
                   }else {
                       VideoUserInfo videoUserInfo = mVideoIndexMap.get(index);
                       GlideApp.with(AppController.getInstance())
                               .asBitmap()
                               .centerCrop()
                               .placeholder(R.drawable.user_default_rec)
                               .error(R.drawable.user_default_rec)
                               .load(videoUserInfo.getIconUrl())
                               .into(new SimpleTarget<Bitmap>() {
                                   @Override
                                   public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                       mAcRootView.getViewByIndex(0).setBackground(resource);
                                       mAcRootView.swapVideoView(0,index);
                                   }
                               });
                   }

                   // mVideoIndexMap mirrors the swap, so requestViewList re-binds both users to
                   // their new slots. backGroundId is the tapped user even while the swap waits
                   // for the avatar.
                   VideoUserInfo curIndexInfo = mVideoIndexMap.get(index);
                   VideoUserInfo curBgInfo = mVideoIndexMap.get(0);
                   mVideoIndexMap.put(0,curIndexInfo);
                   mVideoIndexMap.put(index,curBgInfo);
                   backGroundId = curIndexId;
                   // The name label above the large window follows the tapped user.
                   tvName.setText(curIndexInfo.getuName());
                   Logger.t(TAG).d("backGroundId:"+backGroundId);
                   Logger.t(TAG).d("切换视频2》"+index);
                   return super.onSingleTapConfirmed(e);
               }
           };
           userAvVideoView.setGestureListener(onGestureListener);
        }
    }

    /**
     * 有视频流
     *
     */
    @Override
    public void actionHasOpenCamera(List<String> identifiers) {
        // A null list means no change and leaves every view as it is.
        if(identifiers == null){
            return;
        }
        // The customer id always joins the render list here, whether or not it is in identifiers.
        if(!mRenderUserList.contains(mPresenter.getRecord().getDoctorId())){
            mRenderUserList.add(mPresenter.getRecord().getDoctorId());
        }
        for(String id : identifiers){
            if(!mRenderUserList.contains(id)){
                mRenderUserList.add(id);
                // A background user who starts rendering loses the avatar background of window 0,
                // so their video shows.
                if(TextUtils.equals(backGroundId,id)){
                    mAcRootView.getViewByIndex(0).setBackground(R.color.transparent);
                }
            }
            // Both lists are de-duplicated before requestViewList binds them to windows.
            if(!mHasVideoUserList.contains(id)){
                mHasVideoUserList.add(id);
            }
        }
        //刷新视频
        requestViewList(mRenderUserList, 1);
        Logger.t(TAG).d("updateList>>>"+mRenderUserList.toString());

        // After binding, the index-0 entry or the background user updates the name label; every
        // other entry gets a cover over its small window, and addSmallDescription skips uids that
        // already have one.
        for(Map.Entry<Integer, VideoUserInfo> entry : mVideoIndexMap.entrySet()){
            int index = entry.getKey();
            VideoUserInfo videoUserInfo = entry.getValue();
            String id = videoUserInfo.getUid();
            if(TextUtils.equals(backGroundId,id)|| index == 0 ){
                tvName.setText(videoUserInfo.getuName());
            }else {
                SharePreUtils.getUId(mAct);
                AVVideoView userAvVideoView = ILiveRoomManager.getInstance().getRoomView().getViewByIndex(index);
                addSmallDescription(userAvVideoView.getPosLeft(),userAvVideoView.getPosWidth(),userAvVideoView.getPosHeight(),videoUserInfo.getuName(),videoUserInfo.getIconUrl(),id);
            }
        }

        // Only identifiers in this call count: if the background user is absent, window 0 shows
        // the avatar of its index-0 user; otherwise its background is cleared.
        if(!identifiers.contains(backGroundId)){
            VideoUserInfo videoUserInfo = mVideoIndexMap.get(0);
            if(videoUserInfo != null){
                String iconUrl = videoUserInfo.getIconUrl();
                GlideApp.with(AppController.getInstance())
                        .asBitmap()
                        .load(iconUrl)
                        .into(new SimpleTarget<Bitmap>() {
                           @Override
                           public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                               mAcRootView.getViewByIndex(0).setBackground(resource);
                           }
                       });
            }
        }else {
            mAcRootView.getViewByIndex(0).setBackground(null);
        }
    }

    /**
     * 无视频流
     */
    @Override
    public void actionHasNoCamera(List<String> identifiers) {
        // With the root view gone, the method returns before touching anything.
        if(mAcRootView == null){
            return;
        }
        // Each id leaves both lists; the background user's window gets their avatar as background,
        // and any other user's cover shows their avatar from the member map.
        for(final String id : identifiers){
            if(mRenderUserList.contains(id)){
                mRenderUserList.remove(id);
            }
            if(mHasVideoUserList.contains(id)){
                mHasVideoUserList.remove(id);
            }
            if(TextUtils.equals(backGroundId,id)){
                String iconUrl = "";
                // The icon stays an empty string when no mapped user matches backGroundId.
                for(VideoUserInfo info : mVideoIndexMap.values()){
                    if(TextUtils.equals(backGroundId,info.getUid())){
                        iconUrl = info.getIconUrl();
                    }
                }
                GlideApp.with(AppController.getInstance())
                        .asBitmap()
                        .load(iconUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The window for this id is looked up only when the bitmap
                                // arrives, not when the load starts.
                                AVVideoView avVideoView = mAcRootView.getUserAvVideoView(id,1);
                                avVideoView.setBackground(resource);
                            }
                        });
            }else {
                View changeView = flAvView.findViewWithTag(id);
                if(changeView != null) {
                    ImageView imageView = changeView.findViewById(R.id.img_user);
                    VideoUserInfo videoUserInfo = mPresenter.getRecord().getMembers().get(id);
                    GlideApp.with(AppController.getInstance())
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.drawable.user_default_rec)
                            .error(R.drawable.user_default_rec)
                            .load(videoUserInfo == null ? null : videoUserInfo.getIconUrl())
                            .into(imageView);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void refreshText(String sender, String text) {
    }

    @Override
    public void refreshTime(String time, boolean isRed) {
        // The time text is red when isRed is true and white otherwise.
        if(tvTime != null){
            tvTime.setTextColor(ContextCompat.getColor(mAct,isRed?R.color.red_e0:R.color.white));
            tvTime.setText(time);
        }
    }

    /**
     * Returns at once on an empty list. Otherwise it moves backGroundId to the front of the
     * caller's list, rebinds every uid already in mVideoIndexMap, gives each unmapped uid the
     * first free index from 0 to 12, then requests streams and renders every user in
     * mRenderUserList. With an empty map, the list [doc, A] and background doc, doc gets index 0
     * and A gets index 1.
     */
    public void requestViewList(List<String> curRtcAVList, int videoSrcType) {
        if(curRtcAVList.size() == 0){
            return;
        }
        // The only caller here passes mRenderUserList itself, so these arrays are sized for the
        // loop that fills them from mRenderUserList.
        AVView[] views = new AVView[curRtcAVList.size()];
        String[] ids = new String[curRtcAVList.size()];
        final List<String> otherIds ;
        if(curRtcAVList.contains(backGroundId)){
            curRtcAVList.remove(backGroundId);
            curRtcAVList.add(0,backGroundId);
        }
        otherIds = new ArrayList<>(curRtcAVList);
        for(Map.Entry<Integer, VideoUserInfo> entry : mVideoIndexMap.entrySet()){
            int index = entry.getKey();
            VideoUserInfo videoUserInfo = entry.getValue();
            String id = videoUserInfo.getUid();
            if(otherIds.contains(id)){
                otherIds.remove(id);
            }

            Logger.t(TAG).d("index>>>"+index+"| id>>>>"+id);
            mAcRootView.bindIdAndView(index,1,id,true);
        }
        Logger.t(TAG).d("otherIds>>>"+curRtcAVList.toString());
        for(String id : otherIds){
            for(int i=0;i<13;i++){
                if(!mVideoIndexMap.containsKey(i)){
                    VideoUserInfo info = mPresenter.getRecord().getMembers().get(id);
                    int index = i;
                    if(index == 2){
                        index = 4;
                    }
                    Logger.t(TAG).d("不包含开始绑定>>>>"+index+"|id>>"+id+"|"+info);
                    mAcRootView.bindIdAndView(i,1,id,true);
                    // A member missing from the record still gets a map entry holding only its
                    // uid, so the index stays taken.
                    if(info == null){
                        info = new VideoUserInfo();
                        info.setUid(id);
                    }
                    mVideoIndexMap.put(i,info);
                    break;
                }
            }
        }

        // Each stream request uses the caller's source type and view size type 1.
        for (int i = 0; i < mRenderUserList.size(); i++) {
            AVView view = new AVView();
            view.videoSrcType = videoSrcType;
            view.viewSizeType = 1;
            ids[i] = mRenderUserList.get(i);
            views[i] = view;
        }

        Logger.t(TAG).d("requestViewList执行了");
        ILiveRoomManager.getInstance().getAvRoom().requestViewList(ids, views, curRtcAVList.size(), new AVRoomMulti.RequestViewListCompleteCallback() {
            @Override
            public void OnComplete(String[] strings, final AVView[] avViews, int i, int i1, String s) {
                // The returned ids are joined only for logging.
                int size = strings.length;
                String render = "";
                for (int k = 0; k < size; k++) {
                    render += (strings[k] + " | ");
                }
                Logger.t(TAG).d("渲染视频ids："+render);
                Logger.t(TAG).d("requestViewListCallBack:"+render+"i:"+i+" | i1:"+i1+" | s:"+s);

                // Rendering starts only in the completion callback, after the SDK has answered the
                // view request.
                for(int k = 0; k < mRenderUserList.size(); k++){
                    boolean result = mAcRootView.renderVideoView(true, mRenderUserList.get(k), 1,
                            false);
                    Logger.t(TAG).d("渲染视频成功："+result+" | id:"+ mRenderUserList.get(k)+"\r\n");
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back leaves the room through the presenter instead of finishing directly; the exit
        // callbacks close the screen.
        mPresenter.exitRoom();
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onCameraAudioPermReason(PermissionRequest request) {
        Logger.t(TAG).d("说明");
        // Allow continues the pending request, and refuse cancels it, which leads to
        // onCameraAudioPermDenied.
        new CommonDialog(mAct).setTitle("请求权限说明")
                .setMessage("需要使用您的相机和录音权限才能完成此功能！")
                .setConfirmButton("允许", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        request.proceed();
                    }
                }).setCancelButton("拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request.cancel();
            }
        }).build().show();
    }

    /**
     * 拒绝
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onCameraAudioPermDenied() {
        Logger.t(TAG).d("拒绝获取权限");
        ToastUtils.showShort("没有获得相应的权限，无法为您进一步提供服务");
    }

    /**
     * 不再询问
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onCameraAudioPermNeverAsk() {
        Logger.t(TAG).d("点击了不要再次询问获取权限");
        ToastUtils.showShort(getString(R.string.per_camera_never_ask));
    }

    /**
     * 同意了
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onCameraAudioPermGranted() {
        Logger.t(TAG).d("允许获取权限");
        // Even with both permissions granted, login happens only if the camera is usable and voice
        // recording is permitted; otherwise a non-dismissable notice is shown.
        if(CommonUtils.cameraIsCanUse() && CommonUtils.isVoicePermission()){
            mPresenter.loginILive();
        }else {
            if(commonDialog == null){
                commonDialog = new CommonDialog(mAct).setDismissable(false).setMessage(mAct.getString(R.string.tips_not_camera)).setCallback(new CommonDialog.DialogButtonListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {

                    }
                }).build();
            }
            // The same dialog instance is shown again on each failed check.
            commonDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        VideoCallActPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Puts back the title saved in initView; showMessage posts it 3000 ms after the latest typing
     * notice.
     */
    private Runnable resetTitle = new Runnable() {
        @Override
        public void run() {
            title.setText(titleStr);
        }
    };

    /**
     * 显示预览图
     *
     * @param path
     */
    private void showImagePreview(String path) {
        if (path == null) {
            return;
        }
    }
}
