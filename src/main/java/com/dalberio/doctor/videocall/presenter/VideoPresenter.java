/*
 * Runs one video consultation: it sets up the live-room SDK, logs the user into the IM service,
 * creates or joins a numbered room, and exchanges chat in that room's group conversation. The
 * usual order is initILive, then loginILive, which leads to joinRoom; a host uses createRoom
 * instead. Each of those success callbacks stores `conversation`, and nearly every messaging
 * method needs it, returning silently or failing while it is null. Incoming messages reach
 * update() through the MessageEvent and RefreshEvent observables from start() until stop().
 * getVideoTime fetches the remaining seconds, and startTime counts them down once a second on a
 * Timer that posts to the Handler.
 */
package com.dalberio.doctor.videocall.presenter;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.constant.TxConstant;
import com.dalberio.doctor.event.MessageEvent;
import com.dalberio.doctor.event.RefreshEvent;
import com.dalberio.doctor.model.chat.CustomMessage;
import com.dalberio.doctor.model.chat.ImageMessage;
import com.dalberio.doctor.model.chat.TextMessage;
import com.dalberio.doctor.ui.chat.contract.ChatView;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.SharePreUtils;
import com.dalberio.doctor.utils.ToastUtils;
import com.dalberio.doctor.videocall.base.VideoCallBasePresenter;
import com.dalberio.doctor.videocall.model.VideoCallRecord;
import com.dalberio.doctor.videocall.view.VideoCallAct;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.core.ILiveRoomConfig;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The room options register this presenter as the listener for member camera changes
 * (onEndpointsUpdateInfo), view requests (onComplete) and disconnects (onRoomDisconnect). As a
 * java.util.Observer it receives chat events in update().
 */
public class VideoPresenter extends VideoCallBasePresenter<VideoCallAct,VideoCallRecord> implements ILiveMemStatusLisenter, ILiveRoomOption.onRequestViewListener, ILiveRoomOption.onRoomDisconnectListener, Observer{
    /**
     * Allows only one history fetch in flight. getMessage sets it before the asynchronous call,
     * and both of that call's callbacks clear it.
     */
    private boolean isGetingMessage = false;// 是否在获取消息
    private static final String TAG = "VideoPresenter";
    /**
     * Page size passed to conversation.getMessage, so each history load returns at most 20
     * messages.
     */
    private final int LAST_MESSAGE_NUM = 20;
    /**
     * Cached in initILive. start, update, getMessage and the send methods dereference it, so
     * initILive must run before any of them.
     */
    private ChatView view;

    /**
     * Group conversation keyed by the room id. It is assigned only in the createRoom and joinRoom
     * success callbacks, so null means the room has not been entered yet.
     */
    private TIMConversation conversation;
    private int minute = 20, second = 0;
    private boolean isHost;
    private boolean hasEnd = false;
    /**
     * Set only by startTime and cleared by stop.
     */
    private Timer timer;
    /**
     * A non-null task means a countdown is running; startTime checks this and ignores further
     * calls while it is set.
     */
    private TimerTask timerTask;
    /**
     * Decremented by 1000 on each tick and allowed to go below zero, which the handler shows as
     * overtime.
     */
    private long time = 0;//剩余时间(毫秒)


