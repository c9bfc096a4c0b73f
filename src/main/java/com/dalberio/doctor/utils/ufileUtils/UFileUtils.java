/*
 * Singleton front end for object storage, holding one UFileSDK client for the public bucket and
 * one for the private bucket. Single-file puts compute the file's MD5, choose a content type, set
 * the shared static UFileRequest.bucket and forward callbacks to the one registered feedback
 * listener with the caller's upload order. Multipart uploads keep state in uFilePart and must run
 * in order: initiateMultipartUpload, then uploadPartRetry, then finishMultipartUpload or
 * abortMultipartUpload, which clear it. setStorageSite rewrites the storage base and the URL
 * prefixes reported on success. uploadFileToBackServer posts a hand-built multipart form over
 * HttpURLConnection, and getDownUrl asks the app server for comma-separated download URLs.
 */
package com.dalberio.doctor.utils.ufileUtils;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.ufile.MultipartUploadInfo;
import com.dalberio.doctor.ufile.UFileCallback;
import com.dalberio.doctor.ufile.UFileRequest;
import com.dalberio.doctor.ufile.UFileSDK;
import com.dalberio.doctor.ufile.FileMd5Util;
import com.dalberio.doctor.ufile.task.ProcessDialogTask;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.SharePreUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * uFileUtil init file for build android
 */
public class UFileUtils {

    /**
     * Host suffix passed to both SDK clients.
     */
    private static final String proxySuffix = ".ufile.ucloud.cn";

    private static final String TAG = UFileUtils.class.getSimpleName();

    /**
     * Built from ApiConstant when the class loads; here it only feeds the masked auth URL the
     * constructor logs.
     */
    private static final String authServer = ApiConstant.SERVER_SITE + ApiConstant.UFILE_GET_UFILE_TOKEN;


    /**
     * Multipart state between initiate and finish or abort; null means no upload is active, and
     * the part, finish and abort methods then return at once.
     */
    private MultipartUploadInfo uFilePart = null;

    /**
     * Bumped by part success callbacks and reset to 0 once it reaches the last part index, so it
     * cycles 0..partCount.
     */
    private int count = 0;
    /**
     * volatile so the double-checked lock in getInstance never publishes a half-built instance to
     * another thread.
     */
    private static volatile UFileUtils uFileUtils;

    /**
     * deleteFile's callbacks call this without a null check, so it must be set before any delete
     * completes.
     */
    private IOnCdnDeleteBackListener mDeleteListener;

    /**
     * Prefix joined with the key name to form the URL reported by putFile; setStorageSite replaces
     * it.
     */
    public static String CDN_ORIGINAL_SITE_PUB = "http://pub-bucket.example/";

    public static String CDN_ORIGINAL_SITE_PRIVATE = "http://private-bucket.example/";
    // 私有密钥 私密空间获取
    public static final String PRIVATE_KET = "YOUR_PRIVATE_KEY";
    // 空间名
    public static final String bucket = "your-public-bucket";
    /**
     * Bucket for putPrivateFile and downloadFile; also part of CDN_ORIGINAL_SITE_PRIVATE after
     * setStorageSite.
     */
    public static final String bucket_private = "your-private-bucket";

    /**
     * Shared by every put; callbacks read the field when they fire, so registering a new listener
     * also redirects uploads still in flight.
     */
    private IOnCdnFeedBackListener mOncdnFeedbackListener;

    private UFileSDK uFileSDK;
    private UFileSDK uFileSDKPrivate;


    /**
     * Double-checked locking: the unlocked check skips the monitor after first creation, and the
     * second check stops two racing threads from both constructing.
     */
    public static UFileUtils getInstance() {
        if (uFileUtils == null) {
            synchronized (UFileUtils.class) {
                if (uFileUtils == null)
                    uFileUtils = new UFileUtils();
            }
        }
        return uFileUtils;
    }

