/*
 * Sends requests to the app server through one shared OkHttpClient, held by a lazily created
 * singleton. POST calls go through Retrofit's CommonQueueService, EAMHttpResultFunc turns each
 * ResponseResult into the JSON text of its data or throws ApiException, and toSubscribe runs the
 * call on the io scheduler and delivers to the observer on the main thread or on io. The https and
 * GET paths first AES-encrypt every parameter value and, when a token and uid are stored, add
 * signed headers; the GET paths build the query string and call OkHttp directly. The
 * progressDialog field is shared state that the showDialog overloads set just before httpsRequest
 * reads it.
 */
package com.dalberio.doctor.api;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.Response.ResponseResult;
import com.dalberio.doctor.api.Subscriber.SilenceSubscriber;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.ui.login.view.LoginAct;
import com.dalberio.doctor.utils.AESCipher;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.Log.ISmartLogger;
import com.dalberio.doctor.utils.SharePreUtils;
import com.dalberio.doctor.utils.ToastUtils;
import com.dalberio.doctor.widget.LoadingDialog;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.NoRouteToHostException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Retrofit请求类
 * （Okhttp，RXjava，Retrofit的简化，降低学习成本及调用层面的逻辑）
 * RxJava（简化逻辑，RxLifecycle防止内存泄露）
 * Retrofit（网络请求库，会生成对应方法的代理对象，过程Okhttp）
 */
public class HttpMethods {
    private static final String TAG = HttpMethods.class.getSimpleName();
    /**
     * 超时时间,20s
     **/
    private static final int DEFAULT_TIMEOUT = 20;
    /**
     * https客户端证书
     **/
    private static final String CLIENT_PRI_KEY = "android.bks";
    private static final String CLIENT_BKS_PASSWORD = "<client-keystore-password>";
    /**
     * https信任服务器证书
     **/
    private static final String TRUSTSTORE_PUB_KEY = "truststore.bks";
    private static final String TRUSTSTORE_BKS_PASSWORD = "<truststore-password>";
    /**
     * 与公钥证书同名的公钥证书类型X.509
     **/
    private static final String CERTIFICATE_FORMAT = "X509";
    private static final String KEYSTORE_TYPE = "BKS";

    /**
     * retrofit targets SERVER_SITE and is built once in the constructor; specialRetrofit is
     * created on demand by startServerRequest4Server and replaced whenever the wanted base URL
     * changes.
     */
    private Retrofit retrofit, specialRetrofit;
    private OkHttpClient okHttpClient;
    /**
     * One dialog serves the whole singleton: each showDialog overload overwrites it, nothing
     * resets it to null, and onComplete or onError of any https request dismisses it if it is
     * showing.
     */
    private LoadingDialog progressDialog;
    private static final String PROTOCOL_TYPE = "TLS";

