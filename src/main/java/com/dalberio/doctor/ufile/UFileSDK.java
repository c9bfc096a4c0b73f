/*
 * Uploads, downloads and manages objects in one storage bucket. Each public method describes its
 * request as a key, query, method and body factory and hands it to call. call asks the app server
 * for a token and returns a ProcessDialogTask at once. Once the token arrives, send runs on that
 * reply's thread: it builds the storage request, retries server errors, and reports progress and
 * the result through the task. Bodies come from a factory for each attempt, so every retry streams
 * the file again.
 */
package com.dalberio.doctor.ufile;

import android.os.Handler;
import android.text.TextUtils;

import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.ufile.task.ProcessDialogTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UFile client for one bucket. Every call first asks the app server (tokenPath, through the app's
 * normal signed request chain) for an authorization of exactly this request, then sends the request
 * to the bucket's storage host with that token as its Authorization header.
 */
public class UFileSDK {

    /**
     * Storage site the buckets hang off, e.g. "http://127.0.0.1:8080/ufile/" for "{site}{bucket}/{key}".
     * Null means the UFile host "http://{bucket}{proxySuffix}/{key}".
     */
    public static String storageSite;

    /**
     * One client is shared by all instances, so connections and threads are pooled across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final String bucket;
    private final String proxySuffix;
    private final String tokenPath;

    public UFileSDK(String bucket, String proxySuffix, String tokenPath) {
        this.bucket = bucket;
        this.proxySuffix = proxySuffix;
        this.tokenPath = tokenPath;
    }

    /**
     * PUT the whole file under key.
     */
    public ProcessDialogTask upload(UFileRequest request, File file, String key, UFileCallback callback) {
        // The body factory ties progress to this call's task. The whole file is sent, starting at
        // offset 0.
        return call(request, key, "", "PUT", t -> fileBody(request.getContentType(), file, 0, file.length(), t),
                null, callback, 1, 0, null);
    }

    /**
     * GET key into saveFile.
     */
    public ProcessDialogTask download(UFileRequest request, String key, File saveFile, UFileCallback callback) {
        // A non-null saveFile makes send stream a successful response into the file instead of
        // reading it as text.
        return call(request, key, "", "GET", null, saveFile, callback, 1, 0, null);
    }

    /**
     * Form upload: POST to the bucket with the file and its key name as form fields.
     */
    public ProcessDialogTask postFile(UFileRequest request, File file, String key, UFileCallback callback) {
        // The key is empty here, so the URL is the bucket root and the object name travels only in
        // the form fields.
        return call(request, "", "", "POST", t -> new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("FileName", key)
                        .addFormDataPart("file", key, fileBody(request.getContentType(), file, 0, file.length(), t))
                        .build(),
                null, callback, 1, 0, null);
    }

    public ProcessDialogTask head(UFileRequest request, String key, UFileCallback callback) {
        return call(request, key, "", "HEAD", null, null, callback, 1, 0, null);
    }

    public ProcessDialogTask delete(UFileRequest request, String key, UFileCallback callback) {
        return call(request, key, "", "DELETE", null, null, callback, 1, 0, null);
    }

    public ProcessDialogTask initiateMultipart(UFileRequest request, String key, UFileCallback callback) {
        // No body is passed, so send gives this POST an empty body.
        return call(request, key, "?uploads", "POST", null, null, callback, 1, 0, null);
    }

