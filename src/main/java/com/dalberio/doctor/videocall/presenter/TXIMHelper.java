/*
 * Bridges the shared TXMessageEvent observable and one video-call screen. The constructor
 * subscribes, update dispatches each MsgInfo by msgType (0 text, 1 custom command, 2 other SDK
 * message), and onDestroy unsubscribes and quits the room. Incoming group messages are dropped
 * unless their destination matches the presenter record's room id, so the presenter and its record
 * are needed while subscribed. Text goes to the view through refreshText, group-delete system
 * elements make the presenter exit the room, and the send methods build text or JSON command
 * messages for the current room.
 */
package com.dalberio.doctor.videocall.presenter;

import android.text.TextUtils;

import com.dalberio.doctor.videocall.model.ILVCustomCmd;
import com.dalberio.doctor.videocall.model.ILVText;
import com.dalberio.doctor.videocall.view.viewinface.IVideoCall;
import com.orhanobut.logger.Logger;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMMessage;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.data.msg.ILiveCustomMessage;
import com.tencent.ilivesdk.data.msg.ILiveTextMessage;

import java.io.UnsupportedEncodingException;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * TX ivlive sdk 模块
 */

public class TXIMHelper implements Observer {
    private static final String TAG = "TXIMHelper";

    private VideoPresenter mPresenter;
    private IVideoCall mVideoCall;

    /**
     * Events can arrive as soon as the constructor returns. The singleton keeps this observer, and
     * through it the view and presenter, until onDestroy deregisters it.
     */
    public TXIMHelper(IVideoCall videoCall, VideoPresenter presenter) {
        mVideoCall = videoCall;
        mPresenter = presenter;
        TXMessageEvent.getInstance().addObserver(this);
    }

    private void parseTextMsg(TXMessageEvent.MsgInfo msgInfo) {
        // instanceof is already false for null, so any payload that is not an ILVText is logged
        // and ignored.
        if (msgInfo.data == null || !(msgInfo.data instanceof ILVText)) {
            Logger.t(TAG).d("parseTextMsg->wrong object:" + msgInfo.data);
            return;
        }
        ILVText msg = (ILVText) msgInfo.data;

        // Only group messages are filtered by room; other message types always reach the view. For
        // example, destId "123" with room id 123 passes, while "124" is dropped.
        if (msg.getType() == ILVText.ILVTextType.eGroupMsg) {
            if (!TextUtils.equals(msg.getDestId(), String.valueOf(mPresenter.getRecord().getRoomId()))) {
                Logger.d(TAG, "parseTextMsg->ingore message from: " + msg.getDestId() + "/" + mPresenter.getRecord().getRoomId());
                return;
            }
        }
        // The sender shown is the profile nickname when it is non-empty; otherwise it is the
        // sender id.
        String senderName = msgInfo.senderId;
        if (msgInfo.profile != null) {
            if (!TextUtils.isEmpty(msgInfo.profile.getNickName())) {
                senderName = msgInfo.profile.getNickName();
            }
        }
        if (mVideoCall != null) {
            mVideoCall.refreshText(senderName, msg.getText());
        }
    }

    private void parseCmdMsg(TXMessageEvent.MsgInfo msgInfo) {
        if (msgInfo.data == null || !(msgInfo.data instanceof ILVCustomCmd)) {
            Logger.e(TAG, "parseCmdMsg->wrong object:" + msgInfo.data);
            return;
        }
        ILVCustomCmd msg = (ILVCustomCmd) msgInfo.data;
        if (msg.getType() == ILVText.ILVTextType.eGroupMsg) {
            if (!TextUtils.equals(msg.getDestId(), mPresenter.getRecord().getRoomId())) {
                Logger.d(TAG, "parseCmdMsg->ingore message from: " + msg.getDestId() + "/" + mPresenter.getRecord().getRoomId());
                return;
            }
        }
        String senderId = msgInfo.senderId;
        String senderName = senderId;
        if (msgInfo.profile != null) {
            if (!TextUtils.isEmpty(msgInfo.profile.getNickName())) {
                senderName = msgInfo.profile.getNickName();
            }
        }
        handleCustomMsg(msg.getCmd(), msg.getParam(), msgInfo.senderId, senderName);
    }

