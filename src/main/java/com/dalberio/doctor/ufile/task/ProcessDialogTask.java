/*
 * Passes one storage call's progress and outcome to its callback by posting to a handler, so
 * worker threads never call the callback directly.
 */
package com.dalberio.doctor.ufile.task;

import android.os.Handler;
import android.os.Looper;

import com.dalberio.doctor.ufile.UFileCallback;

import org.json.JSONObject;

/**
 * One UFile call under way. The HTTP work runs off the main thread; progress and the result reach
 * the callback on the handler's thread (the main thread unless the caller gave a handler).
 */
public class ProcessDialogTask {
    private final UFileCallback callback;
    private final Handler handler;

    public ProcessDialogTask(UFileCallback callback, Handler handler) {
        this.callback = callback;
        // Without a handler, callbacks run on the main thread, so they may update views.
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    public void progress(final long done) {
        // Each buffer's progress is a separate post. Posts run in order, all before the final
        // success or fail post from the same thread.
        handler.post(() -> callback.onProcess(done));
    }

    public void success(final JSONObject response) {
        handler.post(() -> callback.onSuccess(response));
    }

    public void fail(final JSONObject response) {
        handler.post(() -> callback.onFail(response));
    }
}
