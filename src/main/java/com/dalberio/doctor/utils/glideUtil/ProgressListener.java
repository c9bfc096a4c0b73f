/*
 * Receives an int progress value; instances live in ProgressInterceptor's URL-keyed map.
 */
package com.dalberio.doctor.utils.glideUtil;

public interface ProgressListener {
    void onProgress(int progress);
}