    /**
     * Reads the stored token and device data once, only to log the auth URL, then creates one SDK
     * client per bucket, each with its own token endpoint.
     */
    private UFileUtils() {
        String token = SharePreUtils.getToken(AppController.getInstance());
        String authUrl = authServer + "?token=" + token
                + "&deviceId=" + CommonUtils.getDeviceId(AppController.getInstance())
                + "&versionCode=" + CommonUtils.getVerCode(AppController.getInstance())
                + "&timeStamp=" + System.currentTimeMillis()
                + "&platform=Android";

        // the user token is masked in the log
        Logger.t(TAG).d("authServer>>>>>" + authUrl.replace("token=" + token, "token=***"));

        uFileSDK = new UFileSDK(bucket, proxySuffix, ApiConstant.UFILE_GET_UFILE_PUBLIC_TOKEN);
        uFileSDKPrivate = new UFileSDK(bucket_private, proxySuffix, ApiConstant.UFILE_GET_UFILE_PRIVATE_TOKEN);
    }

    /**
     * @param key    文件的 key
     * @param bucket 空间名
     */
    public static String getDownUrl(String key, String bucket) {
        // Example: key "a.jpg" and bucket "b" give SERVER_SITE +
        // "/token/getDownLoadUrl?key=a.jpg&bucket=b&token=" + the token + "/"; the values are
        // inserted as given, without URL encoding.
        String downUrl = ApiConstant.SERVER_SITE + "/token/getDownLoadUrl?key=%s&bucket=%s&token=%s/";
        return String.format(downUrl, key, bucket, SharePreUtils.getToken(null));
    }

    /**
     * Points both buckets (uploads and the URLs reported for them) at the object storage of a
     * server (e.g. ApiConstant.SERVER_SITE) that serves "{server}/ufile/{bucket}/{key}".
     */
    public static void setStorageSite(String server) {
        // With server "X" this gives "X/ufile/", the public prefix "X/ufile/your-public-bucket/"
        // and the private one "X/ufile/your-private-bucket/"; pass the server without a trailing
        // slash, since "/ufile/" is appended directly. Success URLs read the prefixes when the
        // callback fires, so call this before uploading.
        UFileSDK.storageSite = server + "/ufile/";
        CDN_ORIGINAL_SITE_PUB = UFileSDK.storageSite + bucket + "/";
        CDN_ORIGINAL_SITE_PRIVATE = UFileSDK.storageSite + bucket_private + "/";
    }

    public void setOnCdnFeedbackListener(IOnCdnFeedBackListener listener) {
        mOncdnFeedbackListener = listener;
    }

    public void setOnCdnDeletebackListener(IOnCdnDeleteBackListener listener) {
        mDeleteListener = listener;
    }


    /**
     * A null key name makes putFile fall back to the file's own name.
     */
    public void putFile(File file, String type, int positon) {
        putFile(file, type, null, positon);
    }

