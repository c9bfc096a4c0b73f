/*
 * Downloads a URL into one file in the background through a single shared OkHttpClient, and
 * reports progress, then success or failure, to an OnDownloadListener. download checks the URL on
 * the caller's thread and enqueues the call. The callback checks the HTTP status, creates the
 * folder, copies the body in 8 KB chunks while computing percent progress, and deletes the partial
 * file on any IOException. The finally block closes the response on every outcome.
 */
package com.dalberio.doctor.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a file with OkHttp. The listener is called on OkHttp's worker thread, so
 * callers post UI work themselves.
 */
public class DownloadUtil {

    /**
     * Created lazily in getInstance; because that method is synchronized, two first callers get
     * the same instance.
     */
    private static DownloadUtil downloadUtil;
    /**
     * One client serves all downloads, so they share its connection pool and dispatcher.
     */
    private final OkHttpClient okHttpClient;

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public static synchronized DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param savePath the file to write, e.g. CommonUtils.getRootDirPath() + "12.apk"; its folder is
     *                 created if needed and a half-written file is deleted on failure
     */
    public void download(String url, final String savePath, final OnDownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(savePath);
                ResponseBody body = response.body();
                try {
                    // A non-2xx status becomes an IOException, so it takes the same
                    // delete-and-fail path as a broken stream.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    long total = body.contentLength();
                    long sum = 0;
                    int lastProgress = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream is = body.byteStream(); OutputStream fos = new FileOutputStream(file)) {
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Integer percent: with total 200000 and sum 8192, 8192*100/200000
                            // gives 4. An unknown length (contentLength -1) keeps progress at 0.
                            int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                            // Reporting only on change limits the listener to at most 101 calls,
                            // however many chunks arrive.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.onDownloading(progress);
                            }
                        }
                    }
                    listener.onDownloadSuccess();
                } catch (IOException e) {
                    // Deletes the partly written file so it is never taken for a complete
                    // download.
                    file.delete();
                    listener.onDownloadFailed();
                } finally {
                    response.close();
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /**
         * @param progress percent, 0..100
         */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
