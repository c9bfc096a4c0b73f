package com.dalberio.doctor;

import com.dalberio.doctor.constant.ApiConstant;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import stub.backend.BackendServer;

/**
 * Shared test helper: one backend stand-in per test JVM on a free 127.0.0.1 port, with
 * ApiConstant.SERVER_SITE (and UFileUtils' storage prefixes, when it offers a setting) pointed at it.
 * Call TestServer.get() before the app sends its first request.
 */
public final class TestServer {

    private static BackendServer server;

    private TestServer() {
    }

    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                server = BackendServer.start();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in failed to start", e);
            }
        }
        ApiConstant.SERVER_SITE = server.url();
        pointUFileAt(server.url());
        return server;
    }

    public static String url() {
        return get().url();
    }

    /** UFileUtils' setting that takes SERVER_SITE (a static one-String setter named set*Site/Host/Server*). */
    private static void pointUFileAt(String site) {
        try {
            Class<?> c = Class.forName("com.dalberio.doctor.utils.ufileUtils.UFileUtils");
            for (Method m : c.getDeclaredMethods()) {
                String n = m.getName().toLowerCase();
                if (Modifier.isStatic(m.getModifiers()) && n.startsWith("set") && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0] == String.class
                        && (n.contains("site") || n.contains("host") || n.contains("server"))) {
                    m.setAccessible(true);
                    m.invoke(null, site);
                    return;
                }
            }
        } catch (Throwable ignored) {
            // no UFileUtils or no setting: SERVER_SITE alone is pointed at the stand-in
        }
    }
}