    /**
     * PUT part partIndex (0-based) of the file, blkSize bytes from partIndex * blkSize, trying up to
     * retries times, retryDelay ms apart; results reach the callback through handler.
     */
    public ProcessDialogTask uploadPart(UFileRequest request, String key, String uploadId, File file, int partIndex,
                                        long blkSize, UFileCallback callback, int retries, long retryDelay,
                                        Handler handler) {
        // partIndex is widened to long before multiplying. For example, with blkSize 4194304 on a
        // 10485760-byte file, part 2 starts at 8388608 and carries 2097152 bytes.
        long offset = partIndex * blkSize;
        // A part past the end gets length 0 rather than a negative length. Part 3 of that file
        // would start at 12582912, beyond its end.
        long length = Math.max(0, Math.min(blkSize, file.length() - offset));
        // The partNumber sent is the 0-based index itself.
        return call(request, key, "?uploadId=" + uploadId + "&partNumber=" + partIndex, "PUT",
                t -> fileBody(request.getContentType(), file, offset, length, t), null, callback, retries, retryDelay,
                handler);
    }

    /**
     * Finishes a multipart upload with the parts' ETags (comma-joined); newKey renames the result.
     */
    public ProcessDialogTask completeMultipart(UFileRequest request, String key, String uploadId, String etags,
                                               String newKey, UFileCallback callback) {
        // newKey is appended only when non-empty. Otherwise the finished object keeps key.
        String query = "?uploadId=" + uploadId + (TextUtils.isEmpty(newKey) ? "" : "&newKey=" + newKey);
        return call(request, key, query, "POST", t -> RequestBody.create(MediaType.parse("text/plain"), etags),
                null, callback, 1, 0, null);
    }

    public ProcessDialogTask abortMultipart(UFileRequest request, String key, String uploadId, UFileCallback callback) {
        return call(request, key, "?uploadId=" + uploadId, "DELETE", null, null, callback, 1, 0, null);
    }

    /**
     * Builds a fresh body for each attempt and receives the task, so file bodies can report
     * progress to it.
     */
    private interface BodyFactory {
        RequestBody create(ProcessDialogTask task);
    }

    private String url(String key, String query) {
        // When storageSite is set, the URL is site + bucket + "/" + key + query. Otherwise the
        // bucket name followed by proxySuffix forms the host.
        String base = storageSite != null ? storageSite + bucket + "/" : "http://" + bucket + proxySuffix + "/";
        return base + key + query;
    }

    private ProcessDialogTask call(final UFileRequest request, final String key, final String query,
                                   final String method, final BodyFactory body, final File saveFile,
                                   UFileCallback callback, final int retries, final long retryDelay,
                                   Handler handler) {
        // The task exists before any network work, so the caller holds it while the token request
        // is still pending.
        final ProcessDialogTask task = new ProcessDialogTask(callback, handler);
        Map<String, Object> param = ApiConstant.getCommonParam();
        param.put("bucket", bucket);
        param.put("keyName", key);
        param.put("httpMethod", method);
        // Missing values go to the token endpoint as empty strings, while send leaves an empty MD5
        // or date out of the headers.
        param.put("contentType", nonNull(request.getContentType()));
        param.put("contentMD5", nonNull(request.getContentMD5()));
        param.put("date", nonNull(request.getDate()));
        // The token answer arrives off the main thread, where the storage call may block.
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String data) {
                String token;
                try {
                    // A reply without a string token field ends the call with httpCode -1 and the
                    // raw reply as text. No storage request is made.
                    token = new JSONObject(data).getString("token");
                } catch (JSONException e) {
                    task.fail(error(-1, "no upload token: " + data));
                    return;
                }
                send(request, token, url(key, query), method, body, saveFile, task, retries, retryDelay);
            }

            @Override
            public void onError(String code, String msg) {
                task.fail(error(-1, code + " " + msg));
            }

