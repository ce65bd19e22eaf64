/*
 * Attendance message handlers of the API server stand-in (ApiServer): A001 login, R001 initStatus,
 * R017 campusTermList, R009 settings, R002 attendStatusRefresh, A002 attendCertificateForStu and C006 changeDevice,
 * answered from the stand-in's own users, lectures, beacons, certificate numbers and attendance records.
 * The two campuses (Gwanak, Yeongeon) are told apart by the request path (YeongeonApiConstants: /yeongeon/...).
 * Status texts are the ones the attendance server sends (res/values/attend.xml).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cipher.CryptoUtils;

public class AttendHandlers {
    public static final String GWANAK = "gwanak";
    public static final String YEONGEON = "yeongeon";

    static final String NON_CERT = "인증전", ATTEND = "출석", BEFORE = "수업전", PROGRESS = "수업중", TERMINATED = "수업종료";

    public static class User {
        final String id, password, name, authType;
        /** campus -> the term the user has there */
        final Map<String, String> terms = new HashMap<>();
        /** the authorities the user holds (R009); the login answers the header's authType among them, else the first */
        final List<String> authTypes = new ArrayList<>();
        /** the user's push setting (R009) */
        String pushYN = "Y";
        String deviceUuid;

        /** authType: 0 student, 1 professor, 3 manager */
        public User(String id, String password, String name, String authType) {
            this.id = id;
            this.password = password;
            this.name = name;
            this.authType = authType;
            authTypes.add(authType);
        }

        /** a further authority the user holds */
        public User authority(String authType) {
            authTypes.add(authType);
            return this;
        }

        /** the device the user has registered */
        public User onDevice(String deviceUuid) {
            this.deviceUuid = deviceUuid;
            return this;
        }

        /** enrolls the user at a campus for a term */
        public User at(String campus, String term) {
            terms.put(campus, term);
            return this;
        }
    }

    public static class Lecture {
        final String id, classSort, name, room, profId, term;
        final int startMinute, endMinute;
        final List<String> students = new ArrayList<>();
        final List<String[]> beacons = new ArrayList<>();
        String certNum;
        long certNumUntil;

        /** room: the building, a space and the room ("301동 101호"); start/end: minutes of the day */
        public Lecture(String id, String classSort, String name, String room, String profId, String term,
                       int startMinute, int endMinute) {
            this.id = id;
            this.classSort = classSort;
            this.name = name;
            this.room = room;
            this.profId = profId;
            this.term = term;
            this.startMinute = startMinute;
            this.endMinute = endMinute;
        }

        public Lecture student(String userId) {
            students.add(userId);
            return this;
        }

        public Lecture beacon(String uuid, int major, int minor) {
            beacons.add(new String[]{uuid, String.valueOf(major), String.valueOf(minor)});
            return this;
        }

        /** opens attendance by certificate number for the given minutes */
        public Lecture certNum(String number, int minutes) {
            certNum = number;
            certNumUntil = System.currentTimeMillis() + minutes * 60_000L;
            return this;
        }
    }

    /** the key of the message cipher, as ApiServer reads it */
    private final String secretKey = System.getProperty("snu.secret.key");
    private final Map<String, User> users = new HashMap<>();
    private final List<Lecture> lectures = new ArrayList<>();
    /** userId/lectureId -> {status, time} */
    private final Map<String, String[]> records = new HashMap<>();
    private String appVer = ApiServer.APP_VERSION;
    private String forceUpdate = "N";

    public AttendHandlers user(User user) {
        users.put(user.id, user);
        return this;
    }

    public AttendHandlers lecture(Lecture lecture) {
        lectures.add(lecture);
        return this;
    }

    /** the device a user has registered */
    public String device(String userId) {
        return users.get(userId).deviceUuid;
    }

    /** the status the stand-in holds for a student in a lecture */
    public String status(String userId, String lectureId) {
        String[] record = records.get(userId + "/" + lectureId);
        return record == null ? NON_CERT : record[0];
    }

    /** The app version R001 announces as the latest, and whether updating is forced. */
    public void setAppVersion(String appVer, boolean force) {
        this.appVer = appVer;
        this.forceUpdate = force ? "Y" : "N";
    }

    public ApiServer registerOn(ApiServer server) {
        server.handle(ApiServer.Protocol.ATTEND, "A001", this::login)
                .handle(ApiServer.Protocol.ATTEND, "R001", this::initStatus)
                .handle(ApiServer.Protocol.ATTEND, "R017", this::campusTermList)
                .handle(ApiServer.Protocol.ATTEND, "R009", this::settings)
                .handle(ApiServer.Protocol.ATTEND, "R002", this::attendStatusRefresh)
                .handle(ApiServer.Protocol.ATTEND, "A002", this::attendCertificate)
                .handle(ApiServer.Protocol.ATTEND, "C006", this::changeDevice);
        return server;
    }

    private static String campus(ApiServer.Message message) {
        return message.path.startsWith("/" + YEONGEON + "/") ? YEONGEON : GWANAK;
    }

    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private User user(ApiServer.Message message) {
        User user = users.get(text(message.body, "userId"));
        return user != null && user.terms.containsKey(campus(message)) ? user : null;
    }

    private ApiServer.Reply login(ApiServer.Message message) {
        User user = user(message);
        String password = text(message.body, "userPw");
        String device = text(message.header, "deviceUuid");
        if (user == null) {
            return ApiServer.Reply.error("000002", "등록되지 않은 사용자입니다.");
        }
        // an empty password re-logs the device that logged in before (change of authority)
        boolean known = password.isEmpty() ? device.equals(user.deviceUuid) : password.equals(user.password);
        if (!known) {
            return ApiServer.Reply.error("000002", "아이디 또는 비밀번호가 일치하지 않습니다.");
        }
        if (user.deviceUuid == null) {
            user.deviceUuid = device;
        } else if (!user.deviceUuid.equals(device)) {
            return ApiServer.Reply.error("000022", "다른 기기에 등록된 사용자입니다. 이 기기로 변경하시겠습니까?");
        }
        JsonObject body = status(user, campus(message));
        body.addProperty("userId", user.id);
        String authType = text(message.header, "authType");
        body.addProperty("authType", user.authTypes.contains(authType) ? authType : user.authType);
        body.addProperty("unitedLoginId", user.id);
        body.add("termList", terms(user, campus(message)));
        body.add("noticeList", new JsonArray());
        return ApiServer.Reply.ok(body);
    }

    private ApiServer.Reply initStatus(ApiServer.Message message) {
        JsonObject body = new JsonObject();
        body.addProperty("appVer", appVer);
        body.addProperty("appUrl", "market://details?id=kr.ac.zenvodor.mobile");
        body.addProperty("isForceUpdate", forceUpdate);
        return ApiServer.Reply.ok(body);
    }

    private ApiServer.Reply campusTermList(ApiServer.Message message) {
        User user = user(message);
        JsonObject body = new JsonObject();
        body.add("termList", user == null ? new JsonArray() : terms(user, campus(message)));
        return ApiServer.Reply.ok(body);
    }

    private ApiServer.Reply settings(ApiServer.Message message) {
        // R009 has no body: the user is the one registered on the sending device
        User user = null;
        for (User u : users.values()) {
            if (text(message.header, "deviceUuid").equals(u.deviceUuid)) user = u;
        }
        if (user == null) {
            return ApiServer.Reply.error("000016", "세션이 만료되었습니다.");
        }
        JsonArray authList = new JsonArray();
        for (String authType : user.authTypes) {
            JsonObject auth = new JsonObject();
            auth.addProperty("authType", authType);
            authList.add(auth);
        }
        JsonObject body = new JsonObject();
        body.addProperty("pushYN", user.pushYN);
        body.addProperty("appVer", text(message.header, "appVer"));
        body.add("authList", authList);
        return ApiServer.Reply.ok(body);
    }

    private ApiServer.Reply attendStatusRefresh(ApiServer.Message message) {
        User user = user(message);
        if (user == null) {
            return ApiServer.Reply.error("000016", "세션이 만료되었습니다.");
        }
        return ApiServer.Reply.ok(status(user, campus(message)));
    }

    private ApiServer.Reply attendCertificate(ApiServer.Message message) throws Exception {
        User user = user(message);
        Lecture lecture = lecture(text(message.body, "lectureId"), text(message.body, "classSort"));
        if (user == null || lecture == null || !lecture.students.contains(user.id) || !PROGRESS.equals(procStatus(lecture))) {
            return ApiServer.Reply.error("000030", "출석 인증 시간이 아닙니다.");
        }
        if ("N".equals(text(message.body, "verifyType"))) {
            if (lecture.certNum == null || System.currentTimeMillis() > lecture.certNumUntil
                    || !lecture.certNum.equals(text(message.body, "verifyNum"))) {
                return ApiServer.Reply.error("000031", "인증번호가 일치하지 않습니다.");
            }
        } else if (!seesBeacon(text(message.body, "bleListEx"), user, lecture)) {
            return ApiServer.Reply.error("000032", "강의실 비콘이 확인되지 않았습니다.");
        }
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        records.put(user.id + "/" + lecture.id, new String[]{ATTEND, now});
        JsonObject body = new JsonObject();
        body.addProperty("lectureId", lecture.id);
        body.addProperty("lectureNm", lecture.name);
        body.addProperty("attendStatus", ATTEND);
        body.addProperty("attendTime", now);
        return ApiServer.Reply.ok(body);
    }

    /** bleListEx: Base64(CryptoUtils.encrypt(json(bleList) + "_" + yyyyMMddHHmmss + userId + lectureId)) */
    private boolean seesBeacon(String bleListEx, User user, Lecture lecture) throws Exception {
        if (bleListEx.isEmpty()) {
            return false;
        }
        String plain = CryptoUtils.decrypt(Base64.getDecoder().decode(bleListEx), secretKey);
        int sep = plain.lastIndexOf('_');
        if (sep < 0 || !plain.endsWith(user.id + lecture.id)) {
            return false;
        }
        for (JsonElement e : JsonParser.parseString(plain.substring(0, sep)).getAsJsonArray()) {
            JsonObject seen = e.getAsJsonObject();
            for (String[] beacon : lecture.beacons) {
                if (beacon[0].equalsIgnoreCase(text(seen, "bleUuid")) && beacon[1].equals(text(seen, "bleMajor"))
                        && beacon[2].equals(text(seen, "bleMinor"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private ApiServer.Reply changeDevice(ApiServer.Message message) {
        User user = user(message);
        if (user == null) {
            return ApiServer.Reply.error("000002", "등록되지 않은 사용자입니다.");
        }
        user.deviceUuid = text(message.header, "deviceUuid");
        return ApiServer.Reply.error("000000", "기기가 변경되었습니다.");
    }

    private Lecture lecture(String id, String classSort) {
        for (Lecture lecture : lectures) {
            if (lecture.id.equals(id) && lecture.classSort.equals(classSort)) return lecture;
        }
        return null;
    }

    private static JsonArray terms(User user, String campus) {
        JsonArray terms = new JsonArray();
        JsonObject term = new JsonObject();
        term.addProperty("yearTerm", user.terms.get(campus));
        terms.add(term);
        return terms;
    }

    private static int minuteOfDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    private static String procStatus(Lecture lecture) {
        int now = minuteOfDay();
        return now < lecture.startMinute ? BEFORE : now < lecture.endMinute ? PROGRESS : TERMINATED;
    }

    private static String hhmm(int minute) {
        return String.format("%02d%02d", minute / 60, minute % 60);
    }

    /** R002 body (and the status part of A001) for a user at a campus */
    private JsonObject status(User user, String campus) {
        String term = user.terms.get(campus);
        List<Lecture> today = new ArrayList<>();
        for (Lecture lecture : lectures) {
            if (lecture.term.equals(term) && (lecture.students.contains(user.id) || lecture.profId.equals(user.id))) {
                today.add(lecture);
            }
        }
        today.sort((a, b) -> a.startMinute - b.startMinute);
        Lecture current = null;
        for (Lecture lecture : today) {
            if (!TERMINATED.equals(procStatus(lecture))) {
                current = lecture;
                break;
            }
        }
        JsonArray list = new JsonArray();
        int attended = 0;
        for (Lecture lecture : today) {
            list.add(lectureJson(lecture));
            if (ATTEND.equals(status(user.id, lecture.id))) attended++;
        }
        JsonObject body = new JsonObject();
        body.add("todayLectureList", list);
        body.addProperty("term", term);
        body.addProperty("campusNm", YEONGEON.equals(campus) ? "연건" : "관악");
        body.addProperty("cntAttend", String.valueOf(attended));
        body.addProperty("cntLate", "0");
        body.addProperty("cntAbsence", "0");
        body.addProperty("cntEarly", "0");
        if (current != null) {
            String[] record = records.get(user.id + "/" + current.id);
            boolean certNumOpen = current.certNum != null && System.currentTimeMillis() < current.certNumUntil;
            body.addProperty("lectureId", current.id);
            body.addProperty("classSort", current.classSort);
            body.addProperty("attendStatus", record == null ? NON_CERT : record[0]);
            body.addProperty("attendTime", record == null ? "" : record[1]);
            body.addProperty("bleAttendYN", current.beacons.isEmpty() ? "N" : "Y");
            body.addProperty("verifyYN", certNumOpen && record == null ? "Y" : "N");
            body.addProperty("verifyTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(current.certNumUntil)));
            body.addProperty("reAuthYN", "N");
            User prof = users.get(current.profId);
            body.addProperty("profNm", prof == null ? "" : prof.name);
        }
        return body;
    }

    private JsonObject lectureJson(Lecture lecture) {
        JsonObject json = new JsonObject();
        json.addProperty("lectureId", lecture.id);
        json.addProperty("classSort", lecture.classSort);
        json.addProperty("term", lecture.term);
        json.addProperty("lectureNm", lecture.name);
        String[] place = lecture.room.split(" ", 2);
        json.addProperty("buildingNm", place[0]);
        json.addProperty("roomNm", place.length > 1 ? place[1] : "");
        json.addProperty("subjectNum", lecture.id);
        json.addProperty("classes", lecture.classSort);
        json.addProperty("startDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        json.addProperty("lectureProcStatus", procStatus(lecture));
        json.addProperty("attendStartTime", "10");
        json.addProperty("displayCurrentPeriod", "1");
        json.addProperty("displayTotalPeriod", "15");
        JsonArray profs = new JsonArray();
        User prof = users.get(lecture.profId);
        JsonObject p = new JsonObject();
        p.addProperty("profId", lecture.profId);
        p.addProperty("profNm", prof == null ? "" : prof.name);
        profs.add(p);
        json.add("profList", profs);
        JsonArray periods = new JsonArray();
        JsonObject period = new JsonObject();
        period.addProperty("period", "1");
        period.addProperty("startTime", hhmm(lecture.startMinute));
        period.addProperty("endTime", hhmm(lecture.endMinute));
        periods.add(period);
        json.add("periodList", periods);
        return json;
    }
}
