/*
 * Static helpers around the IM and live SDKs: one-time SDK setup with a forced-offline listener,
 * login, offline-push setup, logout, and pulling group messages into the local database. On
 * forced-offline code 8050 the listener calls tokenLogin, which refreshes the stored name,
 * signature and IM flag from the app server and, when IM is enabled, calls txLogin again. txLogin
 * installs group settings and skips the SDK login when the same user is already logged in. After a
 * successful or skipped login it runs pushToken to register the push listener and upload device
 * tokens.
 */
package com.dalberio.doctor.videocall.presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.constant.TxConstant;
import com.dalberio.doctor.model.bean.MessageBean;
import com.dalberio.doctor.model.chat.Message;
import com.dalberio.doctor.model.chat.MessageFactory;
import com.dalberio.doctor.model.chat.TextMessage;
import com.dalberio.doctor.model.room.AppDatabase;
import com.dalberio.doctor.model.room.MessageDao;
import com.dalberio.doctor.notify.NotifyHelper;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.Log.ISmartLogger;
import com.dalberio.doctor.utils.SharePreUtils;
import com.orhanobut.logger.Logger;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupSettings;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMOfflinePushToken;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯基础模块
 */

public class TXHelper {
    private static final String TAG = "TXHelper";

    /**
     * @param context 全局Context
     */
    public static void initApp(Context context) {
        //设置日志级别
        TIMManager.getInstance().disableBeaconReport();
        ILiveLog.setLogLevel(ILiveLog.TILVBLogLevel.INFO);
        //初始化SDK基础模块
        ILiveSDK.getInstance().initSdk(context, TxConstant.SDK_APP_ID, TxConstant.ACCOUNT_TYPE);
        Logger.t("txhelper").d("im Version>>>" + TIMManager.getInstance().getVersion());
        //注册从IM断线监听
        ILiveLoginManager.getInstance().setUserStatusListener(new ILiveLoginManager.TILVBStatusListener() {
            @Override
            public void onForceOffline(int code, String msg) {
                // Only 8050 acts: it writes the stored name and uid to the default log file, then
                // logs in again by token. 8051 is only logged, and every other code is ignored.
                switch (code) {
                    case 8050:
                        //踢下线
                        ILiveLog.w(TAG, "onForceOffline->entered!");
                        ISmartLogger.writeToDefaultFile(String.format("name = %s|uid = %s|%s", SharePreUtils.getRealName(null), SharePreUtils.getUId(null), "txIM 被顶"));
                        TXHelper.tokenLogin();
                        break;
                    case 8051:
                        //票据过期
                        ILiveLog.w(TAG, "onUserSigExpired->entered!");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Fetches fresh IM credentials from the app server with the common request parameters and, if
     * the server enables IM, logs into IM again. Server and network errors reach empty handlers,
     * so nothing retries.
     */
    private static void tokenLogin() {
        Map<String, Object> param = ApiConstant.getCommonParam();
        NetCallBack callBack = new NetCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // Missing fields fall back to an empty string or 0, and empty name or
                    // signature values leave the stored ones unchanged.
                    String userSig = json.optString("userSign", "");
                    String userName = json.optString("realName", "");
                    int openIm = json.optInt("openIm", 0);
                    if (!TextUtils.isEmpty(userName)) {
                        SharePreUtils.setRealName(null, userName);
                    }
                    if (!TextUtils.isEmpty(userSig)) {
                        SharePreUtils.setUserSign(null, userSig);
                    }
                    // openIm is always stored, so a response without it records 0 and no IM login
                    // follows.
                    SharePreUtils.setOpenIm(null, openIm);
                    if (openIm == 1) {
                        // The login uses the stored signature: the response's, or the earlier one
                        // when the response has none.
                        userSig = SharePreUtils.getUserSign(null);
                        txLogin(SharePreUtils.getUId(null), userSig, new TXLoginFinishListener() {
                            @Override
                            public void onSuccess(Object object) {
                                // Push is enabled again after the re-login, in addition to what
                                // pushToken already set inside txLogin.
                                TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                                settings.setEnabled(true);
                                TIMManager.getInstance().configOfflinePushSettings(settings);
                            }

                            @Override
                            public void onDefeat(int code, String msg) {

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error, String msg) {

            }

            @Override
            public void onNetError(Exception e) {

            }
        };
        HttpMethods.getInstance().startHttpsRequest(callBack, ApiConstant.APP_LOGIN_LOGIN_BY_TOKEN, param, true);
    }

    /**
     * 腾讯登录结果监听
     */
    public interface TXLoginFinishListener {

        /**
         * Receives the SDK's login data, or an empty string when the user was already logged in
         * and the SDK login was skipped.
         */
        void onSuccess(Object data);

        /**
         * Receives the SDK error code and message when the SDK login fails.
         */
        void onDefeat(int code, String msg);

    }

    /**
     * @param userID      用户id
     * @param userSig     腾讯签名
     * @param fl          登录回调
     */
    public static void txLogin(final String userID, final String userSig, final TXLoginFinishListener fl) {
        // Group settings are installed on every call, before the already-logged-in check, so they
        // are applied whichever branch runs.
        TIMGroupSettings gSetttings = new TIMGroupSettings();
        TIMGroupSettings.Options optionsInfo = gSetttings.new Options();
        optionsInfo.setFlags(0x0000D045);
        gSetttings.setGroupInfoOptions(optionsInfo);
        TIMGroupSettings.Options optionsMember = gSetttings.new Options();
        optionsMember.setFlags(0x00009021);
        List<String> listMember = new ArrayList<>();
        listMember.add("faceUrl");
        optionsMember.setCustomTags(listMember);
        gSetttings.setMemberInfoOptions(optionsMember);
        TIMManager.getInstance().initGroupSettings(gSetttings);
        // The SDK's current login user decides whether a new login is needed. For example, userID
        // "u1" with loginUser "u1" skips iLiveLogin, while an empty loginUser or "u2" logs in with
        // userSig.
        String loginUser = ILiveSDK.getInstance().getTIMManger().getLoginUser();
        Logger.t(TAG).d("腾讯name》" + userID + "当前登录用户》loginUser》" + loginUser);
        try {
            // 当前用户和已登录用户相同，跳过登录步骤
            if (!TextUtils.isEmpty(loginUser) && loginUser.equals(userID)) {
                pushToken();
                // On this path the listener is called synchronously, before txLogin returns, and
                // setUserInfoToTxServer is not run.
                fl.onSuccess("");
            } else {
                // The result arrives later through the callback; the surrounding try only covers
                // exceptions thrown while starting the login.
                ILiveLoginManager.getInstance().iLiveLogin(userID, userSig, new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        //此处处理登录成功之后的事件
                        Logger.t(TAG).d("登录im 成功|" + userID + "|request room id");
                        // pushToken runs before fl is notified, so the push listener and settings
                        // are in place when the caller's onSuccess runs.
                        pushToken();
                        if (fl != null) {
                            fl.onSuccess(data);
                        }
                        setUserInfoToTxServer();
                    }

                    @Override
                    public void onError(String module, int code, String errMsg) {
                        //此处处理登录失败后的事件，errMsg描述登录失败的原因
                        Logger.t(TAG).d("登录 im 失败|tilvblogin failed:" + module + '|' + code + '|' + errMsg);
                        if (fl != null) {
                            fl.onDefeat(code, errMsg);
                        }
                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 腾讯推消息
     */
    private static void pushToken() {
        // Offline pushes delivered through the SDK become a chat notification only when
        // checkDevice allows it. The conversation id is passed for both of the first two
        // notification arguments.
        TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
            /**
             * 离线消息回调，需要时显示通知
             */
            @Override
            public void handleNotification(TIMOfflinePushNotification tiOfflinePushNotification) {
                Logger.t(TAG).d(" 消息 》》 " + tiOfflinePushNotification.getContent());
                if (checkDevice()) {
                    NotifyHelper.showChatNotify(AppController.getInstance(), tiOfflinePushNotification.getConversationId(), tiOfflinePushNotification.getConversationId(),
                            tiOfflinePushNotification.getTitle(), tiOfflinePushNotification.getContent());
                }
            }
        });
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);
        TIMManager.getInstance().configOfflinePushSettings(settings);
        //上传小米token
        final String miToken = SharePreUtils.getMiToken(AppController.getInstance());
        // This token is uploaded only when one is stored and CommonUtils.checkDevice returns true;
        // the bussid values are fixed constants sent with each token.
        if (!TextUtils.isEmpty(miToken) && CommonUtils.checkDevice(AppController.getInstance())) {
            TIMOfflinePushToken miPush = new TIMOfflinePushToken();
            miPush.setBussid(4258);
            miPush.setToken(miToken);
            // Upload results are only logged and do not change the login outcome reported to
            // callers.
            TIMManager.getInstance().setOfflinePushToken(miPush, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    Logger.t(TAG).d("设置小米证书失败>>" + s);
                }

                @Override
                public void onSuccess() {
                    Logger.t(TAG).d("设置小米证书成功");
                }
            });
        }
        //上传华为token
        String deviceName = Build.BRAND;
        // Brand matching ignores case, so any capitalisation of the two listed brands qualifies;
        // if no token is stored, nothing is uploaded.
        if (deviceName.equalsIgnoreCase("huawei") || deviceName.equalsIgnoreCase("honor")) {
            String hwToken = SharePreUtils.getHuaWeiToken(AppController.getInstance());
            if (!TextUtils.isEmpty(hwToken)) {
                TIMOfflinePushToken hwPush = new TIMOfflinePushToken();
                hwPush.setBussid(4188);
                hwPush.setToken(hwToken);
                TIMManager.getInstance().setOfflinePushToken(hwPush, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Logger.t(TAG).d("上传华为token失败 >>" + s);
                    }

                    @Override
                    public void onSuccess() {
                        Logger.t(TAG).d("上传华为token成功");
                    }
                });
            }
        }
    }

    /**
     * 判断是否需要展示系统通知
     *
     * @return true 需要  false 不需要
     */
    private static boolean checkDevice() {
        // Returns true only when neither vendor-token path in pushToken applies:
        // CommonUtils.checkDevice is false and the brand is not one of the two listed. For
        // example, another brand with checkDevice false gets a local notification.
        String deviceName = Build.BRAND;
        return !CommonUtils.checkDevice(AppController.getInstance()) && !deviceName.equalsIgnoreCase("huawei") && !deviceName.equalsIgnoreCase("honor");
    }

    /**
     * 退出腾讯
     *
     * @param timCallBack 腾讯回调
     */
    public static void logout(TIMCallBack timCallBack) {
        TIMManager.getInstance().logout(timCallBack);
    }

    /**
     * @param timCallBack TIMCallBack
     * @param key         customKey
     * @param value       实际值
     */
    public static void setUserInfoToCustom1TxServer(String key, String value, TIMCallBack timCallBack) {
        // Wraps the single pair in a new map and delegates to the map overload.
        Map<String, String> timCustomMap = new HashMap<>();
        timCustomMap.put(key, value);
        setUserInfoToCustom1TxServer(timCustomMap, timCallBack);
    }

    /**
     * @param timCustomMap TimCustom string-string
     * @param timCallBack  TIMCallBack
     */
    public static void setUserInfoToCustom1TxServer(final Map<String, String> timCustomMap, TIMCallBack timCallBack) {
    }

    private static void setUserInfoToTxServer() {


    }

    /**
     * 获取离线消息
     */
    public static void getImMsg() {
        // Only group conversations are read, with up to 100 messages requested from each; every
        // request reports back through its own callback.
        List<TIMConversation> list = TIMManager.getInstance().getConversionList();
        for (TIMConversation conversation : list) {
            if (conversation.getType() != TIMConversationType.Group) {
                continue;
            }
            conversation.getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int i, String s) {
                    Logger.t(TAG).d("消息拉取失败>>" + s);
                }

                @Override
                public void onSuccess(final List<TIMMessage> timMessages) {
                    Logger.t(TAG).d("消息拉取成功>>" + timMessages.size());
                    // Database writes run on the io scheduler instead of the SDK callback thread.
                    // A failed save is logged by the error handler on subscribe.
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            // The DAO is obtained inside subscribe, so opening the database also
                            // happens on the io thread.
                            MessageDao messageDao = AppDatabase.getInstance(AppController.getInstance()).MessageDao();
                            for (TIMMessage message : timMessages) {
                                // Messages the factory cannot map, and non-text messages, are
                                // skipped. Each text message is stored with its id, sender,
                                // summary, conversation peer as group id, and group name.
                                Message chatMessage = MessageFactory.getMessage(message);
                                if (chatMessage != null) {
                                    if (chatMessage instanceof TextMessage) {
                                        TextMessage textMessage = (TextMessage) chatMessage;
                                        MessageBean messageBean = new MessageBean();
                                        messageBean.setMsgId(textMessage.getMessage().getMsgId());
                                        messageBean.setSender(textMessage.getSender());
                                        messageBean.setContent(textMessage.getSummary());
                                        messageBean.setGroupId(textMessage.getMessage().getConversation().getPeer());

                                        messageBean.setGroupName(new String(textMessage.getMessage().msg.getGroupName()));
                                        messageDao.saveMsg(messageBean);
                                    }
                                }
                            }
                        }
                    }).subscribeOn(Schedulers.io()).subscribe(s -> {
                    }, throwable -> Logger.t(TAG).d("消息保存失败>>" + throwable.getMessage()));
                }
            });
        }

    }
}