    /**
     * Same steps as putFile, but sent through the private client and reported with the private URL
     * prefix.
     */
    public void putPrivateFile(File file, String keyName, final String type, int positon) {
        final File mfile = file;
        String md = FileMd5Util.computeMd5(file);
        String fileType = null;
        // type must not be null, since equals is called on it; "txt" maps to text/plain, "img" to
        // application/octet-stream, and any other value leaves the content type null.
        if (type.equals("txt")) {
            fileType = "text/plain";
        } else if (type.equals("img")) {
            fileType = "application/octet-stream";
        }
        // Both null and empty key names fall back to the file name, which then also ends the
        // reported download URL.
        if (TextUtils.isEmpty(keyName)) {
            keyName = file.getName();
        }
        final String key_name = keyName;
        UFileRequest request = new UFileRequest();
        request.setHttpMethod("PUT");
        request.setContentMD5(md);
        request.setContentType(fileType);
        request.setDate("");
        request.setKeyName(keyName);
        // UFileRequest.bucket is static and shared by every request, so each put sets it just
        // before starting its upload.
        UFileRequest.bucket = bucket_private;
        // Echoed back in every callback so the caller can match results to the slot it started
        // from.
        final int uploadOrder = positon;
        uFileSDKPrivate.upload(request, file, keyName, new UFileCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Reported URL is the private prefix plus the key, e.g.
                // "X/ufile/your-private-bucket/a.jpg" after setStorageSite("X").
                mOncdnFeedbackListener.onSuccess(response, CDN_ORIGINAL_SITE_PRIVATE + key_name, key_name, uploadOrder);
            }

            @Override
            public void onProcess(long process) {
                Logger.t(TAG).d("len>>>>>>" + process);
                mOncdnFeedbackListener.onProcess(process, uploadOrder);
            }

            @Override
            public void onFail(JSONObject response) {
                Logger.t(TAG).d("错误：" + response.toString());
                // The file held since the call is handed back so the caller knows which upload
                // failed.
                mOncdnFeedbackListener.onFail(response, mfile);
            }
        });
    }

    public void putPrivateFile(File file, final String type, int positon) {
        putPrivateFile(file, null, type, positon);
    }

    /**
     * Public-bucket upload; callbacks go to mOncdnFeedbackListener, which must be set before the
     * upload completes.
     */
    public void putFile(File file, final String type, String keyName, int positon) {
        final File mfile = file;
        String md = FileMd5Util.computeMd5(file);
        String fileType = null;
        if (type.equals("txt")) {
            fileType = "text/plain";
        } else if (type.equals("img")) {
            fileType = "application/octet-stream";
        }
        if (TextUtils.isEmpty(keyName)) {
            keyName = file.getName();
        }
        final String key_name = keyName;
        UFileRequest request = new UFileRequest();
        request.setHttpMethod("PUT");
        request.setContentMD5(md);
        request.setContentType(fileType);
        request.setDate("");
        request.setKeyName(keyName);
        UFileRequest.bucket = bucket;
        final int uploadOrder = positon;
        uFileSDK.upload(request, file, keyName, new UFileCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Reported URL is the public prefix plus the key.
                mOncdnFeedbackListener.onSuccess(response, CDN_ORIGINAL_SITE_PUB + key_name, key_name, uploadOrder);
            }

            @Override
            public void onProcess(long process) {
                Logger.t(TAG).d("len>>>>>>" + process);
                mOncdnFeedbackListener.onProcess(process, uploadOrder);
            }

            @Override
            public void onFail(JSONObject response) {
                Logger.t(TAG).d("错误：" + response.toString());
                mOncdnFeedbackListener.onFail(response, mfile);
            }
        });
    }


    /**
     * Post Policy
     */
    public void uploadHit(File file) {
        String key = file.getName();
        UFileRequest request = new UFileRequest();
        request.setHttpMethod("POST");
        request.setKeyName(key);
        ProcessDialogTask ptask = uFileSDK.postFile(request, file, key, getDefaultCallback());
        showProcessDialog(ptask);
    }


    /**
     * GET
     */
    public void getFile(String key) {
        UFileRequest request = new UFileRequest();
        request.setHttpMethod("GET");
        request.setKeyName(key);
        UFileCallback back = new UFileCallback() {
            public void onFail(JSONObject response) {
                Log.i(TAG, "onFail " + response);
            }

            public void onProcess(long process) {
            }

            public void onSuccess(JSONObject response) {
                Log.i(TAG, "onSuccess " + response);
            }
        };
        uFileSDK.download(request, key, getSaveFile(), back);
    }

    /**
     * Private-bucket download whose results go straight to the caller's callback.
     */
    public void downloadFile(String key, File saveFile, UFileCallback back) {
        Logger.t("KKKK_File").d(key);
        UFileRequest request = new UFileRequest();
        request.setHttpMethod("GET");
        request.setKeyName(key);
        uFileSDKPrivate.download(request, key, saveFile, back);
    }

    /**
     * HEAD
     */
    public void headFile(View view) {
        UFileRequest request = new UFileRequest();
        request.setHttpMethod("HEAD");
        request.setKeyName("test.txt");
        ProcessDialogTask ptask = uFileSDK.head(request, "test.txt", getDefaultCallback());
        showProcessDialog(ptask);
    }

    /**
     * DELETE
     */
    public void deleteFile(final String key_name) {
        UFileRequest request = new UFileRequest();
        request.setHttpMethod("DELETE");
        request.setKeyName(key_name);
        ProcessDialogTask ptask = uFileSDK.delete(request, key_name, new UFileCallback() {
            public void onFail(JSONObject response) {
                mDeleteListener.onFail(response);
            }

            public void onProcess(long process) {
                mDeleteListener.onProcess(process);
            }

            public void onSuccess(JSONObject response) {
                Logger.t(TAG).d("成功：" + response.toString());
                mDeleteListener.onSuccess(response, key_name);
            }
        });
        showProcessDialog(ptask);
    }

    /**
     * init multipart upload
     */
    public void initiateMultipartUpload(File file) {
        final String key = file.getName();
        UFileRequest request = new UFileRequest();
        request.setHttpMethod("POST");
        request.setKeyName(key);
        ProcessDialogTask ptask = uFileSDK.initiateMultipart(request, key, new UFileCallback() {
            public void onFail(JSONObject response) {
                Log.i(TAG, "onFail " + response);
            }

            public void onProcess(long process) {
            }

            public void onSuccess(JSONObject response) {
                Log.i(TAG, "onSuccess " + response);

                // Assigned before parsing, so a reply missing one of these fields leaves a
                // non-null but partly filled uFilePart.
                uFilePart = new MultipartUploadInfo();
                try {
                    JSONObject mes = response.getJSONObject("message");
                    uFilePart.setUploadId(mes.getString("UploadId"));
                    // BlkSize arrives as a string and is parsed to the long that uploadPartRetry
                    // uses as both divisor and part size.
                    uFilePart.setBlkSize(Long.parseLong(mes.getString("BlkSize")));
                    uFilePart.setBucket(mes.getString("Bucket"));
                    uFilePart.setKey(mes.getString("Key"));
                    uFilePart.setEtags();
                    Log.e(TAG, uFilePart.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        showProcessDialog(ptask);
    }


    /**
     * 分片模块
     */
    public void uploadPartRetry(File file) {
        if (uFilePart == null)
            return;
        final String key = file.getName();
        // Must be positive: the division below by zero would throw ArithmeticException.
        long blkSize = uFilePart.getBlkSize();
        // partCount is the index of the last part. For example, 10,485,760 bytes with a
        // 4,194,304-byte block gives 2, and the loop then runs for i = 0, 1 and 2; 8,388,608 bytes
        // gives 1, so no empty part follows the data.
        int partCount = (int) ((file.length() - 1) / blkSize);
        List<ProcessDialogTask> ptasks = new ArrayList<ProcessDialogTask>();
        // Part callbacks keep this upload's state, which finish or abort may clear from the field
        // while parts are still in flight.
        final MultipartUploadInfo part = uFilePart;
        // An empty file gives (0 - 1) / blkSize = 0 under truncating division, so a single part
        // with index 0 is still sent.
        for (int i = 0; i <= partCount; i++) {
            UFileRequest request = new UFileRequest();
            request.setHttpMethod("PUT");
            request.setContentType("application/octet-stream");
            request.setKeyName(key);
            final int finalCount = partCount;
            // The upload ID comes from the field while the loop runs, so every part in this call
            // uses the same upload.
            ProcessDialogTask ptask = uFileSDK.uploadPart(request, key, uFilePart.getUploadId(), file, i, uFilePart
                    .getBlkSize(), new UFileCallback() {
                public void onFail(JSONObject response) {
                    Log.i(TAG, "onFail " + response);
                }

                public void onProcess(long process) {
                }

                // The ETag sits at the top level of the reply and PartNumber inside "message";
                // both go into the captured info rather than the field.
                public void onSuccess(JSONObject response) {
                    Log.i(TAG, "onSuccess " + response);
                    String etag = null;
                    Integer partNumber = null;
                    try {
                        etag = response.getString("ETag");
                        JSONObject message = response.getJSONObject("message");
                        partNumber = message.getInt("PartNumber");
                        part.addEtag(partNumber, etag);
                        // With partCount 2 this counts 1, 2, then returns to 0 on the third
                        // success.
                        if (count < finalCount)
                            count++;
                        else
                            count = 0;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, 3, 1000, new Handler());
            ptasks.add(ptask);
        }
    }


    /**
     * Sends the collected ETags to complete the upload; it does not wait for parts, so call it
     * only after every part has reported success.
     */
    public void finishMultipartUpload(File file) {
        if (uFilePart == null)
            return;
        final String key = file.getName();
        String eTag = uFilePart.getEtags();
        UFileRequest request = new UFileRequest();
        request.setHttpMethod("POST");
        request.setContentType("text/plain");
        request.setKeyName(key);
        request.setCallbackUrl("http://api.ucloud.cn");
        request.setCallbackBody("");
        request.setCallbackMethod("GET");
        // Example: key "a.mp4" gives "new_a.mp4".
        String customVariables = "new_" + key;
        ProcessDialogTask ptask = uFileSDK.completeMultipart(request, key, uFilePart.getUploadId(), eTag, customVariables, getDefaultCallback());
        showProcessDialog(ptask);
        // Cleared as soon as the request is started, so a second finish or an abort returns early.
        uFilePart = null;
    }

    /**
     * Cancels the active upload on the public bucket and clears uFilePart, after which part,
     * finish and abort calls return early.
     */
    public void abortMultipartUpload(File file) {
        if (uFilePart == null)
            return;
        final String key = file.getName();
        UFileRequest request = new UFileRequest();
        request.setHttpMethod("DELETE");
        request.setKeyName(key);
        ProcessDialogTask ptask = uFileSDK.abortMultipart(request, key, uFilePart.getUploadId(), getDefaultCallback());
        showProcessDialog(ptask);
        uFilePart = null;
    }

    private File getTestFile() {
        File sdCard = Environment.getExternalStorageDirectory();
        return new File(sdCard, "test.txt");
    }

    /**
     * Creates the "ufiledown" folder under external storage if absent and always returns the same
     * test.mp4 path inside it.
     */
    private File getSaveFile() {
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard, "ufiledown");
        if (!dir.exists())
            dir.mkdir();
        return new File(dir, "test.mp4");
    }

    /**
     * Logs success and failure and ignores progress; used where the caller gets no result.
     */
    private UFileCallback getDefaultCallback() {
        return new UFileCallback() {
            public void onFail(JSONObject response) {
                Log.i(TAG, "onFail " + response);
            }

            public void onProcess(long process) {
            }

            public void onSuccess(JSONObject response) {
                Log.i(TAG, "onSuccess " + response);
            }
        };
    }

    private void showProcessDialog(ProcessDialogTask ptask) {
    }


    /**
     * 上传到后台服务器
     *
     * @param inputFile    上传文件
     * @param actionUrl    后台地址
     * @param fileName     文件名
     * @param uploadOrder  上传的位置
     * @param onFeedBackLs cdn 服务器反馈
     */
    public void uploadFileToBackServer(File inputFile, String actionUrl, String fileName, int uploadOrder, IOnCdnFeedBackListener onFeedBackLs) {
        String end = "\r\n";
        String twoHyphens = "--";
        // A random UUID boundary is unlikely to occur inside the file bytes, which would otherwise
        // end the part early.
        String boundary = UUID.randomUUID().toString();
        DataOutputStream os = null;
        InputStream is = null;
        HttpURLConnection urlConnection = null;
        try {
            // 统一资源
            URL url = new URL(actionUrl);
            // 连接类的父类，抽象类
            urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setReadTimeout(1000 * 30);
            // Connect timeout is 10 s; the read timeout above is 30 s.
            urlConnection.setConnectTimeout(UFileUtils.TIME_OUT);
            urlConnection.setDoInput(true);
            // 设置是否向httpURLConnection输出
            urlConnection.setDoOutput(true);
            // Post 请求不能使用缓存
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            //设置编码
            urlConnection.setRequestProperty("Charset", UFileUtils.CHARSET);
            urlConnection.setRequestProperty("connection", "keep-alive");
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            os = null;

            if (inputFile != null) {
                // 用于向HttpURLConnection写入数据
                os = new DataOutputStream(urlConnection.getOutputStream());
                // [1]写入请求分割线
                StringBuffer sb;
                sb = new StringBuffer();
                // Writes "--boundary", then the header lines for form field "img" with the given
                // file name and an octet-stream type, then a blank line before the file bytes.
                sb.append("--").append(boundary).append(end)
                        .append(
                                "Content-Disposition: form-data; name=\"img\"; filename=\""
                                        + fileName + "\"" + end)
                        .append(
                                "Content-Type: " + "application/octet-stream; charset=utf-8" + end)
                        .append(end);
                byte[] sbbyte = sb.toString().getBytes();
                os.write(sbbyte);

                is = new FileInputStream(inputFile);
                // 创建一个缓冲区
                byte buffer[] = new byte[1024];
                // 写入内容
                int byteRead;
                while ((byteRead = is.read(buffer)) != -1) {
                    os.write(buffer, 0, byteRead);
                }
                // The CRLF ends the file data, and "--boundary--" marks the end of the multipart
                // body.
                os.write(end.getBytes());
                // 写入请求结束标志
                os.write((twoHyphens + boundary + twoHyphens + end).getBytes());

                // This call sends the request body and waits for the status line.
                int responseCode = urlConnection.getResponseCode();

                Logger.t(TAG).d("response code:" + responseCode);
                if (responseCode == 200) {
                    Logger.t(TAG).d("request success");
                    // Decodes the reply with CHARSET one char at a time; the whole body must be a
                    // single JSON object.
                    InputStreamReader reader = new InputStreamReader(urlConnection.getInputStream(), UFileUtils.CHARSET);
                    StringBuffer sbf = new StringBuffer();
                    int temp;
                    while ((temp = reader.read()) != -1) {
                        sbf.append((char) temp);
                    }
                    String result = sbf.toString();
                    JSONObject response = new JSONObject(result);
                    // The download URL is empty here; the server's JSON reply is the only result.
                    onFeedBackLs.onSuccess(response, "", fileName, uploadOrder);
                } else {
                    onFeedBackLs.onFail(new JSONObject(), inputFile);
                }
            }
        } catch (Exception e) {
            // A listener that throws inside onSuccess also lands here and then gets onFail as
            // well.
            e.printStackTrace();
            // Connection errors, timeouts and replies that are not JSON fail like a non-200 status.
            onFeedBackLs.onFail(new JSONObject(), inputFile);
        } finally {
            // Closes the file stream first, then flushes and closes the request stream; a failure
            // here is only printed.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.flush();
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Disconnecting also closes the response stream.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * @param keyName  上传文件生成的唯一标识
     * @param callBack 请求回调
     */
    public void getDownUrl(final String keyName, final UFileGetDownUrlCallBack callBack) {
        // An empty or null key returns at once without calling the callback.
        if (TextUtils.isEmpty(keyName)) {
            return;
        }
        Map<String, Object> param = ApiConstant.getCommonParam();
        param.put("keyName", keyName);

        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String successResp) {
                try {
                    JSONObject jsonObject = new JSONObject(successResp);
                    String downUrl = jsonObject.getString("transforUrl");
                    // Example: "u1,u2" gives the list [u1, u2]; Arrays.asList returns a fixed-size
                    // list, so the callback cannot add to or remove from it.
                    String[] strings = downUrl.split(",");

                    if (callBack != null) {
                        callBack.getUrlSuccess(Arrays.asList(strings));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(errorMsg);
                }
            }

            @Override
            public void onNetError(Exception e) {
                if (callBack != null) {
                    callBack.onError(e.getMessage());
                }
            }
        }, ApiConstant.UFILE_GET_UFILE_TRANS_FOR_URL, param, true);
    }


    /**
     * Used both for the Charset request header and for decoding the back server's reply.
     */
    private static final String CHARSET = "utf-8"; //设置编码
    /**
     * Connect timeout in milliseconds for uploadFileToBackServer.
     */
    private static final int TIME_OUT = 10 * 1000; //超时时间
}
