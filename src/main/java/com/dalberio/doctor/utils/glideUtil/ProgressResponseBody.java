/*
 * Wraps an OkHttp response body so that every read through its source also updates a running byte
 * count and reports whole percents to one ProgressListener. The listener is looked up in
 * ProgressInterceptor.LISTENER_MAP once, at construction, so a listener registered later for the
 * same URL is not seen. contentType and contentLength pass straight through.
 */
package com.dalberio.doctor.utils.glideUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Passes a response body through and reports the percent read so far to the listener registered
 * in ProgressInterceptor under the request's URL (if any).
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ResponseBody responseBody) {
        this.responseBody = responseBody;
        this.listener = ProgressInterceptor.LISTENER_MAP.get(url);
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so every reader shares one ProgressSource and its count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private class ProgressSource extends ForwardingSource {
        private long totalBytesRead = 0;
        private int currentProgress = -1;

        ProgressSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            long fullLength = contentLength();
            if (bytesRead == -1) {
                // At end of stream the count is set to the full length, so a body of known length
                // ends at 100.
                totalBytesRead = fullLength;
            } else {
                totalBytesRead += bytesRead;
            }
            // Example: 5000 of 20000 bytes gives 25. An unknown length (-1) keeps progress at 0,
            // which is reported once.
            int progress = fullLength > 0 ? (int) (100f * totalBytesRead / fullLength) : 0;
            if (listener != null && progress != currentProgress) {
                listener.onProgress(progress);
            }
            currentProgress = progress;
            return bytesRead;
        }
    }
}
