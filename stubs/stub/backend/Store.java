/*
 * State of the backend stand-in (see BackendServer): loaded from the seed file, kept in memory, and
 * the endpoint logic that reads and changes it.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** An answer with a returncode other than success. */
    public static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class StoredObject {
        public final byte[] bytes;
        public final String contentType;
        public final String etag;

        StoredObject(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType == null ? "application/octet-stream" : contentType;
            this.etag = md5(bytes);
        }
    }

    static final int NO_ACCOUNT = 2010001, WRONG_PASSWORD = 2010002, WRONG_OLD_PASSWORD = 2010003,
            BAD_NEW_PASSWORD = 2010004, NOT_FOUND = 2030001, BOOKING_FINISHED = 2030002, NO_ROOM = 2030003,
            EMPTY_MESSAGE = 2050301, BAD_UPLOAD = 2060001;
    private static final long UPLOAD_TOKEN_MS = 10 * 60 * 1000L;

    final String site;
    public final String publicBucket, privateBucket;
    private final Map<String, JsonObject> people = new LinkedHashMap<>();  // doctors, managers, customers by uid
    private final List<JsonObject> videos = new ArrayList<>(), phones = new ArrayList<>(),
            consultations = new ArrayList<>(), categories = new ArrayList<>(), records = new ArrayList<>(),
            rooms = new ArrayList<>();
    private final JsonArray menu;
    private final JsonObject upgrade;
    private final Map<String, String> sessions = new HashMap<>();           // token -> uid
    private final Map<String, String[]> uploadTokens = new HashMap<>();     // token -> bucket, key, method, expiry
    private final Map<String, StoredObject> objects = new HashMap<>();      // bucket/key -> object
    private final Map<String, JsonObject> videoRooms = new LinkedHashMap<>();
    private int nextMsgId = 1, nextRoomId = 600001;

    Store(File seedFile, String site) throws IOException {
        this.site = site;
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        publicBucket = s(seed.getAsJsonObject("buckets"), "public");
        privateBucket = s(seed.getAsJsonObject("buckets"), "private");
        addPeople(seed, "doctors", "0", "医生");
        addPeople(seed, "managers", "1", "健康管家");
        addPeople(seed, "customers", "3", "客户");
        addAll(seed, "videoBookings", videos);
        addAll(seed, "phoneBookings", phones);
        addAll(seed, "consultations", consultations);
        addAll(seed, "msgCategories", categories);
        addAll(seed, "msgRecords", records);
        addAll(seed, "rooms", rooms);
        menu = seed.getAsJsonArray("menu");
        upgrade = seed.getAsJsonObject("upgrade");
        for (JsonObject c : consultations)
            for (JsonElement m : c.getAsJsonArray("messages")) m.getAsJsonObject().addProperty("id", nextMsgId++);
        for (JsonElement e : seed.getAsJsonArray("objects")) {
            JsonObject o = e.getAsJsonObject();
            byte[] bytes = o.has("base64") ? Base64.getDecoder().decode(s(o, "base64")) : s(o, "text").getBytes(StandardCharsets.UTF_8);
            objects.put(bucketName(s(o, "bucket")) + "/" + s(o, "key"), new StoredObject(bytes, s(o, "contentType")));
        }
        for (JsonObject r : rooms) com.tencent.IMRelay.putGroup(s(r, "roomId"), s(r, "roomName"), s(r, "roomIcon"), ids(r));
    }

    private void addPeople(JsonObject seed, String name, String type, String typeName) {
        for (JsonElement e : seed.getAsJsonArray(name)) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("type", type);
            p.addProperty("typeName", typeName);
            if (!p.has("name")) p.addProperty("name", s(p, "realName"));
            people.put(s(p, "uid"), p);
        }
    }

    private static void addAll(JsonObject seed, String name, List<JsonObject> to) {
        for (JsonElement e : seed.getAsJsonArray(name)) to.add(e.getAsJsonObject());
    }

    // ---- sessions ----

    synchronized String issueToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, uid);
        return token;
    }

    synchronized String sessionUid(String token) {
        return sessions.get(token);
    }

    public synchronized boolean isSessionValid(String token) {
        return sessions.containsKey(token);
    }

    // ---- the API ----

    synchronized JsonElement call(String path, String token, String uid, Map<String, String> p) {
        switch (path) {
            case BackendServer.LOGIN_PATH:
                return login(p.get("account"), p.get("passWord"));
            case "/app-login/medicalLoginByToken": {
                JsonObject d = person(uid), o = new JsonObject();
                o.addProperty("uid", uid);
                o.addProperty("userSign", userSign(uid));
                o.addProperty("realName", s(d, "realName"));
                o.addProperty("openIm", d.get("openIm").getAsInt());
                return o;
            }
            case "/app-login/medicalLoginout":
                sessions.remove(token);
                return null;
            case "/app-doctor/updatePassword": {
                JsonObject d = person(uid);
                if (!s(d, "password").equals(p.get("passWord"))) throw new ApiError(WRONG_OLD_PASSWORD, "原密码错误");
                String pw = p.get("rePassWord");
                if (pw == null || pw.length() < 6) throw new ApiError(BAD_NEW_PASSWORD, "新密码格式不正确");
                d.addProperty("password", pw);
                return null;
            }
            case "/app-doctor/getServerInfo": {
                JsonObject d = person(uid), o = new JsonObject();
                o.addProperty("serverName", s(d, "realName"));
                o.addProperty("serverPhone", s(d, "phone"));
                o.addProperty("channelCode", s(d, "channelCode"));
                o.addProperty("serverPhoto", s(d, "icon"));
                o.addProperty("serverTitle", s(d, "title"));
                o.addProperty("serverGender", Integer.parseInt(s(d, "gender")));
                return o;
            }
            case "/app-medical-sys/getUpgradeStatus":
                return upgrade;
            case "/app-medical-workbench/getWorkbench":
                return workbench(uid);
            case "/app-medical-onlineVideo/onlineVideoPage":
                if (p.containsKey("keyName")) return bookingPage(videos, uid, p.get("keyName"), p.get("startPage"), p.get("pageSize"));
                return page(recordList(mine(videos, uid, p.containsKey("type") ? p.get("type") : "1")), num(p.get("currentPage"), 0), num(p.get("pageSize"), 10));
            case "/app-medical-phone/getPhoneList":
                return bookingPage(phones, uid, p.get("keyName"), p.get("startPage"), p.get("pageSize"));
            case "/app-medical-onlineVideo/onlineVideoRecordPage": {
                JsonObject o = new JsonObject();
                List<JsonObject> pending = mine(videos, uid, "2");
                o.addProperty("isTrue", true);
                o.addProperty("equityCount", String.valueOf(pending.size()));
                o.add("alreadyAppointment", page(recordList(pending), 0, pending.size()));
                List<JsonObject> done = recordList(mine(videos, uid, "1"));
                o.add("complateAppointment", page(done, 0, done.size()));
                return o;
            }
            case "/app-medical-onlineVideo/appointmentInfo":
                return bookingDetail(booking(videos, uid, p.get("keyName")), "videoInfo", "videoContent", "videoAttachment");
            case "/app-medical-phone/getPhoneInfo":
                return bookingDetail(booking(phones, uid, p.get("keyName")), "phoneInfo", "content", "attachment");
            case "/app-medical-phone/transComplatePhone": {
                JsonObject b = booking(phones, uid, p.get("keyName"));
                if (!"2".equals(s(b, "state"))) throw new ApiError(BOOKING_FINISHED, "该预约已完成");
                b.addProperty("state", "1");
                return null;
            }
            case "/app-medical-onlineVideo/startVideo":
                return startVideo(uid, p.get("keyName"));
            case "/app-medical-onlineVideo/onlineVideoCreateRoom": {
                JsonObject room = newRoom(null, "视频会诊");
                room.getAsJsonArray("members").add(uid);
                return callInfo(room, null);
            }
            case "/app-medical-onlineVideo/joinVideoByRoomId": {
                JsonObject room = videoRoom(p.get("roomId"));
                if (!ids(room).contains(uid)) room.getAsJsonArray("members").add(uid);
                return callInfo(room, null);
            }
            case "/app-medical-onlineVideo/onlineVideodissolveRoom": {
                JsonObject room = videoRoom(p.get("roomId"));
                if (!s(room, "bookId").isEmpty()) booking(videos, uid, s(room, "bookId")).addProperty("state", "1");
                videoRooms.remove(s(room, "roomId"));
                com.tencent.IMRelay.dissolveGroup(s(room, "roomId"), uid);
                return null;
            }
            case "/app-medical-onlineVideo/getVideoTimeRemaining": {
                JsonObject b = booking(videos, uid, p.get("keyName")), o = new JsonObject();
                long total = b.get("minutes").getAsLong() * 60;
                long used = b.has("startedAt") ? (System.currentTimeMillis() - b.get("startedAt").getAsLong()) / 1000 : 0;
                o.addProperty("videoTimeRemaining", total - used);
                return o;
            }
            case "/app-medical-onlineService/getOnlineServiceRoomList":
                // pages count from 1 here; a page below 1 (the search screen asks for "0") is the first
                return roomSearch(uid, p.get("keyName"), num(p.get("currentPage"), 1) - 1, num(p.get("pageSize"), 10));
            case "/app-medical-onlineService/onlineServiceMemberListInfo": {
                JsonArray list = new JsonArray();
                for (String m : ids(anyRoom(p.get("roomId")))) list.add(member(m));
                return list;
            }
            case "/app-medical-onlineService/getOnlineServiceMemberInfo":
                return memberInfo(p.get("memberId"));
            case "/app-consultDoctor/getConsultationList":
                return consultationList(uid, p);
            case "/app-consultDoctor/getMsgListById":
                return messages(consultation(uid, p.get("id")), p.get("activeType"), num(p.get("msgId"), 0), num(p.get("pageNum"), 30));
            case "/app-consultDoctor/addConsultationMessage": {
                JsonObject c = consultation(uid, p.get("consultationId"));
                String content = p.get("msgContent");
                if (content == null || content.trim().isEmpty()) throw new ApiError(EMPTY_MESSAGE, "消息内容不能为空");
                JsonObject m = new JsonObject();
                m.addProperty("id", nextMsgId++);
                m.addProperty("from", uid);
                m.addProperty("type", num(p.get("msgType"), 2));
                m.addProperty("content", content);
                m.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                c.getAsJsonArray("messages").add(m);
                return null;
            }
            case "/app-medical-msg/getMsgCategoryList": {
                JsonArray list = new JsonArray();
                for (JsonObject c : categories) {
                    JsonObject o = c.deepCopy();
                    int read = 1;
                    for (JsonObject r : records)
                        if (uid.equals(s(r, "doctor")) && s(c, "msgType").equals(s(r, "msgType")) && r.get("isRead").getAsInt() == 2) read = 2;
                    o.addProperty("isRead", read);
                    list.add(o);
                }
                return list;
            }
            case "/app-message/getMsgRecordList": {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject r : records)
                    if (uid.equals(s(r, "doctor")) && s(r, "msgType").equals(p.get("keyName"))) mine.add(r);
                Collections.sort(mine, Collections.reverseOrder(Comparator.comparing((JsonObject r) -> s(r, "pushTime"))));
                JsonArray page = page(mine, num(p.get("startPage"), 1) - 1, num(p.get("pageSize"), 10)).deepCopy();
                for (JsonObject r : mine) if (page.contains(r)) r.addProperty("isRead", 1);  // read once listed
                return page;
            }
            case "/app-ufile/getUFileUploadPublicToken":
            case "/app-ufile/getUFileUploadPrivateToken":
                return uploadToken(p);
            case "/app-ufile/getUFileTransforUrl": {
                if (p.get("keyName") == null || p.get("keyName").isEmpty()) throw new ApiError(BAD_UPLOAD, "keyName为空");
                StringBuilder sb = new StringBuilder();
                for (String k : p.get("keyName").split(",")) {
                    if (sb.length() > 0) sb.append(',');
                    sb.append(downloadUrl(k.trim()));
                }
                JsonObject o = new JsonObject();
                o.addProperty("transforUrl", sb.toString());
                return o;
            }
            default:
                throw new ApiError(BackendServer.NO_SUCH_API, "接口不存在: " + path);
        }
    }

    private JsonObject login(String account, String password) {
        for (JsonObject d : people.values()) {
            if (!"0".equals(s(d, "type")) || !s(d, "account").equals(account)) continue;
            if (!s(d, "password").equals(password)) throw new ApiError(WRONG_PASSWORD, "密码错误");
            JsonObject o = new JsonObject();
            o.addProperty("token", issueToken(s(d, "uid")));
            o.addProperty("uid", s(d, "uid"));
            o.addProperty("userSign", userSign(s(d, "uid")));
            o.addProperty("icon", s(d, "icon"));
            o.addProperty("uName", s(d, "uName"));
            o.addProperty("realName", s(d, "realName"));
            o.addProperty("openIm", d.get("openIm").getAsInt());
            return o;
        }
        throw new ApiError(NO_ACCOUNT, "账号不存在");
    }

    /** The IM user signature handed to the app (the IM stand-in takes it as is). */
    static String userSign(String uid) {
        return "usersig_" + uid;
    }

    private JsonObject workbench(String uid) {
        JsonObject o = new JsonObject();
        JsonArray menuList = new JsonArray();
        for (JsonElement label : menu) {
            JsonObject m = new JsonObject();
            m.add("label", label);
            menuList.add(m);
        }
        o.add("menuList", menuList);
        List<JsonObject> phone = mine(phones, uid, "2"), video = mine(videos, uid, "2");
        if (!phone.isEmpty()) {
            JsonObject b = phone.get(0), c = person(s(b, "customer")), x = bookingTimes(b);
            x.addProperty("custPhone", s(c, "phone"));
            x.addProperty("custName", s(c, "name"));
            x.addProperty("custGender", s(c, "gender"));
            o.add("phone", x);
        }
        if (!video.isEmpty()) {
            JsonObject b = video.get(0), c = person(s(b, "customer")), x = bookingTimes(b);
            x.addProperty("custName", s(c, "name"));
            x.addProperty("custGender", s(c, "gender"));
            x.addProperty("doctorName", s(person(s(b, "doctor")), "realName"));
            x.addProperty("healthManagerName", s(b, "manager").isEmpty() ? "" : s(person(s(b, "manager")), "name"));
            o.add("video", x);
        }
        return o;
    }

    private static JsonObject bookingTimes(JsonObject b) {
        JsonObject x = new JsonObject();
        for (String k : new String[]{"bookId", "themeName", "confirmTime", "confirmStartTime", "confirmEndTime"})
            x.addProperty(k, s(b, k));
        return x;
    }

    /** The doctor's bookings in a state, earliest first. */
    private List<JsonObject> mine(List<JsonObject> all, String uid, String state) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : all)
            if (uid.equals(s(b, "doctor")) && (state == null || state.equals(s(b, "state")))) out.add(b);
        Collections.sort(out, Comparator.comparing((JsonObject b) -> s(b, "confirmTime") + s(b, "confirmStartTime")));
        return out;
    }

    private JsonArray bookingPage(List<JsonObject> all, String uid, String state, String startPage, String pageSize) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : mine(all, uid, state)) {
            JsonObject c = person(s(b, "customer")), d = person(s(b, "doctor")), x = bookingTimes(b);
            x.addProperty("serverTitle", s(d, "title"));
            x.addProperty("serverName", s(d, "realName"));
            x.addProperty("customerName", s(c, "name"));
            x.addProperty("customerIcon", s(c, "icon"));
            x.addProperty("customerGender", Integer.parseInt(s(c, "gender")));
            x.addProperty("customerPhone", s(c, "phone"));
            x.addProperty("buttonShow", "2".equals(s(b, "state")) ? 1 : 0);
            items.add(x);
        }
        return page(items, num(startPage, 1) - 1, num(pageSize, 10));
    }

    /** Video bookings as VideoRecordBean rows (videoId, appointmentName/Day/Time). */
    private static List<JsonObject> recordList(List<JsonObject> bookings) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : bookings) {
            JsonObject x = new JsonObject();
            x.addProperty("videoId", s(b, "bookId"));
            x.addProperty("appointmentName", s(b, "themeName"));
            x.addProperty("appointmentDay", s(b, "confirmTime"));
            x.addProperty("appointmentTime", s(b, "confirmStartTime") + "-" + s(b, "confirmEndTime"));
            out.add(x);
        }
        return out;
    }

    private JsonObject booking(List<JsonObject> all, String uid, String bookId) {
        for (JsonObject b : all)
            if (s(b, "bookId").equals(bookId) && uid.equals(s(b, "doctor"))) return b;
        throw new ApiError(NOT_FOUND, "预约不存在");
    }

    private JsonObject bookingDetail(JsonObject b, String infoName, String contentKey, String attachmentKey) {
        JsonObject info = bookingTimes(b);
        info.addProperty("timeSlot", b.get("timeSlot").getAsInt());
        info.addProperty("remark", s(b, "remark"));
        info.addProperty("expectTime", s(b, "expectTime"));
        info.addProperty(contentKey, s(b, "content"));
        info.addProperty(attachmentKey, s(b, "attachment"));
        JsonArray servers = new JsonArray();
        for (String who : new String[]{"doctor", "manager"}) {
            if (s(b, who).isEmpty()) continue;
            JsonObject p = person(s(b, who)), x = new JsonObject();
            x.addProperty("type", s(p, "type"));
            x.addProperty("serverName", s(p, "name"));
            x.addProperty("brief", s(p, "brief"));
            servers.add(x);
        }
        JsonObject o = new JsonObject();
        o.add(infoName, info);
        o.add("serverInfo", servers);
        return o;
    }

    private JsonObject startVideo(String uid, String bookId) {
        JsonObject b = booking(videos, uid, bookId);
        if (!"2".equals(s(b, "state"))) throw new ApiError(BOOKING_FINISHED, "该预约已完成");
        JsonObject room = null;
        for (JsonObject r : videoRooms.values()) if (bookId.equals(s(r, "bookId"))) room = r;
        if (room == null) {
            room = newRoom(bookId, s(b, "themeName"));
            for (String who : new String[]{"doctor", "manager", "customer"})
                if (!s(b, who).isEmpty()) room.getAsJsonArray("members").add(s(b, who));
            com.tencent.IMRelay.putGroup(s(room, "roomId"), s(b, "themeName"), "", ids(room));
        }
        if (!b.has("startedAt")) b.addProperty("startedAt", System.currentTimeMillis());
        // The booking's own doctor hosts the room (role "1": may dissolve it); anyone else joins ("0").
        return callInfo(room, uid.equals(s(b, "doctor")) ? "1" : "0");
    }

    private JsonObject newRoom(String bookId, String name) {
        JsonObject r = new JsonObject();
        r.addProperty("roomId", String.valueOf(nextRoomId++));
        r.addProperty("roomName", name);
        r.addProperty("bookId", bookId == null ? "" : bookId);
        r.add("members", new JsonArray());
        videoRooms.put(s(r, "roomId"), r);
        return r;
    }

    private JsonObject videoRoom(String roomId) {
        JsonObject r = roomId == null ? null : videoRooms.get(roomId);
        if (r == null) throw new ApiError(NO_ROOM, "房间不存在");
        return r;
    }

    private JsonObject anyRoom(String roomId) {
        for (JsonObject r : rooms) if (s(r, "roomId").equals(roomId)) return r;
        return videoRoom(roomId);
    }

    private JsonObject callInfo(JsonObject room, String role) {
        JsonObject o = new JsonObject();
        o.addProperty("videoRoomId", s(room, "roomId"));
        if (role != null) o.addProperty("currentRoles", role);
        JsonArray list = new JsonArray();
        for (String m : ids(room)) list.add(member(m));
        o.add("memberList", list);
        return o;
    }

    private JsonObject member(String uid) {
        JsonObject p = person(uid), x = new JsonObject();
        x.addProperty("uid", uid);
        x.addProperty("uName", s(p, "name"));
        x.addProperty("type", s(p, "type"));
        x.addProperty("typeName", s(p, "typeName"));
        x.addProperty("iconUrl", s(p, "icon"));
        x.addProperty("brief", s(p, "brief"));
        return x;
    }

    private JsonObject memberInfo(String uid) {
        JsonObject p = people.get(uid);
        if (p == null || "3".equals(s(p, "type"))) throw new ApiError(NOT_FOUND, "成员不存在");
        JsonObject x = new JsonObject();
        x.addProperty("serverId", uid);
        x.addProperty("serverType", Integer.parseInt(s(p, "type")));
        x.addProperty("serverName", s(p, "name"));
        x.addProperty("serverIcon", s(p, "icon"));
        x.addProperty("serverPhoto", s(p, "icon"));
        x.addProperty("serverTitle", s(p, "title"));
        x.addProperty("serverProfession", p.get("profession").getAsInt());
        x.addProperty("serverSkill", s(p, "skill"));
        x.addProperty("serverBrief", s(p, "brief"));
        x.addProperty("channel", s(p, "channel"));
        x.addProperty("serverPhone", s(p, "phone"));
        x.addProperty("serverGender", Integer.parseInt(s(p, "gender")));
        return x;
    }

    private JsonArray roomSearch(String uid, String key, int page, int size) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : rooms) {
            List<String> members = ids(r);
            if (!members.contains(uid)) continue;
            boolean hit = key == null || key.isEmpty() || s(r, "roomName").contains(key);
            for (String m : members) hit |= key != null && s(person(m), "name").contains(key);
            if (!hit) continue;
            JsonObject x = new JsonObject();
            for (String k : new String[]{"roomId", "roomName", "roomIcon", "time"}) x.addProperty(k, s(r, k));
            hits.add(x);
        }
        return page(hits, page, size);
    }

    private JsonArray consultationList(String uid, Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : consultations) {
            if (!uid.equals(s(c, "doctor"))) continue;
            JsonArray msgs = c.getAsJsonArray("messages");
            int answered = msgs.size() > 0 && uid.equals(s(msgs.get(msgs.size() - 1).getAsJsonObject(), "from")) ? 1 : 0;
            if (p.get("answerStatus") != null && !p.get("answerStatus").isEmpty() && num(p.get("answerStatus"), -1) != answered) continue;
            JsonObject x = new JsonObject();
            for (String k : new String[]{"id", "themeName", "content", "createTime"}) x.addProperty(k, s(c, k));
            x.addProperty("answerStatus", answered);
            out.add(x);
        }
        Collections.sort(out, Collections.reverseOrder(Comparator.comparing((JsonObject x) -> s(x, "createTime"))));
        return page(out, num(p.get("startPage"), 1) - 1, num(p.get("pageSize"), 10));
    }

    private JsonObject consultation(String uid, String id) {
        for (JsonObject c : consultations)
            if (s(c, "id").equals(id) && uid.equals(s(c, "doctor"))) return c;
        throw new ApiError(NOT_FOUND, "咨询不存在");
    }

    /**
     * activeType "1": the newest count messages; "2": the count messages before msgId; "3": up to count
     * messages after msgId (msgId 0: as "1"). Always oldest first.
     */
    private JsonArray messages(JsonObject c, String activeType, int msgId, int count) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("messages")) all.add(e.getAsJsonObject());
        List<JsonObject> pick = new ArrayList<>();
        if ("2".equals(activeType) && msgId > 0) {
            for (JsonObject m : all) if (m.get("id").getAsInt() < msgId) pick.add(m);
            pick = pick.subList(Math.max(0, pick.size() - count), pick.size());
        } else if ("3".equals(activeType) && msgId > 0) {
            for (JsonObject m : all) if (m.get("id").getAsInt() > msgId && pick.size() < count) pick.add(m);
        } else {
            pick = all.subList(Math.max(0, all.size() - count), all.size());
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : pick) {
            JsonObject who = person(s(m, "from")), x = new JsonObject();
            boolean customer = "3".equals(s(who, "type"));
            int type = m.get("type").getAsInt();
            String content = s(m, "content");
            x.addProperty("id", m.get("id").getAsInt());
            x.addProperty("userId", s(m, "from"));
            x.addProperty("userName", s(who, "name"));
            x.addProperty("userPhoto", s(who, "icon"));
            x.addProperty("userType", customer ? 1 : 2);
            x.addProperty("title", customer ? "客户" : s(who, "title"));
            x.addProperty("messageType", type);
            x.addProperty("messageContent", type == 1 && !content.startsWith("http") ? downloadUrl(content) : content);
            x.addProperty("createTime", s(m, "createTime"));
            out.add(x);
        }
        return out;
    }

    // ---- UFile ----

    private JsonObject uploadToken(Map<String, String> p) {
        String bucket = p.get("bucket"), key = p.get("keyName");
        if (bucket == null || bucket.isEmpty() || key == null || key.isEmpty()) throw new ApiError(BAD_UPLOAD, "bucket/keyName为空");
        String method = p.get("httpMethod") == null ? "PUT" : p.get("httpMethod").toUpperCase(Locale.ROOT);
        String token = "UFILE " + UUID.randomUUID().toString().replace("-", "");
        uploadTokens.put(token, new String[]{bucket, key, method, String.valueOf(System.currentTimeMillis() + UPLOAD_TOKEN_MS)});
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return o;
    }

    synchronized boolean checkUploadToken(String token, String bucket, String key, String method) {
        String[] t = token == null ? null : uploadTokens.get(token);
        return t != null && t[0].equals(bucket) && t[1].equals(key) && t[2].equals(method)
                && Long.parseLong(t[3]) > System.currentTimeMillis();
    }

    synchronized String putObject(String bucket, String key, byte[] bytes, String contentType) {
        StoredObject o = new StoredObject(bytes, contentType);
        objects.put(bucket + "/" + key, o);
        return o.etag;
    }

    public synchronized StoredObject object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    /** {site}/ufile/{bucket}/{key} for a key, or for a URL naming one (one of ours, or any host: the path is the key). */
    public synchronized String downloadUrl(String keyOrUrl) {
        String key = keyOrUrl, bucket = null;
        int at = keyOrUrl.indexOf("/ufile/");
        if (at >= 0) {
            String rest = keyOrUrl.substring(at + "/ufile/".length());
            int slash = rest.indexOf('/');
            bucket = rest.substring(0, Math.max(slash, 0));
            key = rest.substring(slash + 1);
        } else if (keyOrUrl.startsWith("http")) {
            String path = java.net.URI.create(keyOrUrl).getPath();
            key = path.startsWith("/") ? path.substring(1) : path;
        }
        if (bucket == null || bucket.isEmpty()) {
            bucket = privateBucket;
            for (String k : objects.keySet()) if (k.endsWith("/" + key) && k.length() == k.indexOf('/') + 1 + key.length()) bucket = k.substring(0, k.indexOf('/'));
        }
        return site + "/ufile/" + bucket + "/" + key;
    }

    private String bucketName(String b) {
        return "private".equals(b) ? privateBucket : "public".equals(b) ? publicBucket : b;
    }

    // ---- views for tests ----

    /** A seed record (doctor, manager, customer, booking, consultation) by its id, live. */
    public synchronized JsonObject find(String id) {
        if (people.containsKey(id)) return people.get(id);
        for (List<JsonObject> l : java.util.Arrays.asList(videos, phones))
            for (JsonObject b : l) if (s(b, "bookId").equals(id)) return b;
        for (JsonObject c : consultations) if (s(c, "id").equals(id)) return c;
        return null;
    }

    // ---- helpers ----

    private JsonObject person(String uid) {
        JsonObject p = people.get(uid);
        if (p == null) throw new ApiError(NOT_FOUND, "用户不存在: " + uid);
        return p;
    }

    private static List<String> ids(JsonObject room) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : room.getAsJsonArray("members")) out.add(e.getAsString());
        return out;
    }

    private static JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(page, 0) * size; i < all.size() && i < (Math.max(page, 0) + 1) * size; i++) out.add(all.get(i));
        return out;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e instanceof JsonNull ? "" : e.getAsString();
    }

    private static int num(String v, int def) {
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
