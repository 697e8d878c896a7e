/*
 * Replacement for the directory server, which can't be had here. It answers the paths the app
 * posts to, whatever their prefix: .../tree, .../query, .../more (form posts), .../invite,
 * .../createMeeting (JSON bodies) and .../load (form post), from the data file
 * stubs/server/directory.json. Every answer is computed from the request and the data; bad input
 * gets a JSON error code and msg. Run: java directoryserver.DirectoryServer [port] [data file].
 */
package directoryserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DirectoryServer {
    public static final String DEFAULT_DATA = "stubs/server/directory.json";

    private final HttpServer server;
    private final JsonObject data;
    private final List<JsonObject> invites = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final List<JsonObject> meetings = Collections.synchronizedList(new ArrayList<JsonObject>());

    /** Starts on the loopback address; port 0 takes any free port. */
    public static DirectoryServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static DirectoryServer start(int port, String dataFile) throws IOException {
        return new DirectoryServer(port, dataFile);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String dataFile = args.length > 1 ? args[1] : DEFAULT_DATA;
        DirectoryServer server = start(port, dataFile);
        System.out.println("Directory server on http://127.0.0.1:" + server.port() + " with " + dataFile
                + "; run the app with -Dapi.server=http://127.0.0.1:" + server.port());
    }

    private DirectoryServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The invite forms accepted so far. */
    public List<JsonObject> invites() {
        return invites;
    }

    /** The meeting forms accepted so far. */
    public List<JsonObject> meetings() {
        return meetings;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String body = read(exchange.getRequestBody());
        JsonObject reply;
        int status = 200;
        try {
            Map<String, String> form = name.equals("invite") || name.equals("createMeeting") ? null : form(exchange, body);
            switch (name) {
                case "tree":
                    reply = page(tree(form), form, "tree");
                    break;
                case "query":
                    reply = page(query(form), form, "tree");
                    break;
                case "more":
                    reply = page(isEmpty(form.get("orgCode")) && !isEmpty(form.get("param")) ? query(form) : tree(form), form, "users");
                    break;
                case "invite":
                    reply = invite(json(body));
                    break;
                case "createMeeting":
                    reply = createMeeting(json(body));
                    break;
                case "load":
                    reply = load(form);
                    break;
                default:
                    status = 404;
                    reply = reply(404, "no such path: " + path);
            }
        } catch (IllegalArgumentException e) {
            reply = reply(400, e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The children of orgCode (none: the top): departments (type 0), then its members; room devices (type 2) only when type is 2. */
    private List<JsonObject> tree(Map<String, String> form) {
        String code = form.get("orgCode") == null ? "" : form.get("orgCode");
        if (!code.isEmpty() && department(code) == null) {
            throw new IllegalArgumentException("部门不存在: " + code);
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("departments")) {
            JsonObject department = e.getAsJsonObject();
            if (code.equals(str(department, "parent_code"))) {
                result.add(asItem(department));
            }
        }
        for (JsonObject member : members(form)) {
            if (code.equals(str(member, "organization_code"))) {
                result.add(member);
            }
        }
        return result;
    }

    /** The departments (type 0) whose name, then the members whose real_name, username, email or mobile, contain param, ignoring case. */
    private List<JsonObject> query(Map<String, String> form) {
        String param = form.get("param");
        if (isEmpty(param)) {
            throw new IllegalArgumentException("缺少搜索关键字 param");
        }
        String key = param.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("departments")) {
            if (str(e.getAsJsonObject(), "organization_name").toLowerCase(Locale.ROOT).contains(key)) {
                result.add(asItem(e.getAsJsonObject()));
            }
        }
        for (JsonObject member : members(form)) {
            for (String field : new String[]{"real_name", "username", "email", "mobile"}) {
                if (str(member, field).toLowerCase(Locale.ROOT).contains(key)) {
                    result.add(member);
                    break;
                }
            }
        }
        return result;
    }

    /** People and mail groups, and room devices when type is 2, each with its department's name. */
    private List<JsonObject> members(Map<String, String> form) {
        boolean devices = "2".equals(form.get("type"));
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("members")) {
            JsonObject member = e.getAsJsonObject().deepCopy();
            if (member.get("type").getAsInt() == 2 && !devices) {
                continue;
            }
            JsonObject department = department(str(member, "organization_code"));
            if (department != null) {
                member.addProperty("organization_name", str(department, "organization_name"));
            }
            result.add(member);
        }
        return result;
    }

    /** Page index (from 1) of the given size, under the given list name, with hasNext. */
    private JsonObject page(List<JsonObject> all, Map<String, String> form, String listName) {
        int index = positive(form, "index");
        int size = positive(form, "size");
        long from = Math.min((long) (index - 1) * size, all.size());
        long to = Math.min(from + size, all.size());
        JsonArray list = new JsonArray();
        for (JsonObject item : all.subList((int) from, (int) to)) {
            list.add(item);
        }
        JsonObject reply = reply(200, "success");
        reply.addProperty("hasNext", to < all.size());
        reply.add(listName, list);
        return reply;
    }

    private JsonObject invite(JsonObject form) {
        if (!str(form, "meetingId").matches("[1-9][0-9]*")) {
            throw new IllegalArgumentException("会议号无效（不在会议中）: " + str(form, "meetingId"));
        }
        JsonArray invitees = form.has("invitees") && form.get("invitees").isJsonArray() ? form.getAsJsonArray("invitees") : new JsonArray();
        if (invitees.size() == 0) {
            throw new IllegalArgumentException("没有被邀请人");
        }
        for (JsonElement e : invitees) {
            String email = e.isJsonObject() ? str(e.getAsJsonObject(), "email") : "";
            if (!email.matches("[^@\\s]+@[^@\\s]+")) {
                throw new IllegalArgumentException("邮箱地址无效: " + email);
            }
        }
        invites.add(form);
        return reply(200, "已向" + invitees.size() + "人发送邀请");
    }

    private JsonObject createMeeting(JsonObject form) {
        JsonObject meeting = form.has("meeting") && form.get("meeting").isJsonObject() ? form.getAsJsonObject("meeting") : new JsonObject();
        if (isEmpty(str(meeting, "topic"))) {
            throw new IllegalArgumentException("会议主题不能为空");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setLenient(false);
        try {
            format.parse(str(meeting, "startTime"));
        } catch (ParseException e) {
            throw new IllegalArgumentException("开始时间无效: " + str(meeting, "startTime"));
        }
        meetings.add(form);
        JsonObject reply = reply(200, "会议已预约");
        reply.addProperty("meetingId", String.valueOf(meetings.size()));
        return reply;
    }

    private JsonObject load(Map<String, String> form) {
        String code = form.get("code");
        JsonObject config = null;
        for (JsonElement e : data.getAsJsonArray("configs")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                config = e.getAsJsonObject();
            }
        }
        JsonObject reply = isEmpty(code) ? reply(400, "配置码不能为空") : config == null ? reply(404, "配置码不存在: " + code) : reply(200, "获取配置成功");
        reply.addProperty("success", config != null);
        if (config != null) {
            JsonObject result = new JsonObject();
            for (String field : new String[]{"api_key", "domain", "api_secret"}) {
                result.addProperty(field, str(config, field));
            }
            result.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            reply.add("data", result);
        }
        return reply;
    }

    /** A department as a list item (type 0). */
    private static JsonObject asItem(JsonObject department) {
        JsonObject item = department.deepCopy();
        item.addProperty("type", 0);
        return item;
    }

    private JsonObject department(String code) {
        for (JsonElement e : data.getAsJsonArray("departments")) {
            if (str(e.getAsJsonObject(), "organization_code").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static int positive(Map<String, String> form, String name) {
        try {
            int value = Integer.parseInt(form.get(name));
            if (value > 0) {
                return value;
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new IllegalArgumentException("参数 " + name + " 须为正整数: " + form.get(name));
    }

    private static JsonObject json(String body) {
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("请求体不是JSON对象");
        }
    }

    /** The query string and a url-encoded body, as one map. */
    private static Map<String, String> form(HttpExchange exchange, String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
