/*
 * Stand-in for the university portal (not part of the app): the SSO sign-in that sets the Initech cookies, the login
 * pages' URLs, and the mobile API (POST /mob/api/request.do, form field "tag") answering LOGIN_INFO, BOOKMARK,
 * FIND_REST_LIST and FIND_MENU_LIST (by stampDate) from its own users, bookmarks and cafeteria menus. Listens on
 * 127.0.0.1; the app is pointed at it with the system property snu.portal.url. Run alone: java ... PortalServer [port].
 */
package kr.ac.zenvodor.stub.portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PortalServer implements Closeable {

    /** A portal user: password, profile and push settings. */
    public static class User {
        final String password, name, engName, org, groupCode, persNo, lang;
        final String quietYn, quietFrom, quietTo, alarmType, pushAllowYn;

        public User(String password, String name, String engName, String org, String groupCode, String persNo, String lang,
                    String quietYn, String quietFrom, String quietTo, String alarmType, String pushAllowYn) {
            this.password = password; this.name = name; this.engName = engName; this.org = org; this.groupCode = groupCode;
            this.persNo = persNo; this.lang = lang; this.quietYn = quietYn; this.quietFrom = quietFrom; this.quietTo = quietTo;
            this.alarmType = alarmType; this.pushAllowYn = pushAllowYn;
        }
    }

    public final Map<String, User> users = new HashMap<>();
    /** bookmarks by the (encrypted) portal user id the app sends */
    public final Map<String, Set<String>> bookmarks = new HashMap<>();
    /** restaurant code -> name */
    public final Map<String, String> restaurants = new LinkedHashMap<>();
    /** menu rows: date (yyyy-MM-dd), code, restaurant, time, menu, price, memberPrice */
    public final JsonArray menus = new JsonArray();
    private final Map<String, String> sessions = new HashMap<>();
    private final HttpServer server;

    public PortalServer(int port) throws IOException {
        users.put("student1", new User("pass1234", "김학생", "Kim Student", "공과대학", "STU", "2024-12345", "ko",
                "Y", "2200", "0700", "1", "Y"));
        restaurants.put("001", "학생회관식당");
        restaurants.put("002", "자하연식당");
        String today = LocalDate.now().toString(), tomorrow = LocalDate.now().plusDays(1).toString();
        addMenu(today, "001", "중식", "제육볶음", "5000", "4000");
        addMenu(today, "001", "석식", "김치찌개", "5000", "4000");
        addMenu(today, "002", "중식", "돈까스", "6000", "5000");
        addMenu(tomorrow, "001", "중식", "비빔밥", "5000", "4000");
        addMenu(tomorrow, "002", "중식", "카레라이스", "6000", "5000");

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sso/login.do", this::signIn);
        server.createContext("/sso/complete.do", ex -> redirect(ex, "/mob/mcnf/mlgn/loginOk.html"));
        server.createContext("/mob/api/request.do", this::api);
        server.createContext("/", this::page);
        server.start();
    }

    private void addMenu(String date, String code, String time, String menu, String price, String memberPrice) {
        JsonObject row = new JsonObject();
        row.addProperty("date", date);
        row.addProperty("code", code);
        row.addProperty("restaurant", restaurants.get(code));
        row.addProperty("time", time);
        row.addProperty("menu", menu);
        row.addProperty("price", price);
        row.addProperty("memberPrice", memberPrice);
        menus.add(row);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** SSO sign-in: a known id and password get the Initech cookies and go on, through the SSO's complete page, to the
     * login-OK page; others go to the SSO's fail page. */
    private void signIn(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        User user = users.get(form.get("id"));
        if (user == null || !user.password.equals(form.get("pw"))) {
            redirect(ex, "/sso/fail.do");
            return;
        }
        String token = UUID.randomUUID().toString();
        synchronized (sessions) {
            sessions.put(token, form.get("id"));
        }
        ex.getResponseHeaders().add("Set-Cookie", "InitechEamUID=" + token + "; Path=/");
        ex.getResponseHeaders().add("Set-Cookie", "sessYn=Y; Path=/");
        redirect(ex, "/sso/complete.do");
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        String tag = form.getOrDefault("tag", "");
        JsonObject out = new JsonObject();
        switch (tag) {
            case "LOGIN_INFO": {
                String id = sessionUser(ex);
                User user = id == null ? null : users.get(id);
                if (user == null) {
                    out.addProperty("ERROR_CODE", 401);
                    break;
                }
                JsonObject req = new JsonObject();
                req.addProperty("sa_name", user.name);
                req.addProperty("sa_engName", user.engName);
                req.addProperty("sa_gr1suporgname", user.org);
                req.addProperty("mobi_groupcd", user.groupCode);
                req.addProperty("rpstPersNo", user.persNo);
                out.add("REQ_DATA", req);
                out.addProperty("lang", user.lang);
                JsonObject push = new JsonObject();
                push.addProperty("dstrbcPrhibtTmSetpYn", user.quietYn);
                push.addProperty("dstrbcPrhibtFrTm", user.quietFrom);
                push.addProperty("dstrbcPrhibtToTm", user.quietTo);
                push.addProperty("defaultYn", "Y");
                push.addProperty("pushAlramType", user.alarmType);
                push.addProperty("pushAllwYn", user.pushAllowYn);
                out.add("PUSH_DATA", push);
                break;
            }
            case "BOOKMARK": {
                String owner = form.getOrDefault("ptalUserId", "");
                String url = form.getOrDefault("bkmkUrl", "");
                if (owner.isEmpty() || url.isEmpty()) {
                    out.addProperty("ERROR_CODE", 400);
                    break;
                }
                boolean added;
                synchronized (bookmarks) {
                    added = bookmarks.computeIfAbsent(owner, k -> new LinkedHashSet<>()).add(url);
                }
                JsonObject results = new JsonObject();
                results.addProperty("RESULTS", added ? "SUCCESS" : "EXIST");
                out.add("RESULTS", results);
                break;
            }
            case "FIND_REST_LIST": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> r : restaurants.entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("restaurant", r.getValue());
                    row.addProperty("code", r.getKey());
                    list.add(row);
                }
                out.add("GRD_SNUCO_RESTAURANT", list);
                break;
            }
            case "FIND_MENU_LIST": {
                JsonArray list = new JsonArray();
                for (int i = 0; i < menus.size(); i++) {
                    JsonObject row = menus.get(i).getAsJsonObject();
                    if (row.get("date").getAsString().equals(form.get("stampDate"))) list.add(row);
                }
                out.add("DET_SNUCO_RESTAURANT_MENU", list);
                break;
            }
            default:
                out.addProperty("ERROR_CODE", 404);
        }
        send(ex, 200, "application/json; charset=UTF-8", out.toString());
    }

    /** Plain pages for the portal's other URLs; the login page posts to the SSO and hands the input to the app. */
    private void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = path.endsWith("/mlgn/login.html")
                ? "<html><body><form method='post' action='/sso/login.do' onsubmit=\"AndroidAppInterface.setLoginInfo("
                + "this.id.value, this.pw.value, this.save.checked)\"><input name='id'><input name='pw' type='password'>"
                + "<input name='save' type='checkbox'><button>login</button></form></body></html>"
                : "<html><body>" + path + "</body></html>";
        send(ex, 200, "text/html; charset=UTF-8", body);
    }

    private String sessionUser(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies == null) return null;
        for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("InitechEamUID")) {
                synchronized (sessions) {
                    return sessions.get(kv[1]);
                }
            }
        }
        return null;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String q = ex.getRequestURI().getRawQuery();
        String all = buf.toString("UTF-8") + (q == null ? "" : "&" + q);
        Map<String, String> map = new HashMap<>();
        for (String pair : all.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    private static void redirect(HttpExchange ex, String path) throws IOException {
        ex.getResponseHeaders().add("Location", path);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        PortalServer portal = new PortalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8181);
        System.out.println("portal stand-in on " + portal.url());
    }
}
