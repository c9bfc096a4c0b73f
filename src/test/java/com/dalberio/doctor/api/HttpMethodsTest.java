/*
 * Tests HttpMethods.startHttpsRequest end to end against the local BackendServer. Each test sends
 * a request and reads the single outcome string the callback recorded, whose ok, err or net prefix
 * marks success, a server error or a network failure. The cases are login followed by a call
 * signed with the returned session, a wrong password, a token ended by logout, a refused
 * connection, and a failed upload through UFileUtils.
 */
package com.dalberio.doctor.api;

import android.content.Intent;
import android.os.Looper;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.ConsultTestSupport;
import com.dalberio.doctor.TestServer;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.ui.login.view.LoginAct;
import com.dalberio.doctor.utils.SharePreUtils;
import com.dalberio.doctor.utils.ufileUtils.IOnCdnFeedBackListener;
import com.dalberio.doctor.utils.ufileUtils.UFileUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The request chain (AES body, signed headers, result mapping) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpMethodsTest {

    private BackendServer server;

    /** What reached the NetCallBack: "ok:<data>" or "err:<code>:<msg>". */
    private String outcome;

    /**
     * Each callback overwrites outcome, and request waits until it is no longer null, so tests
     * reset it to null between requests.
     */
    private final NetCallBack callBack = new NetCallBack() {
        @Override
        public void onSuccess(String data) {
            outcome = "ok:" + data;
        }

        @Override
        public void onError(String code, String msg) {
            outcome = "err:" + code + ":" + msg;
        }

        @Override
        public void onNetError(Exception e) {
            outcome = "net:" + e;
        }
    };

    @Before
    public void setUp() {
        // Clearing preferences drops any token or uid a previous test stored, so each test starts
        // logged out.
        server = TestServer.get();
        SharePreUtils.clear(AppController.getInstance());
        outcome = null;
    }

    private String request(String path, Map<String, Object> map) throws InterruptedException {
        HttpMethods.getInstance().startHttpsRequest(callBack, path, map, true);
        // The callback arrives on the main looper, so each round idles the looper and sleeps 20ms,
        // for up to 500 rounds, about 10 s, before failing with no callback.
        for (int i = 0; i < 500 && outcome == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback", outcome);
        return outcome;
    }

    @Test
    public void loginThenSignedCallReachServerAndSucceed() throws Exception {
        Map<String, Object> map = ApiConstant.getCommonParam();
        map.put("account", "13800000001");
        map.put("passWord", "123456");
        String result = request("/app-login/medicalLoginByPass", map);
        assertTrue(result, result.startsWith("ok:"));
        // substring(3) strips the "ok:" prefix, leaving the JSON data.
        JSONObject login = new JSONObject(result.substring(3));
        assertEquals("d1", login.getString("uid"));
        assertEquals("张医生", login.getString("realName"));
        assertTrue(server.store().isSessionValid(login.getString("token")));
        // the request log file names the call but holds no account or password in plain text
        String log = new String(Files.readAllBytes(new File(AppController.getInstance().getFilesDir(), "logs/smart.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("/app-login/medicalLoginByPass"));
        assertFalse(log, log.contains("13800000001") || log.contains("123456"));

        // Stores the returned session the way the log-in does, so the next request is signed with
        // it.
        SharePreUtils.setToken(AppController.getInstance(), login.getString("token"));
        SharePreUtils.setUId(AppController.getInstance(), "d1");
        // Reset so that request waits for the new call's outcome instead of returning the login
        // result at once.
        outcome = null;
        result = request("/app-doctor/getServerInfo", ApiConstant.getCommonParam());
        assertEquals("张医生", new JSONObject(result.substring(3)).getString("serverName"));
    }

    @Test
    public void serverErrorCodeReachesOnError() throws Exception {
        Map<String, Object> map = ApiConstant.getCommonParam();
        map.put("account", "13800000001");
        map.put("passWord", "wrong");
        // The server's code and message reach onError unchanged, in the form err:<code>:<msg>.
        assertEquals("err:2010002:密码错误", request("/app-login/medicalLoginByPass", map));
    }

    @Test
    public void endedTokenClearsSessionAndOpensLogin() throws Exception {
        String token = server.issueToken("d2");
        SharePreUtils.setToken(AppController.getInstance(), token);
        SharePreUtils.setUId(AppController.getInstance(), "d2");
        // Logging out with the token ends it on the server, while the app's preferences still hold
        // it.
        assertTrue(request("/app-login/medicalLoginout", ApiConstant.getCommonParam()).startsWith("ok:"));
        assertFalse(server.store().isSessionValid(token));

        outcome = null;
        // The next call with the ended token fails with the server's code, and while handling it
        // the app clears the stored token and starts LoginAct.
        String result = request("/app-medical-workbench/getWorkbench", ApiConstant.getCommonParam());
        assertTrue(result, result.startsWith("err:2050109:"));
        assertEquals("", SharePreUtils.getToken(AppController.getInstance()));
        Intent next = shadowOf(AppController.getInstance()).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedConnectionReachesOnNetError() throws Exception {
        String site = ApiConstant.SERVER_SITE;
        // Pointed at a port nothing listens on, and restored in finally so that later tests reach
        // the server.
        ApiConstant.SERVER_SITE = ConsultTestSupport.closedSite();
        try {
            String result = request("/app-login/medicalLoginByPass", ApiConstant.getCommonParam());
            // onNetError receives the exception, whose toString begins with its class name.
            assertTrue(result, result.startsWith("net:java.net.ConnectException"));
        } finally {
            ApiConstant.SERVER_SITE = site;
        }
    }

    @Test
    public void backendUploadToClosedPortReachesOnFail() throws Exception {
        File file = File.createTempFile("report", ".txt");
        Files.write(file.toPath(), "report".getBytes(StandardCharsets.UTF_8));
        final File[] failed = new File[1];
        UFileUtils.getInstance().uploadFileToBackServer(file, ConsultTestSupport.closedSite() + "/upload",
                "report.txt", 0, new IOnCdnFeedBackListener() {
                    @Override
                    public void onSuccess(JSONObject response, String downloadUrl, String fileName, int uploadOrder) {
                    }

                    @Override
                    public void onProcess(long process, int uploadOrder) {
                    }

                    @Override
                    public void onFail(JSONObject response, File f) {
                        failed[0] = f;
                    }
                });
        // Checked right after the call returns, so the test requires onFail to have been called
        // with the same File before uploadFileToBackServer returned.
        assertEquals(file, failed[0]);
    }
}
