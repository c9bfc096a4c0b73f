/*
 * Stand-in for the app's own backend (the server behind ApiConstant.SERVER_SITE) and for UFile's
 * object storage. Plain com.sun.net.httpserver on 127.0.0.1, state in memory (Store) from a seed file.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protocol (as HttpMethods builds it): POST {url}{path}, a JSON object whose values are each
 * AES/CBC/PKCS5Padding + Base64 encrypted; when logged in, headers token, sign = MD5(path + token +
 * expire), expire and uid (both AES). Answer: {returncode, message, data}; 1000000 = success,
 * 2050109 = no/ended token. Also: PUT/GET/HEAD /ufile/{bucket}/{key} (object storage) and
 * POST /stub/im/deliver {groupId, sender, text} (plain JSON: a message from another member, via IMRelay),
 * POST /stub/ilive/camera {roomId, uid, on} (another member's camera in a video room, via ILiveRelay).
 */
public class BackendServer {
    public static final int OK = 1000000;
    public static final int TOKEN_INVALID = 2050109;
    public static final int BAD_PARAMS = 2000400;
    public static final int BAD_SIGN = 2000401;
    public static final int EXPIRED = 2000402;
    public static final int NO_SUCH_API = 2000404;
    public static final int SERVER_ERROR = 2000500;

    static final String LOGIN_PATH = "/app-login/medicalLoginByPass";
    // Shared with com.dalberio.doctor.utils.AESCipher.
    private static final String AES_KEY = "dalberio-doc-key";
    private static final String AES_IV = "dalberio-doc-iv0";

    private final HttpServer http;
    private final Store store;
    private final Gson gson = new Gson();

    private BackendServer(File seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        store = new Store(seed, "http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts on a free port of 127.0.0.1 with the seed of -Dbackend.seed or stubs/seed.json. */
    public static BackendServer start() throws IOException {
        return start(findSeed());
    }

    public static BackendServer start(File seed) throws IOException {
        return new BackendServer(seed);
    }

    /** e.g. "http://127.0.0.1:40123", no trailing slash. */
    public String url() {
        return store.site;
    }

    public void stop() {
        http.stop(0);
    }

    /** A valid session token for uid, as a login would issue it. */
    public String issueToken(String uid) {
        return store.issueToken(uid);
    }

    /** The server state, for tests that check an effect. */
    public Store store() {
        return store;
    }

    static File findSeed() throws IOException {
        String prop = System.getProperty("backend.seed");
        if (prop != null) return new File(prop);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/seed.json");
            if (f.isFile()) return f;
        }
        throw new IOException("stubs/seed.json not found from " + System.getProperty("user.dir"));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/ufile/")) {
                ufile(ex, method, path.substring("/ufile/".length()));
            } else if (!"POST".equals(method)) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/stub/im/deliver")) {
                JsonObject m = new JsonParser().parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                com.tencent.IMRelay.deliver(m.get("groupId").getAsString(), m.get("sender").getAsString(), m.get("text").getAsString());
                send(ex, 200, "application/json", "{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/stub/ilive/camera")) {
                JsonObject m = new JsonParser().parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                com.tencent.ilivesdk.ILiveRelay.memberCamera(m.get("roomId").getAsString(), m.get("uid").getAsString(), m.get("on").getAsBoolean());
                send(ex, 200, "application/json", "{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject answer = new JsonObject();
                try {
                    JsonElement data = api(path, ex.getRequestHeaders(), readAll(ex.getRequestBody()));
                    answer.addProperty("returncode", OK);
                    answer.addProperty("message", "成功");
                    if (data != null) answer.add("data", data);
                } catch (Store.ApiError e) {
                    answer.addProperty("returncode", e.code);
                    answer.addProperty("message", e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer.addProperty("returncode", SERVER_ERROR);
                    answer.addProperty("message", "服务器内部错误");
                }
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement api(String path, Headers headers, byte[] body) {
        Map<String, String> params = new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                try {
                    params.put(e.getKey(), decrypt(e.getValue().getAsString()));
                } catch (Exception x) {
                    throw new Store.ApiError(BAD_PARAMS, "参数解密失败: " + e.getKey());
                }
            }
        }
        String uid = LOGIN_PATH.equals(path) ? null : checkSession(path, headers);
        return store.call(path, headers.getFirst("token"), uid, params);
    }

    /** Returns the session's uid, or throws for a missing/ended token, a wrong uid, sign or expiry. */
    private String checkSession(String path, Headers h) {
        String token = h.getFirst("token");
        if (token == null || token.isEmpty()) throw new Store.ApiError(TOKEN_INVALID, "请先登录");
        String uid = store.sessionUid(token);
        if (uid == null) throw new Store.ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
        String expire, headerUid;
        try {
            expire = decrypt(h.getFirst("expire"));
            headerUid = decrypt(h.getFirst("uid"));
        } catch (Exception e) {
            throw new Store.ApiError(BAD_SIGN, "签名校验失败");
        }
        if (!uid.equals(headerUid)) throw new Store.ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
        if (!md5(path + token + expire).equalsIgnoreCase(String.valueOf(h.getFirst("sign"))))
            throw new Store.ApiError(BAD_SIGN, "签名校验失败");
        try {
            if (Long.parseLong(expire) < System.currentTimeMillis()) throw new Store.ApiError(EXPIRED, "请求已过期");
        } catch (NumberFormatException e) {
            throw new Store.ApiError(BAD_SIGN, "签名校验失败");
        }
        return uid;
    }

    private void ufile(HttpExchange ex, String method, String rest) throws IOException {
        int slash = rest.indexOf('/');
        if (slash <= 0 || slash == rest.length() - 1) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String bucket = rest.substring(0, slash), key = rest.substring(slash + 1);
        if ("PUT".equals(method)) {
            if (!store.checkUploadToken(ex.getRequestHeaders().getFirst("Authorization"), bucket, key, "PUT")) {
                send(ex, 403, "application/json", "{\"RetCode\":-148653,\"ErrMsg\":\"invalid token\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] bytes = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            ex.getResponseHeaders().add("ETag", "\"" + store.putObject(bucket, key, bytes, type) + "\"");
            send(ex, 200, "application/json", new byte[0]);
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            Store.StoredObject o = store.object(bucket, key);
            if (o == null) {
                send(ex, 404, "application/json", "{\"RetCode\":-148654,\"ErrMsg\":\"file not exist\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            ex.getResponseHeaders().add("ETag", "\"" + o.etag + "\"");
            if ("HEAD".equals(method)) {
                ex.getResponseHeaders().add("Content-Type", o.contentType);
                ex.sendResponseHeaders(200, -1);
            } else {
                send(ex, 200, o.contentType, o.bytes);
            }
        } else {
            send(ex, 405, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String decrypt(String base64) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
        return new String(c.doFinal(java.util.Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