    private void parseOtherMsg(TXMessageEvent.MsgInfo msgInfo) {
        if (msgInfo.data == null || !(msgInfo.data instanceof TIMMessage)) {
            Logger.e(TAG, "parseOtherMsg->wrong object:" + msgInfo.data);
            return;
        }
        TIMMessage msg = (TIMMessage) msgInfo.data;
        // Only group conversations with a known peer are checked against the room. Messages
        // without a conversation or peer, and non-group ones, go on to element handling.
        if (msg.getConversation() != null && msg.getConversation().getPeer() != null) {
            if (msg.getConversation().getType() == TIMConversationType.Group) {
                if (!TextUtils.equals(msg.getConversation().getPeer(), String.valueOf(mPresenter.getRecord().getRoomId()))) {
                    return;
                }
            }
        }
        // Each element is handled independently, so one message can trigger several actions.
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i) == null) continue;
            TIMElem elem = msg.getElement(i);
            TIMElemType type = elem.getType();
            Logger.d(TAG, "LiveHelper->otherMsg type:" + type);
            if (type == TIMElemType.GroupSystem) {
                TIMGroupSystemElem e = (TIMGroupSystemElem) elem;
                // A group-deleted system element exits the room only while a view is attached;
                // mVideoCall is null after onDestroy.
                if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == (e.getSubtype()) && mVideoCall != null) {
                    mPresenter.exitRoom();
                }
            } else if (type == TIMElemType.Custom) {
                TIMCustomElem e = (TIMCustomElem) elem;
                try {
                    String msgStr = new String(e.getData(), "UTF-8");
                    if (msgStr.startsWith("__ACTION__")) {
                        // 收消息格式 {"action":"force_exit_room/force_disband_room","data":{"room_num":"12345"}}
                        String jsonDate = msgStr.substring("__ACTION__".length() + 1);
                        JSONTokener jsonTokener = new JSONTokener(jsonDate);
                        // A payload that is not a JSON object throws ClassCastException and
                        // malformed JSON throws JSONException. Both land in the catch below, so
                        // that element is skipped.
                        JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                        String action = jsonObject.optString("action", "");
                        if (action.equals("force_exit_room") || action.equals("force_disband_room")) {
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            String rNum = jsonData.optString("room_num", /*default*/ "");
                            Logger.d(TAG, "parseOtherMsg->action:" + action + ", room_num:" + rNum);
                            // The room number is compared as a string with the SDK's current room
                            // id, not with the presenter's record.
                            String thisNum = String.valueOf(ILiveRoomManager.getInstance().getRoomId());
                            if (rNum.equals(thisNum)) {
                                // 当前房间收到强制退出/解散消息时暂不处理
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Every notification from TXMessageEvent is expected to carry a MsgInfo; any other
        // argument would fail this cast.
        TXMessageEvent.MsgInfo msgInfo = (TXMessageEvent.MsgInfo) arg;
        switch (msgInfo.msgType) {
            case 0:
                parseTextMsg(msgInfo);
                break;
            case 1:
                parseCmdMsg(msgInfo);
                break;
            case 2:
                parseOtherMsg(msgInfo);
                break;
            default:
                break;
        }
    }

    /**
     * 处理自定义消息
     *
     * @param action   动作
     * @param param    参数
     * @param fId      发送者id
     * @param nickName 发送者昵称
     */
    private void handleCustomMsg(int action, String param, String fId, String nickName) {
        Logger.t(TAG).d("handleCustomMsg->action: " + action + "| param = " + param + "| identifier = " + fId + "| nickname = " + nickName);
        if (mVideoCall == null) return;
    }

    /**
     * 发送群消息
     *
     * @param cmd      群组文本消息
     * @param callBack 回调
     */
    public void sendGroupText(String cmd, ILiveCallBack callBack) {
        // Empty text, or text longer than 160 UTF-8 bytes, yields null; then nothing is sent and
        // callBack is never called.
        ILiveMessage msg = buildMsgFromText(cmd, 2);
        if (msg == null) {
            return;
        }
        if (ILiveRoomManager.getInstance() != null) {
            Logger.t(TAG).d("sendGroupText: sender :" + msg.getSender() + "| type ：" + msg.getMsgType() + "| peer ：" + msg.getPeer() + "| text ：" + msg.getTIMElem());
            ILiveRoomManager.getInstance().sendGroupMessage(msg, callBack);
        }


    }

    /**
     * 发送群自定义命令
     *
     * @param cmd      自定义命令
     * @param callBack 回调
     */
    public void sendGroupCmd(ILVCustomCmd cmd, ILiveCallBack callBack) {
        TIMCustomElem elem = new TIMCustomElem();
        // The command is sent as {"userAction":action,"actionParam":param}, converted to bytes
        // with the platform default charset, and marked as message type 5.
        elem.setData(jasonToString(cmd.getCmd(), cmd.getParam()).getBytes());
        elem.setDesc("");
        ILiveCustomMessage msg = new ILiveCustomMessage(elem);
        msg.setMsgType(5);
        if (msg == null) {
            return;
        }
        if (ILiveRoomManager.getInstance() != null) {
            Logger.t(TAG).d("sendGroupCmd: sender :" + msg.getSender() + "| type ：" + msg.getMsgType() + "| peer ：" + msg.getPeer() + "| text ：" + msg.getTIMElem());
            ILiveRoomManager.getInstance().sendGroupMessage(msg, callBack);
        }
    }

    /**
     * 构造文本消息
     *
     * @param inputText 消息
     * @param level     消息等级
     * @return 文本消息
     */
    private ILiveTextMessage buildMsgFromText(String inputText, int level) {
        if (inputText.length() == 0) {
            return null;
        }

        int lenInUtf8 = 0;

        try {
            // Length is counted in UTF-8 bytes, not chars. For example, 60 CJK characters take 180
            // bytes and are rejected, while 160 ASCII characters pass.
            lenInUtf8 = inputText.getBytes("utf8").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        if (lenInUtf8 > 160) {
            return null;
        }

        return new ILiveTextMessage(inputText);
    }


    /**
     * 将JSON转换
     *
     * @param action 动作
     * @param param  参数
     * @return string 字符串
     */
    private String jasonToString(int action, String param) {
        JSONObject object = new JSONObject();

        try {
            object.put("userAction", action);
            object.put("actionParam", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // Drops the view and presenter references, deregisters from the shared event source, and
        // quits the room without a completion callback.
        mPresenter = null;
        mVideoCall = null;
        TXMessageEvent.getInstance().deleteObserver(this);
        ILiveRoomManager.getInstance().quitRoom(null);
    }
}