    /**
     * video初始化视频房间
     */
    public void initILive(){
        // Captures the view now so that later asynchronous callbacks can reach it.
        view = getView();
        ILiveRoomConfig config = new ILiveRoomConfig();
        // The SDK is initialised with a default config before any create, join or quit call is
        // made.
        ILiveRoomManager.getInstance().init(config);

        // Deletes the IM group whose id is the room id before the room is entered. The outcome is
        // only logged, so a failure here does not block login or joining.
        TIMGroupManager.getInstance().deleteGroup( mRecord.getRoomId(),new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.t(TAG).d("解散失败>>> code >" + code + "|s >" + desc);
            }

            @Override
            public void onSuccess() {
                Logger.t(TAG).d("解散成功>>> groupId >" + mRecord.getRoomId());
            }
        });

    }

    /**
     * video登陆腾讯身份
     */
    public void loginILive(){

        // The record's uid is the IM identity, and the signature comes from shared preferences.
        final String identifier = mRecord.getUid();
        String userSig = SharePreUtils.getUserSign(mActivity);
        // If this uid is already logged in, the login step is skipped. If login fails, joinRoom is
        // never called and the activity is told the join failed.
        if (TextUtils.equals(identifier, TIMManager.getInstance().getLoginUser())) {
            Logger.t(TAG).d("txIm 已登陆");
            joinRoom();
        }else {
            //登陆腾讯云服务
            TXHelper.txLogin(identifier,userSig ,new TXHelper.TXLoginFinishListener() {
                @Override
                public void onSuccess(Object data) {
                    Logger.t(TAG).d("txIm 登陆成功");
                    joinRoom();
                }

                @Override
                public void onDefeat(int code, String desc) {
                    Logger.t(TAG).d("txIm 登陆失败:" + desc);
                    if (mActivity != null){
                        mActivity.joinRoomFail(code);
                    }
                }
            });
        }
    }




    /**
     * 创建房间
     */
    public void createRoom(){
        // If either the room id or the doctor id is empty, nothing happens and the activity gets
        // no callback at all.
        if (!TextUtils.isEmpty(mRecord.getRoomId()) && !TextUtils.isEmpty(mRecord.getDoctorId())){

            //创建房间
            final ILiveRoomOption option = new ILiveRoomOption(mRecord.getDoctorId()).roomDisconnectListener(this)//自己退出房间|异常下线房间监听
                    .videoMode(0)//视频模式
                    .controlRole(TxConstant.HOST_ROLE)//角色设置
                    .setRequestViewLisenter(this)//渲染接口监听
                    .setRoomMemberStatusLisenter(this)//成员变化监听器
                    .videoRecvMode(1);//视频接收模式
            // Integer.valueOf parses the room id string, so a non-numeric id throws
            // NumberFormatException here, before the SDK runs or any callback fires.
            ILiveRoomManager.getInstance().createRoom(Integer.valueOf(mRecord.getRoomId()), option, new ILiveCallBack()
            {//执行异步任务,登录SDK房间
                @Override
                public void onSuccess(Object data)
                {
                    Logger.t(TAG).d("ILVB-SXB|startEnterRoom->create room sucess");
                    // The conversation is opened on the same room id used as the group id;
                    // String.valueOf on a String gives the same text.
                    conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf( mRecord.getRoomId()));
                    if (mActivity != null){
                        // The conversation is assigned before the activity is notified, so code
                        // run from createRoomSuc sees it as non-null.
                        mActivity.createRoomSuc();
                    }
                }

                @Override
                public void onError(String module, final int errCode, final String errMsg)
                {
                    Logger.t(TAG).d("ILVB-SXB|createRoom->create room failed:" + module + "|" + errCode + "|" + errMsg);
                    if (mActivity != null){
                        mActivity.createRoomFail(errCode);
                    }
                }
            });
        }
    }

    /**
     * 加入房间
     */
    public void joinRoom(){

        // Joins with camera and mic off and in the video-member role; up2MemberVideo turns both on
        // after the join succeeds.
        ILiveRoomOption option = new ILiveRoomOption(mRecord.getDoctorId())
                .autoCamera(false)//不自动开启摄像头
                .roomDisconnectListener(this)//自己退出房间|异常下线房间监听
                .videoMode(0)//视频模式
                .controlRole(TxConstant.VIDEO_MEMBER_ROLE)//角色设置
                .setRequestViewLisenter(this)//渲染接口监听
                .setRoomMemberStatusLisenter(this)//成员变化监听器
                .videoRecvMode(1)//视频接收模式
                .autoMic(false);
        // The room id is parsed with Integer.valueOf in the same way as in createRoom.
        ILiveRoomManager.getInstance().joinRoom(Integer.valueOf(getRecord().getRoomId()), option, new ILiveCallBack() {//执行异步任务,加入房间

            @Override
            public void onSuccess(Object data) {
                Logger.t(TAG).d("ILVB-Suixinbo|startEnterRoom->join room sucess");
                // Set before joinRoomSuc so that the activity's follow-up calls find an open
                // conversation.
                conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, mRecord.getRoomId());
                if (mActivity != null){
                    mActivity.joinRoomSuc();
                }
                //升级为VideoMember并开启摄像头和麦克风
                up2MemberVideo(new ILiveCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                    }
                });
            }

            @Override
            public void onError(String module, final int errCode, String errMsg) {
                Logger.t(TAG).d("ILVB-Suixinbo|startEnterRoom->join room failed:" + mRecord.getRoomId() + "|" + errCode + "|" + errMsg);
                if (mActivity != null){
                    mActivity.joinRoomFail(errCode);
                }
            }
        });
    }


    /**
     *视频解散房间
     */
    public void videoDissolveRoom(){
        // Only a record whose room mode is 3 is dissolved; for any other mode the call does
        // nothing and the activity gets no callback.
        if (mRecord.getModeOfRoom() == 3){
            Map<String,Object> params = ApiConstant.getCommonParam();
            params.put("bookId",mRecord.getBookId());
            params.put("roomId",mRecord.getRoomId());
            // The server is asked to dissolve first. Only after it succeeds is the SDK room quit,
            // so a server or network error leaves the user in the room and reports
            // exitRoomFail(0).
            HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
                @Override
                public void onSuccess(String data) {
                    ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            Logger.t(TAG).d("ILVB-SXB|quitRoom->success");
                            // The success toast is shown only while the activity is still
                            // attached.
                            if (mActivity != null){
                                mActivity.exitRoomSuc();
                                ToastUtils.showShort("解散房间成功");
                            }

                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            Logger.t(TAG).d("ILVB-SXB|quitRoom->failed:" + module + "|" + errCode + "|" + errMsg);
                            if (mActivity != null){
                                mActivity.exitRoomFail(errCode);
                            }
                        }
                    });
                }

                @Override
                public void onError(String errCode, String msg) {
                    // Shows the server's message and then reports failure with code 0.
                    ToastUtils.showShort(msg);
                    mActivity.exitRoomFail(0);
                }

                @Override
                public void onNetError(Exception e) {
                    // A network exception is reported with code 0 and no toast.
                    mActivity.exitRoomFail(0);
                }
            },ApiConstant.APP_MEDICAL_VIDEO_VIDEO_DIESSOLVE_ROOM,params,getView(),true,false);
        }
    }

    /**
     * 退出房间
     */
    public void exitRoom(){

        // The room is quit whether or not command 102 is delivered. Before the room is joined
        // there is nothing to send or quit, so the screen just closes.
        if (conversation == null && mActivity != null){
            mActivity.exitRoomFail(0);
            return;
        }
        sendGroupCmdMsg(TxConstant.MEMBER_QUITE,"", new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {

                // A failed send is logged, and quitting still goes ahead.
                Logger.d("sendGroupCmdMsg fail >> i" + i + "| s" + s);
                ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Logger.t(TAG).d("ILVB-SXB|quitRoom->success");
                        if (mActivity != null){
                            mActivity.exitRoomSuc();
                            ToastUtils.showShort("退出成功");
                        }
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Logger.t(TAG).d("ILVB-SXB|quitRoom->failed:" + module + "|" + errCode + "|" + errMsg);
                        if (mActivity != null){
                            mActivity.exitRoomFail(errCode);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

                // Same quitRoom handling as in the error path above.
                Logger.d("sendGroupCmdMsg >> suc");
                ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Logger.t(TAG).d("ILVB-SXB|quitRoom->success");
                        if (mActivity != null){
                            mActivity.exitRoomSuc();
                            ToastUtils.showShort("退出成功");
                        }
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Logger.t(TAG).d("ILVB-SXB|quitRoom->failed:" + module + "|" + errCode + "|" + errMsg);
                        if (mActivity != null){
                            mActivity.exitRoomFail(errCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * 普通成员升级到VideoMember角色并打开摄像头和麦克风
     */
    public void up2MemberVideo(final ILiveCallBack<Integer> callback){
        // Switches the role to video member. The anonymous callback holds cameraResult, so the
        // camera call's return value can be handed back to the caller.
        ILiveRoomManager.getInstance().changeRole(TxConstant.VIDEO_MEMBER_ROLE, new ILiveCallBack() {
            int cameraResult = 0;
            @Override
            public void onSuccess(Object data) {
                Logger.t(TAG).d("upToVideoMember->success");
                // The value returned by enableCamera for the current camera id becomes the Integer
                // passed to callback.onSuccess.
                cameraResult = ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getCurCameraId(), true);
                ILiveRoomManager.getInstance().enableMic(true);
                callback.onSuccess(cameraResult);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.t(TAG).d("upToVideoMember errCode》》》" + errCode + "| msg>>" + errMsg);
                // Even when the role change fails, the camera and mic are still enabled. The
                // camera result is discarded, and the SDK's error is forwarded unchanged.
                ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getCurCameraId(), true);
                ILiveRoomManager.getInstance().enableMic(true);
                callback.onError(module,errCode,errMsg);
            }
        });
    }

    /**
     * 发送群组消息
     *
     * @param txt 消息内容
     */
    public void sendGroupText(final String txt) {
        // Does nothing before a room is entered; a failure after sending is only logged.
        if (conversation != null) {
            TextMessage message = new TextMessage(txt);
            conversation.sendMessage(message.getMessage(), new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s)
                {
                    Logger.t(TAG).d("sendGroupText fail errCode:" + i + "| errMsg :" + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage)
                {
                    Logger.t(TAG).d("sendGroupText success");
                    // The local echo, labelled "我", appears only after the server acknowledges the
                    // send. mActivity is used here without a null check.
                    mActivity.refreshText("我",txt);
                }
            });
        }
    }

    public void sendGroupCmdMsg(int cmd,String param){
        // Passing null makes the overload below substitute a callback that only logs.
        sendGroupCmdMsg(cmd,param,null);
    }


    /**
     * 发送群组命令消息
     *
     * @param cmd 消息命令
     */
    public void sendGroupCmdMsg(int cmd,String param,TIMValueCallBack<TIMMessage> callBack){
        if (conversation != null){
            CustomMessage message = new CustomMessage(param,cmd);
            // The caller's callback is used when given; otherwise a logging-only default is used.
            // Either way, nothing is sent while conversation is null.
            conversation.sendMessage(message.getMessage(), callBack == null ? new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    Logger.d("sendGroupCmdMsg fail >> i" + i + "| s" + s);
                }

                @Override
                public void onSuccess(TIMMessage message) {
                    Logger.d("sendGroupCmdMsg suc >>" );

                }
            } : callBack);
        }

    }

    /**
     * 发送图片消息
     */
    public void sendImageMsg(String path, boolean isOrigin){
        // Returns silently when no room has been entered.
        if (conversation == null){
            return;
        }

        // isOrigin is passed to ImageMessage along with the local file path. The outcome is only
        // logged.
        final ImageMessage message = new ImageMessage(path,isOrigin);
        conversation.sendMessage(message.getMessage(),new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                Logger.t(TAG).d("sendGroupText fail errCode:" + i + "| errMsg :" + s);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                Logger.t(TAG).d("sendGroupText success");
            }
        });
    }



    /**
     * 生命周期
     */
    @Override
    public void onDestroy() {
        // The room is quit with no callback and without waiting for the result; super.onDestroy
        // then runs immediately.
        ILiveRoomManager.getInstance().quitRoom(null);
        super.onDestroy();
    }

    /**
     * 房间断开回调
     */
    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
    }


    /********************************  im ******************************/

    /**
     * 绑定聊天界面
     */

    public void start(){
        // Observers are registered before the draft is read. The draft and the latest page are
        // shown once conversation exists (joinRoomSuc calls this again).
        MessageEvent.getInstance().addObserver(this);
        // Both observables feed update(): MessageEvent carries single messages and RefreshEvent
        // triggers a full reload.
        RefreshEvent.getInstance().addObserver(this);
        // 读取草稿
        if (conversation != null){
            // Passing null loads the newest page of history.
            getMessage(null);
            if (conversation.hasDraft()) {
                view.showDraft(conversation.getDraft());
            }
        }
    }


    /**
     * 聊天界面解绑
     */
    public void stop(){
        // Unregistering stops update() from touching the view after the chat screen is unbound.
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        // Cancelling the Timer stops further ticks from being posted to the handler.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        // Clearing the task lets a later startTime call begin a new countdown.
        if (timerTask != null){
            timerTask = null;
        }
        // Both fields are set to -1 on unbind.
        minute = -1;
        second = -1;
    }



    /**
     * Returns null until createRoom or joinRoom has succeeded.
     */
    public TIMConversation getConversation(){return conversation;}
    public void sendMessage(final TIMMessage message){
        // Dereferences conversation directly, so this must only be called after the room has been
        // entered. A failed send goes to the view together with the original message.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>(){//发送消息回调
            @Override
            public void onError(int code, String desc){//发送消息失败
                Logger.t(TAG).d("发送消息失败  | code = " + code + " | desc = " + desc);
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                Logger.t(TAG).d("发送消息成功  | msg = " + msg);
                // Posts a null notification after the server acknowledges the send. In update() a
                // null message skips the system-message scan and passes the peer filter, so
                // view.showMessage(null) runs and the conversation is marked read.
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
        // Runs right after sending, without waiting for the acknowledgement, so the outgoing
        // message is shown at once through update(); its conversation matches this one, so the
        // filter lets it through.
        MessageEvent.getInstance().onNewMessage(message);
    }

    /**
     * 发送在线消息
     *
     * @param message 消息
     */
    public void sendOnlineMessage(final TIMMessage message) {
        // Sent as an online message. Failures are passed to the view with the message; success is
        // only logged.
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                view.onSendMessageFail(i,s,message);
                Logger.t(TAG).d("发送消息失败 code>>" + i + "| s>>" + s);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                Logger.t(TAG).d("发送消息成功");
            }
        });
    }


    /**
     * 新消息回调
     */
    @Override
    public void update(Observable observable, Object o) {
        // 消息刷新
        if (observable instanceof MessageEvent) {
            // 获取到刷新消息

            TIMMessage message = (TIMMessage) o;

            // Scans every element for a group-system element. A delete-group notice for this
            // room's id leaves the room and stops further handling of the message.
            if (message != null){
                for (int i = 0;i < message.getElementCount();i++){
                    if (message.getElement(i).getType() == TIMElemType.GroupSystem){
                       TIMElem elem = message.getElement(i);
                        boolean isGroupSystemElem = elem instanceof TIMGroupSystemElem;
                        if (isGroupSystemElem) {
                            Logger.t(TAG).d("群系统消息>>>>>>>>>>>>>>" + ((TIMGroupSystemElem) elem).getSubtype());
                        }
                        if (isGroupSystemElem) {
                            TIMGroupSystemElem groupSystemElem = (TIMGroupSystemElem)elem;
                            if (groupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE){
                                // Dissolution notices for other group ids are ignored, and
                                // scanning continues.
                                if (groupSystemElem.getGroupId().equals(mRecord.getRoomId())){
                                    Logger.t(TAG).d("群解散>>>>>>>>>>>>>>");
                                    exitRoom();
                                    return;
                                }
                            }
                        }
                    }
                }
            }


            // Drops the event if no room has been entered, or if a non-null message belongs to a
            // different peer or a different conversation type. A null message is not filtered out.
            if (conversation == null
                    || (message != null &&
                    !(message.getConversation().getPeer().equals(conversation.getPeer()) && message.getConversation().getType() == conversation.getType())) ){
                return;
            }

            // The message is shown first, and then the whole conversation is marked read.
            view.showMessage(message);
            readMessages();

        } else if (observable instanceof RefreshEvent) {// 刷新消息
            // A RefreshEvent clears the list and reloads the newest page. The reload is skipped if
            // a fetch is already in flight.
            view.clearAllMessage();
            getMessage(null);
        }
    }



    /**
     * 获取消息
     */
    public void getMessage(@Nullable TIMMessage message) {
        // 正在获取消息
        if (isGetingMessage) {
            return;
        }

        if (conversation == null) {
            return;
        }

        // Set before the asynchronous request; a second call that arrives before the callback
        // fires returns without fetching.
        isGetingMessage = true;
        //获取此会话的消息
        conversation.getMessage(LAST_MESSAGE_NUM, //一次获取消息的数量
                message,//获取此消息的上一条，传null表示获取最新的消息。
                new TIMValueCallBack<List<TIMMessage>>() {//回调接口

                    @Override
                    public void onError(int code, String desc) {//获取消息失败
                        isGetingMessage = false;
                        Log.e(TAG, "get message error" + desc);
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> msgs) {
                        isGetingMessage = false;
                        // The list is handed to the view in the order the SDK returns it.
                        view.showMessage(msgs);
                    }

                });
    }

    /**
     * 标记所有消息为已读
     */
    public void readMessages(){
        // Does nothing before a room is entered.
        if (conversation != null){
            //将该会话下所有消息标记为已读
            conversation.setReadMessage();
        }

    }



    /**
     * 保存草稿
     */
    public void saveDraft(TIMMessage msg){
        if (conversation == null){
            return;
        }

        // 清除旧草稿
        conversation.setDraft(null);
        if (msg == null || msg.getElementCount() <= 0){
            return;
        }

        // Every element of the message is copied into a new draft, and the draft replaces the old
        // one.
        TIMMessageDraft draft = new TIMMessageDraft();
        for (int i = 0; i < msg.getElementCount(); ++i){
            draft.addElem(msg.getElement(i));
        }
        // 设置新草稿
        conversation.setDraft(draft);
    }





    /**
     * 请求画面完成回调
     */
    @Override
    public void onComplete(String[] identifierList, AVView[] viewList, int count, int result, String errMsg) {
        // Only logs the identifiers whose views were requested; the result and count are not
        // checked.
        Logger.t(TAG).d("identifierList>>>" + Arrays.toString(identifierList));
    }


    @Override
    public boolean onEndpointsUpdateInfo(int eventId, String[] updateList) {
        // Returns false once the activity is gone, so no view is touched after release.
        if (mActivity == null){//检查是否异步操作完成后,已释放Activity
            return false;
        }
        List<String>  idList = null;
        String idStr = "";
        // Only events 3 and 4 are handled; any other id falls through and returns true without
        // action.
        switch (eventId) {
            case 3://有数据事件：有摄像头视频事件
                idList = new ArrayList<String>();
                for (String id : updateList) {
                    // Builds a log string, for example ids "a" and "b" give "a | b | ".
                    idStr += id + " | ";
                    idList.add(id);
                }
                Logger.t(TAG).d("连麦用户ID:" + idStr);
                // The full list of ids for this event is passed to the view.
                getView().actionHasOpenCamera(idList);
                break;
            case 4://用户事件：无摄像头视频事件
                Logger.t(TAG).d("用户事件：无摄像头视频事件");
                idList = new ArrayList<String>();
                for (String id : updateList) {
                    idList.add(id);

                    // Only when isHost is set and the id is this user's own tx id are the camera
                    // and mic turned back on.
                    if (isHost){
                        if (id.equals(SharePreUtils.getTxId(mActivity))){
                            ILiveRoomManager.getInstance().enableCamera( ILiveRoomManager.getInstance().getCurCameraId(),true);
                            ILiveRoomManager.getInstance().enableMic( true);
                            Logger.t(TAG).d("发现主播自己无摄像头事件：");

                        }
                    }


                }
                // Every id in the update, including this user's own, is passed to the view.
                getView().actionHasNoCamera(idList);

                Logger.t(TAG).d("无摄像头事件>>>" + Arrays.toString(updateList));
                break;

        }
        return true;
    }

    /**
     * @param time 剩余时间,以毫秒为单位
     */
    public void startTime(long time){

        // A call while a countdown is already running is ignored, even if it carries a different
        // time.
        if (timerTask == null){
            this.time = time;
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    //每秒发送一次消息刷新时间
                    Message message = new Message();
                    // The message carries only what = 0; the handler ignores it and just ticks.
                    message.what = 0;
                    handler.sendMessage(message);
                }
            };


            //开始任务
            timer = new Timer();
            // Zero delay and a 1000 ms period, so the first tick fires immediately. The Timer
            // thread posts to the handler so that view updates run on the handler's thread rather
            // than the Timer's.
            timer.schedule(timerTask,0,1000);
        }
    }

    /**
     * Created with no Looper argument, so it runs on the thread that constructed the presenter.
     * For example, starting from time 2000: tick 1 shows "剩余 " with 1000 and false, tick 2 shows 0
     * and false, and tick 3 moves to -1000 and shows "剩余 -" with 1000 and true.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (time <= 0){
                time -= 1000;
                // The absolute value goes to the formatter and the minus sign is added in the
                // text; true tells the activity that time has run out.
                String timeTemp = CommonUtils.formatTime(Math.abs(time));
                mActivity.refreshTime("剩余 -" + timeTemp,true);
            }else {
                time -= 1000;
                String timeTemp = CommonUtils.formatTime(Math.abs(time));
                mActivity.refreshTime("剩余 " + timeTemp,false);
            }



        }
    };



    /**
     * 获取视频剩余时间
     */
    public void getVideoTime(String keyName) {
        // The server looks up the remaining time by keyName on top of the common parameters.
        Map<String,Object> params = ApiConstant.getCommonParam();
        params.put("keyName",keyName);
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // The server's value is in seconds and is turned into milliseconds; for
                    // example, 1200 becomes 1,200,000 ms. A missing key or bad JSON is only
                    // printed, and no countdown starts.
                    long time = object.getLong("videoTimeRemaining");
                    startTime(time * 1000);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Server and network errors are ignored, so no countdown starts and the view shows
            // nothing.
            @Override
            public void onError(String errCode, String msg) {

            }

            @Override
            public void onNetError(Exception e) {

            }
        },ApiConstant.APP_ONLINEVIDEO_GET_VIDEO_TIMEREMAINING,params,getView(),true,false);
    }
}