    /**
     * OkHttpClient进行一些配置
     */
    private HttpMethods() {
        // Level.BODY logs headers and full bodies of every request and response on this client,
        // including the Retrofit calls, since both Retrofit instances reuse okHttpClient.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时时间
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // A connect or read timeout surfaces as an IOException, which httpsRequest routes to
        // onNetError.
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        //添加log
        builder.addInterceptor(httpLoggingInterceptor);
        //设置okhttpclient
        okHttpClient = builder.build();
        //设置网络请求的server地址
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(AppController.getGson()))
                //RxJava配合Retrofit使用
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ApiConstant.SERVER_SITE)
                .build();


    }

    private static ConnectionSpec getConnectionSpec() {
        return new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(new TlsVersion[]{TlsVersion.TLS_1_0})
                .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA)
                .build();
    }

    /**
     * Initialization-on-demand holder: the JVM initializes SingletonHolder, and so builds the
     * client, on the first getInstance call, and class initialization guarantees a single
     * construction across threads.
     */
    private static class SingletonHolder {
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    /**
     * 获取单例
     * @return HttpMethods
     */
    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Plain POST with no encryption and null headers: the map is sent as given, the stream is
     * bound to lifecycleProvider, which must be non-null because bindToLifecycle is called on it
     * directly, and the result is unwrapped by EAMHttpResultFunc.
     */
    public void startServerRequest(Observer<String> subscriber, String mothodName, Map<String, Object> map, LifecycleProvider lifecycleProvider, boolean isObserveMainThread) {
        CommonQueueService commonQueueService = retrofit.create(CommonQueueService.class);
        Logger.t(TAG).d(String.format("接口请求数据：%s  %s ", mothodName, new Gson().toJson(map)));
        Observable<String> observable = commonQueueService
                .postRxBody(mothodName, map, null)
                .compose(lifecycleProvider.bindToLifecycle())
                .map(new EAMHttpResultFunc());
        toSubscribe(observable, subscriber, isObserveMainThread);
    }

    /**
     * Shared core of the three startHttpsRequest overloads; callBack may be null, in which case
     * the request still runs and only the dialog and the toast react.
     */
    private void httpsRequest(final NetCallBack callBack, String mothodName, Map<String, Object> map, LifecycleProvider lifecycleProvider, boolean isObserveMainThread, final boolean isShowDialog) {
        Map<String, Object> temp = new HashMap<>();
        Set<Map.Entry<String, Object>> entrySet = map.entrySet();
        // A value whose encryption throws is left out of temp, so the request goes out without
        // that key instead of failing.
        for (Map.Entry<String, Object> stringObjectEntry : entrySet) {
            try {
                temp.put(stringObjectEntry.getKey(), AESCipher.encryptAES(String.valueOf(stringObjectEntry.getValue())));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.t(TAG).d("body >>>>>加密出错>>" + e.getMessage() + "||>>" + stringObjectEntry.getKey());
            }
        }
        Map<String, Object> header = new HashMap<>();
        String token = SharePreUtils.getToken(AppController.getInstance());
        String uid = SharePreUtils.getUId(AppController.getInstance());
        // Both token and uid must be non-empty; otherwise header stays empty and the request is
        // sent unsigned.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
            Logger.t(TAG).d("uid>>>" + uid);
            // efftime lies 30 minutes ahead: 1000 * 30 * 60 = 1,800,000 ms added to the current
            // time. The sign is the MD5 of name, token and efftime joined, e.g. name "m", token
            // "t" and efftime 1800000 hash the string "mt1800000".
            long efftime = System.currentTimeMillis() + 1000 * 30 * 60;
            String sign = CommonUtils.toMD5(mothodName + token + efftime);
            // If either encryption throws, expire or uid can be missing while sign and token are
            // still added.
            try {
                header.put("expire", AESCipher.encryptAES(String.valueOf(efftime)));
                header.put("uid", AESCipher.encryptAES(uid));
            } catch (Exception e) {
                e.printStackTrace();
            }
            header.put("sign", sign);
            header.put("token", token);
        }
        if (progressDialog != null) {
            Logger.t(TAG).d("showProgressDialog>>>>" + progressDialog.isShowing());
        }
        // show() is skipped when the dialog is already up, so overlapping requests share one
        // visible dialog.
        if (progressDialog != null && isShowDialog) {
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        CommonQueueService commonQueueService = retrofit.create(CommonQueueService.class);
        Logger.t(TAG).d(String.format("接口请求数据：%s  加密后 %s", mothodName, AppController.getGson().toJson(temp)));
        ISmartLogger.writeToDefaultFile(String.format("接口请求数据：%s  请求内容： %s", mothodName, AppController.getGson().toJson(temp)));
        Observable<String> observable = commonQueueService
                .postRxBody(ApiConstant.SERVER_SITE + mothodName, temp, header)
                .map(new EAMHttpResultFunc());
        // Here the lifecycle binding wraps the already unwrapped String stream; with a null
        // provider, as from the four-argument overload, the request is tied to no screen.
        if (lifecycleProvider != null) {
            observable = observable.compose(lifecycleProvider.bindToLifecycle());
        }
        toSubscribe(observable, new SilenceSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                if (lifecycleProvider == null && isShowDialog)
                    return;
                // The dialog is closed on the first value; onComplete dismisses it again only if
                // it is still showing.
                if (progressDialog != null && isShowDialog) {
                    progressDialog.dismiss();
                }
                if (callBack != null) {
                    callBack.onSuccess(s);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (lifecycleProvider == null && isShowDialog)
                    return;
                Logger.t(TAG).d("请求出错>>" + e.getMessage());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // API errors reach onError; connection failures, timeouts and HTTP errors reach
                // onNetError. Any other throwable is just logged and closes the dialog.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    if (callBack != null) {
                        callBack.onError(apiException.getErrorCode(), apiException.getErrBody());
                    }
                } else if (e instanceof NetworkErrorException || e instanceof NoRouteToHostException || e instanceof IOException || e instanceof HttpException) {
                    // The toast appears only when observing on the main thread, since an Android
                    // toast needs a Looper thread such as main.
                    if (isObserveMainThread) {
                        ToastUtils.showShort("连接错误，请检查网络后重试");
                    }
                    if (callBack != null) {
                        // Each matched type is an Exception subclass, so the cast holds.
                        callBack.onNetError((Exception) e);
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, isObserveMainThread);
    }

    /**
     * 向服务器发起请求
     * @param callBack 请求回调
     * @param mothodName 接口名称
     * @param map 请求数据
     * @param isObserveMainThread 是否在主线程接收事件
     */
    public void startHttpsRequest(NetCallBack callBack, String mothodName, Map<String, Object> map, boolean isObserveMainThread) {
        // No dialog and no lifecycle binding: passes null and false.
        httpsRequest(callBack, mothodName, map, null, isObserveMainThread, false);
    }

    /**
     * 向服务器发起请求
     * @param callBack 请求回调
     * @param mothodName 接口名称
     * @param map 请求数据
     * @param lifecycleProvider 生命周期管理
     * @param isObserveMainThread 是否在主线程接收事件
     * @param showDialog 是否显示加载对话框
     */
    public void startHttpsRequest(NetCallBack callBack, String mothodName, Map<String, Object> map, RxFragmentActivity lifecycleProvider, boolean isObserveMainThread, boolean showDialog) {
        if (showDialog) {
            // prepare must run before httpsRequest, which reads progressDialog to decide whether
            // to show it.
            progressDialog = LoadingDialog.getInstance().prepare(lifecycleProvider);
        }
        httpsRequest(callBack, mothodName, map, lifecycleProvider, isObserveMainThread, showDialog);
    }

    /**
     * 向服务器发起请求
     * @param callBack 请求回调
     * @param mothodName 接口名称
     * @param map 请求数据
     * @param lifecycleProvider 碎片生命周期管理
     * @param isObserveMainThread 是否在主线程接收事件
     * @param showDialog 是否显示加载对话框
     */
    public void startHttpsRequest(NetCallBack callBack, String mothodName, Map<String, Object> map, RxFragment lifecycleProvider, boolean isObserveMainThread, boolean showDialog) {
        if (showDialog) {
            Logger.t(TAG).d("showProgressDialog>>>> init");
            // The host activity supplies the dialog, so the fragment must be attached, with
            // getActivity non-null, whenever showDialog is true.
            progressDialog = LoadingDialog.getInstance().prepare(lifecycleProvider.getActivity());
        }
        httpsRequest(callBack, mothodName, map, lifecycleProvider, isObserveMainThread, showDialog);
    }

    /**
     * 向服务器发起请求 异步
     * @param map 请求数据
     * @param mothodName 接口名称
     * @param callback 请求回调
     */
    public void startGetRequest(Map<String, Object> map, String mothodName, Callback callback) {
        // Same encryption and header signing as httpsRequest, but the encrypted values go into a
        // GET query string and the call is enqueued on okHttpClient; callback runs on an OkHttp
        // background thread and gets the raw response, with no EAMHttpResultFunc unwrapping.
        Map<String, Object> temp = new HashMap<>();
        Set<Map.Entry<String, Object>> entrySet = map.entrySet();
        for (Map.Entry<String, Object> stringObjectEntry : entrySet) {
            try {
                temp.put(stringObjectEntry.getKey(), AESCipher.encryptAES(String.valueOf(stringObjectEntry.getValue())));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.t(TAG).d("body >>>>>加密出错>>" + e.getMessage() + "||>>" + stringObjectEntry.getKey());
            }
        }
        Map<String, Object> header = new HashMap<>();
        String token = SharePreUtils.getToken(AppController.getInstance());
        String uid = SharePreUtils.getUId(AppController.getInstance());
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
            long efftime = System.currentTimeMillis() + 1000 * 30 * 60;
            String sign = CommonUtils.toMD5(mothodName + token + efftime);
            try {
                header.put("expire", AESCipher.encryptAES(String.valueOf(efftime)));
                header.put("uid", AESCipher.encryptAES(uid));
            } catch (Exception e) {
                e.printStackTrace();
            }
            header.put("sign", sign);
            header.put("token", token);
        }
        Set<String> sets = temp.keySet();
        Iterator<String> keyIterator = sets.iterator();
        Iterator<Object> valueIterator = temp.values().iterator();
        StringBuffer buffer = new StringBuffer();
        buffer.append("?");
        // Keys and values are read from two iterators over temp side by side; for entries a→x and
        // b→y the buffer becomes ?a=x&b=y, with & after every pair but the last. An empty map
        // leaves only ? on the URL.
        for (int i = 0; i < temp.size(); i++) {
            String key = keyIterator.next();
            String value = null;
            try {
                // Values are URL-encoded as UTF-8 because the cipher text may hold characters that
                // are special in a query; keys are not encoded. If encoding throws, value stays
                // null and the pair reads key=null.
                value = URLEncoder.encode(String.valueOf(valueIterator.next()), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            buffer.append(key + "=" + value);
            if (i != temp.size() - 1)
                buffer.append("&");
        }
        String url = ApiConstant.SERVER_SITE + mothodName + buffer.toString();
        Request.Builder requestBuilder = new Request.Builder()
                .get()
                .url(url);
        Set<Map.Entry<String, Object>> headEntrys = header.entrySet();
        // 添加请求头信息
        for (Map.Entry<String, Object> configItem : headEntrys) {
            requestBuilder.addHeader(configItem.getKey(), (String) configItem.getValue());
        }
        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * 向服务器发起请求 同步
     * @param map 请求数据
     * @param mothodName 接口名称
     */
    public String startGetRequestExecute(Map<String, Object> map, String mothodName) {
        // Blocking twin of startGetRequest: identical request building, but execute runs on the
        // calling thread, so it must not be called on the Android main thread, and it returns the
        // raw body text.
        Map<String, Object> temp = new HashMap<>();
        Set<Map.Entry<String, Object>> entrySet = map.entrySet();
        for (Map.Entry<String, Object> stringObjectEntry : entrySet) {
            try {
                temp.put(stringObjectEntry.getKey(), AESCipher.encryptAES(String.valueOf(stringObjectEntry.getValue())));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.t(TAG).d("body >>>>>加密出错>>" + e.getMessage() + "||>>" + stringObjectEntry.getKey());
            }
        }
        Map<String, Object> header = new HashMap<>();
        String token = SharePreUtils.getToken(AppController.getInstance());
        String uid = SharePreUtils.getUId(AppController.getInstance());
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
            long efftime = System.currentTimeMillis() + 1000 * 30 * 60;
            String sign = CommonUtils.toMD5(mothodName + token + efftime);
            try {
                header.put("expire", AESCipher.encryptAES(String.valueOf(efftime)));
                header.put("uid", AESCipher.encryptAES(uid));
            } catch (Exception e) {
                e.printStackTrace();
            }
            header.put("sign", sign);
            header.put("token", token);
        }
        Set<String> sets = temp.keySet();
        Iterator<String> keyIterator = sets.iterator();
        Iterator<Object> valueIterator = temp.values().iterator();
        StringBuffer buffer = new StringBuffer();
        buffer.append("?");
        for (int i = 0; i < temp.size(); i++) {
            String key = keyIterator.next();
            String value = null;
            try {
                value = URLEncoder.encode(String.valueOf(valueIterator.next()), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            buffer.append(key + "=" + value);
            if (i != temp.size() - 1)
                buffer.append("&");
        }
        String url = ApiConstant.SERVER_SITE + mothodName + buffer.toString();
        Request.Builder requestBuilder = new Request.Builder()
                .get()
                .url(url);
        Set<Map.Entry<String, Object>> headEntrys = header.entrySet();
        // 添加请求头信息
        for (Map.Entry<String, Object> configItem : headEntrys) {
            requestBuilder.addHeader(configItem.getKey(), (String) configItem.getValue());
        }
        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        try {
            // Any IOException while executing or reading the body returns "" instead of throwing.
            return call.execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Generic POST: after EAMHttpResultFunc yields the data JSON, func converts it to T, and an
     * exception thrown by func also reaches the observer's onError. It always observes on the main
     * thread and binds to no lifecycle.
     */
    public <T> void startServerRequest(Observer<T> subscriber, Function<String, T> func, String mothodName, Map<String, Object> map) {
        CommonQueueService commonQueueService = retrofit.create(CommonQueueService.class);
        Logger.t(TAG).d(String.format("接口请求数据：%s  %s ", mothodName, new Gson().toJson(map)));
        Observable<T> observable = commonQueueService
                .postRxBody(mothodName, map)
                .map(new EAMHttpResultFunc())
                .map(func);
        toSubscribe(observable, subscriber, true);
    }

    /**
     * 向服务器发起请求
     * @param subscriber 观察者
     * @param serverUrl 服务器地址
     * @param mothodName 接口名称
     * @param map 请求数据
     */
    public void startServerRequest4Server(Observer<String> subscriber, String serverUrl, String mothodName, Map<String, Object> map, boolean isObserveMainThread) {
        // specialRetrofit is cached and rebuilt only when the wanted base URL differs from the
        // string form of its baseUrl(). An empty serverUrl falls back to SERVER_SITE. Unlike retrofit it
        // uses a plain new Gson(), but it shares okHttpClient.
        if (!TextUtils.isEmpty(serverUrl)) {
            Logger.t(TAG).d("baseUrl>" + serverUrl);
            if (specialRetrofit == null || !serverUrl.equals(specialRetrofit.baseUrl().toString()))
                specialRetrofit = new Retrofit.Builder()
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(new Gson()))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .baseUrl(serverUrl)
                        .build();
        } else if (specialRetrofit == null || !TextUtils.equals(ApiConstant.SERVER_SITE, specialRetrofit.baseUrl().toString())) {
            Logger.t(TAG).d("baseUrl>" + ApiConstant.SERVER_SITE);
            specialRetrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(ApiConstant.SERVER_SITE)
                    .build();
        }
        // create runs on each request; only the base URL differs from startServerRequest, while
        // the unwrapping and scheduling are the same.
        CommonQueueService commonQueueService = specialRetrofit.create(CommonQueueService.class);
        Observable<String> observable = commonQueueService
                .postRxBody(mothodName, map)
                .map(new EAMHttpResultFunc());
        toSubscribe(observable, subscriber, isObserveMainThread);
    }

    /**
     * Upstream work always goes to the Schedulers.io() scheduler. isObserverMainThread chooses
     * whether the observer runs on AndroidSchedulers.mainThread() or on that same scheduler.
     */
    private <T> void toSubscribe(Observable<T> observable, Observer<T> subscriber, boolean isObserverMainThread) {
        Scheduler observeOnScheduler = isObserverMainThread ? AndroidSchedulers.mainThread() : Schedulers.io();
        observable.subscribeOn(Schedulers.io())
                .observeOn(observeOnScheduler)
                .subscribe(subscriber);
    }

    private Map<String, Object> createReqBody(String reqName, Map<String, String> data) {
        Map<String, Object> body = new HashMap<>();
        Map<String, Object> header = new HashMap<>();
        header.put("reqName", reqName);

        body.put("head", header);
        body.put("body", data);
        Logger.t(TAG).d("接口请求数据：" + new Gson().toJson(body));
        return body;
    }

    /**
     * 数据处理
     */
    private class EAMHttpResultFunc implements Function<ResponseResult, String> {
        /**
         * Unwraps each ResponseResult from the POST paths: success yields a String, anything else
         * throws, and RxJava delivers the throw to the observer's onError.
         */
        @Override
        public String apply(@NonNull ResponseResult res) throws Exception {
            if (res == null) throw new NullPointerException("|返回结果为null|");
            Logger.t(TAG).d("服务器返回结果" + AppController.getGson().toJson(res, ResponseResult.class));
            int status = res.getReturncode();
            // Only return code 1000000 counts as success; its data is re-serialized with the app
            // Gson, e.g. data {"id":1} becomes the string {"id":1}, and null data becomes "".
            if (1000000 == status) {
                return res.getData() == null ? "" : AppController.getGson().toJson(res.getData());
            } else {
                String msg = res.getMessage(), code = String.valueOf(res.getReturncode());
                if (res.getReturncode() == 2050109) {
                    //token失效
                    //清空数据
                    //返回，进入登录界面
                    ISmartLogger.writeToDefaultFile(String.format("name = %s|uid = %s|%s", SharePreUtils.getRealName(null), SharePreUtils.getUId(null), "token 失效"));
                    // Besides throwing, this code clears stored preferences and opens LoginAct as
                    // the root of a new task; NEW_TASK is required because the start comes from
                    // the application context, and CLEAR_TASK removes the screens already open.
                    SharePreUtils.clear(AppController.getInstance());
                    Intent intent = new Intent(AppController.getInstance(), LoginAct.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AppController.getInstance().startActivity(intent);
                }
                // code comes from String.valueOf(int) and is never null; a null message becomes
                // "". httpsRequest passes both on through getErrorCode and getErrBody.
                throw new ApiException(code = (code == null ? "" : code), msg = (msg == null ? "" : msg));
            }
        }
    }

    //证书校验主机
    private class UnSafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true; //默认信任所有的服务器
        }
    }

    // 获得SSL证书工厂，失败时返回null
    public static SSLSocketFactory getSSLCertifcation(Context context) {
        // Builds a socket factory that presents the client key from the asset keystore and trusts
        // certificates from the asset truststore; any exception, such as a missing asset or a
        // wrong password, is logged and null is returned.
        SSLSocketFactory sslFactory = null;
        try {
            // 创建密钥库
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
            // 客户证书的bks文件
            InputStream keyin = context.getAssets().open(CLIENT_PRI_KEY);
            // 服务器证书的bks文件
            InputStream trustin = context.getAssets().open(TRUSTSTORE_PUB_KEY);
            // 加载密钥证书
            keyStore.load(keyin, CLIENT_BKS_PASSWORD.toCharArray());
            // 加载信任证书
            KeyStore trustStore = KeyStore.getInstance(KEYSTORE_TYPE);
            trustStore.load(trustin, TRUSTSTORE_BKS_PASSWORD.toCharArray());
            keyin.close();
            trustin.close();
            // 创建密钥或者信任管理器,并且初始化
            SSLContext sslContext = SSLContext.getInstance(PROTOCOL_TYPE);
            // Both factories are asked for the "X509" algorithm; the key manager reuses the
            // keystore password to unlock the private key.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(CERTIFICATE_FORMAT);
            trustManagerFactory.init(trustStore);
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(CERTIFICATE_FORMAT);
            keyManagerFactory.init(keyStore, CLIENT_BKS_PASSWORD.toCharArray());
            // A null SecureRandom makes SSLContext use its default source.
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            sslFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            Logger.t(TAG).d("获取ssl证书异常 " + e.getMessage());
        }
        return sslFactory;
    }

}
