/*
 * Starts one BackendServer per JVM on the first get. On every get, it points
 * ApiConstant.SERVER_SITE and the UFileUtils storage site at that server, so a call also undoes a
 * test that moved SERVER_SITE elsewhere.
 */
package com.dalberio.doctor;

import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.utils.ufileUtils.UFileUtils;

import stub.backend.BackendServer;

/**
 * Shared test helper: one backend stand-in per test JVM on a free 127.0.0.1 port, with
 * ApiConstant.SERVER_SITE and UFileUtils' storage prefixes pointed at it.
 * Call TestServer.get() before the app sends its first request.
 */
public final class TestServer {

    private static BackendServer server;

    private TestServer() {
    }

    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                // On failure server stays null, so a later get tries to start it again.
                server = BackendServer.start();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in failed to start", e);
            }
        }
        ApiConstant.SERVER_SITE = server.url();
        UFileUtils.setStorageSite(server.url());
        return server;
    }

    public static String url() {
        return get().url();
    }
}
