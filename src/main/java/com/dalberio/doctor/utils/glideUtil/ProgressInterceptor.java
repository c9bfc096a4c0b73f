/*
 * Adds download progress tracking to OkHttp by wrapping every response body in a
 * ProgressResponseBody tagged with the request URL. Callers register a ProgressListener in the
 * static LISTENER_MAP under that URL before the request and remove it afterwards.
 */
package com.dalberio.doctor.utils.glideUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ProgressInterceptor implements Interceptor {

    /**
     * Keys must equal request.url().toString() exactly, since that string is what intercept hands
     * to ProgressResponseBody.
     */
    public static final Map<String, ProgressListener> LISTENER_MAP = new HashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        LISTENER_MAP.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENER_MAP.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The response must be fetched first, because the body to wrap only exists once the chain
        // has returned.
        Response response = chain.proceed(request);
        String url = request.url().toString();
        ResponseBody body = response.body();
        return response.newBuilder().body(new ProgressResponseBody(url, body)).build();
    }
}
