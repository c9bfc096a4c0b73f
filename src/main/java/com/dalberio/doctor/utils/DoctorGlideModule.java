/*
 * Sets up Glide for the app. registerComponents builds one OkHttp client with a
 * ProgressInterceptor and makes it the loader for every GlideUrl, so all network image streams
 * pass through the interceptor.
 */
package com.dalberio.doctor.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.dalberio.doctor.utils.glideUtil.ProgressInterceptor;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * The app's Glide module: the Glide annotation processor generates GlideApp, GlideRequests,
 * GlideRequest and GlideOptions in this package from it. Images load through OkHttp with the
 * ProgressInterceptor, which reports each download's progress to its listener.
 */
@GlideModule
public final class DoctorGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ProgressInterceptor()).build();
        // replace removes Glide's default HttpURLConnection loader for GlideUrl to InputStream, so
        // no image request skips the progress reporting.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false skips scanning the manifest for GlideModule entries, so all Glide setup
        // lives in this class.
        return false;
    }
}
