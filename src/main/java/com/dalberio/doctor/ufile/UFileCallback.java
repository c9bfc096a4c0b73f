/*
 * Receives the progress and outcome of one storage call. Exactly one of onSuccess or onFail ends
 * each call.
 */
package com.dalberio.doctor.ufile;

import org.json.JSONObject;

/**
 * Result of one UFile call, delivered on the task's handler thread (the main thread unless the
 * caller gave another). Responses are {"httpCode": n, "ETag": "...", "message": {body}}.
 */
public interface UFileCallback {
    void onSuccess(JSONObject response);

    /**
     * Bytes sent (upload) or received (download) so far.
     */
    void onProcess(long process);

    /**
     * For failures that never reached storage, httpCode is -1 and message holds a body text.
     */
    void onFail(JSONObject response);
}