            @Override
            public void onNetError(Exception e) {
                task.fail(error(-1, String.valueOf(e.getMessage())));
            }
        }, tokenPath, param, false);
        return task;
    }

    private static void send(UFileRequest request, String token, String url, String method, BodyFactory body,
                             File saveFile, ProcessDialogTask task, int retries, long retryDelay) {
        JSONObject result = null;
        // At least one attempt is made, even when retries is 0 or negative.
        for (int attempt = 0; attempt < Math.max(1, retries); attempt++) {
            // The delay applies only between attempts. An interrupt during it stops retrying and
            // reports the previous attempt's result, which is always set by then.
            if (attempt > 0) {
                try {
                    Thread.sleep(retryDelay);
                } catch (InterruptedException e) {
                    break;
                }
            }
            // The token is used as the Authorization value exactly as received.
            Request.Builder builder = new Request.Builder().url(url).header("Authorization", token);
            if (!TextUtils.isEmpty(request.getContentMD5())) {
                builder.header("Content-MD5", request.getContentMD5());
            }
            if (!TextUtils.isEmpty(request.getDate())) {
                builder.header("Date", request.getDate());
            }
            // OkHttp needs a body for POST and PUT, so an empty one is used when none is given.
            // GET, HEAD and DELETE send no body.
            RequestBody requestBody = body != null ? body.create(task)
                    : "POST".equals(method) || "PUT".equals(method) ? RequestBody.create(null, new byte[0]) : null;
            builder.method(method, requestBody);
            try (Response response = client.newCall(builder.build()).execute()) {
                result = new JSONObject().put("httpCode", response.code());
                if (response.header("ETag") != null) {
                    result.put("ETag", response.header("ETag"));
                }
                // A finished download reports only the saved path, not the response text.
                if (response.isSuccessful() && saveFile != null) {
                    save(response, saveFile, task);
                    result.put("message", new JSONObject().put("file", saveFile.getPath()));
                    task.success(result);
                    return;
                }
                String text = response.body() != null ? response.body().string() : "";
                // Text starting with "{" is parsed as JSON. Anything else, such as an empty HEAD
                // body, is wrapped as {"body": text}. Text that starts with "{" but does not parse
                // throws JSONException and counts as a failed attempt.
                result.put("message", text.startsWith("{") ? new JSONObject(text) : new JSONObject().put("body", text));
                if (response.isSuccessful()) {
                    task.success(result);
                    return;
                }
                // A status below 500 is final, so a 403 fails at once, while 5xx replies and I/O
                // errors are retried. With retries 3, the sequence 503, 503, 200 succeeds on the
                // third try. Three 503s fail with the last 503 result.
                if (response.code() < 500) {
                    break;
                }
            } catch (IOException | JSONException e) {
                // Network and parse errors replace the result with httpCode -1 and the exception
                // message, and the loop carries on.
                result = error(-1, String.valueOf(e.getMessage()));
            }
        }
        task.fail(result);
    }

    private static void save(Response response, File saveFile, ProcessDialogTask task) throws IOException {
        File dir = saveFile.getParentFile();
        if (dir != null && !dir.exists()) {
            // Missing parent directories are created, and an existing file is overwritten.
            dir.mkdirs();
        }
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(saveFile)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // Progress is the running byte count of this download.
                task.progress(done);
            }
        }
    }

    private static RequestBody fileBody(final String type, final File file, final long offset, final long length,
                                        final ProcessDialogTask task) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type == null ? null : MediaType.parse(type);
            }

            @Override
            public long contentLength() {
                // The declared length is exactly the slice, so OkHttp sends a fixed
                // Content-Length.
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    in.seek(offset);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    while (done < length) {
                        // Each read is capped at what is left of the slice, so the int cast never
                        // exceeds the 8192-byte buffer.
                        int n = in.read(buffer, 0, (int) Math.min(buffer.length, length - done));
                        if (n < 0) {
                            break;
                        }
                        sink.write(buffer, 0, n);
                        done += n;
                        // Progress counts from 0 within this body. Each part reports its own
                        // bytes, and a retried attempt starts over.
                        task.progress(done);
                    }
                }
            }
        };
    }

    private static JSONObject error(int code, String message) {
        try {
            // Local errors take the same shape as storage replies, so callers read httpCode and
            // message.body the same way.
            return new JSONObject().put("httpCode", code).put("message", new JSONObject().put("body", message));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
