/*
 * Stand-in for the company's attendance server (DeltaAttendanceAPI/*.aspx), which cannot be had.
 * Written from the app's callers only (FileUploadService, ApiInterface and the code that reads each
 * answer): multipart POSTs in, {"status":..., "message":..., "result":[...]} out, always with HTTP
 * 200 as the callers expect. Seeded from stubs/server/seed.json; everything posted is kept in
 * memory (the public fields below) and printed as one log line, and later answers come from that
 * state. Listens on 127.0.0.1 only.
 */
package com.i.delta.attendanceapp.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttendanceServer {

    /** The seed file, relative to the project root. */
    public static final Path DEFAULT_SEED = Paths.get("stubs/server/seed.json");

    private static final String PREFIX = "/DeltaAttendanceAPI/";
    /** The server's date format, as TaskListAdapter and ListActivityAdapter parse it. */
    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy h:mm:ss a", Locale.US);
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    // State a test (or the log) can read; all of it comes from posts.
    public final List<Map<String, String>> checkIns = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> locations = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> visits = Collections.synchronizedList(new ArrayList<>());
    /** Mobile no. -> device id of a login whose device is not approved. */
    public final Map<String, String> pendingDevices = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Mobile no. -> FCM id of a logged-in user; logout removes it. */
    public final Map<String, String> fcmIds = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<String> closedAllocations = Collections.synchronizedList(new ArrayList<>());
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private final JsonObject seed;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;

    public AttendanceServer(Path seedFile) throws IOException {
        seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
    }

    /** Port 0 takes a free port; see port(). */
    public AttendanceServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String endpoint = exchange.getRequestURI().getPath().substring(PREFIX.length()).replace(".aspx", "");
        Map<String, String> fields = parseForm(exchange);
        JsonObject answer = "GET".equals(method) ? answerGet(endpoint) : "POST".equals(method) ? answerPost(endpoint, fields) : null;
        String line = method + " " + endpoint + " " + fields + " -> " + (answer == null ? "404" : answer.get("status").getAsString());
        log.add(line);
        System.out.println(line);
        byte[] body = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answerGet(String endpoint) {
        if (!endpoint.equals("API_Version")) {
            return null;
        }
        JsonObject row = new JsonObject();
        row.addProperty("FacetText", seed.get("appVersion").getAsString());
        return ok("Success", one(row));
    }

    private JsonObject answerPost(String endpoint, Map<String, String> f) {
        switch (endpoint) {
            case "API_UserValid": {
                JsonObject user = find("users", "MobileNo", v(f, "MobileNo"));
                return user == null ? reply("201", "Mobile No. is not registered.", new JsonArray()) : ok("Valid User.", one(userRow(user)));
            }
            case "API_LoginWithFCMId": {
                String mobile = v(f, "UserName");
                JsonObject user = find("users", "MobileNo", mobile);
                if (user == null) {
                    return reply("201", "Mobile No. is not registered.", new JsonArray());
                }
                JsonElement approved = user.get("ApprovedIMEI");
                if (approved == null || approved.isJsonNull() || !approved.getAsString().equals(v(f, "IMEI"))) {
                    pendingDevices.put(mobile, v(f, "IMEI"));
                    return fail("Your device is not approved. Please share your approval code.");
                }
                user.addProperty("LastLoginDateTime", LocalDateTime.now().format(SERVER_TIME));
                fcmIds.put(mobile, v(f, "FCMId"));
                return ok("Login Success.", one(userRow(user)));
            }
            case "API_LogoutWithFCMId": {
                String mobile = f.containsKey("UserName") ? v(f, "UserName") : v(f, "MobileNo");
                if (find("users", "MobileNo", mobile) == null) {
                    return reply("201", "Mobile No. is not registered.", new JsonArray());
                }
                fcmIds.remove(mobile);
                return ok("Logout Success.", new JsonArray());
            }
            case "API_UserDetails": {
                JsonObject user = find("users", "MobileNo", v(f, "MobileNo"));
                return user == null ? fail("Mobile No. is not registered.") : ok("Success", one(userRow(user)));
            }
            case "API_TextLists": {
                JsonElement list = seed.getAsJsonObject("textLists").get(v(f, "Type"));
                return list == null ? fail("No Records Found.") : ok("Success", list.getAsJsonArray().deepCopy());
            }
            case "API_GetMasterLatLong": {
                JsonObject user = find("users", "MobileNo", v(f, "MobileNo"));
                if (user == null) {
                    return fail("Mobile No. is not registered.");
                }
                JsonObject row = user.getAsJsonObject("MasterLocation").deepCopy();
                for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("geoFence").entrySet()) {
                    row.add(e.getKey(), e.getValue());
                }
                return ok("Success", one(row));
            }
            case "API_Facets": {
                JsonArray rows = where("facets", "FacetName", v(f, "Parameter"));
                return rows.size() == 0 ? fail("No Records Found.") : ok("Success", rows);
            }
            case "API_AttendanceInOut": {
                JsonObject user = find("users", "MobileNo", v(f, "MobileNo"));
                if (user == null) {
                    return fail("Mobile No. is not registered.");
                }
                JsonObject status = null;
                for (JsonElement e : seed.getAsJsonObject("textLists").getAsJsonArray("AttendanceStatus")) {
                    JsonObject s = e.getAsJsonObject();
                    if (s.get("TextListId").getAsString().equalsIgnoreCase(v(f, "Status")) || s.get("Text").getAsString().equalsIgnoreCase(v(f, "Status"))) {
                        status = s;
                    }
                }
                if (status == null) {
                    return fail("Please select a valid status.");
                }
                Map<String, String> checkIn = new LinkedHashMap<>(f);
                checkIn.put("AutoId", user.get("AutoId").getAsString());
                checkIn.put("StatusId", status.get("TextListId").getAsString());
                checkIn.put("StatusText", status.get("Text").getAsString());
                checkIns.add(checkIn);
                return ok("Attendance Saved Successfully.", one(gson.toJsonTree(checkIn)));
            }
            case "API_InsertLatLong": {
                JsonObject user = find("users", "MobileNo", v(f, "MobileNo"));
                if (user == null) {
                    return fail("Mobile No. is not registered.");
                }
                if (v(f, "Lat").isEmpty() || v(f, "Long").isEmpty()) {
                    return fail("Location not received.");
                }
                Map<String, String> location = new LinkedHashMap<>(f);
                location.put("AutoId", user.get("AutoId").getAsString());
                locations.add(location);
                return ok("Location Saved.", new JsonArray());
            }
            case "API_ViewPortfolio": {
                if (find("users", "MobileNo", v(f, "MobileNo")) == null) {
                    return fail("Mobile No. is not registered.");
                }
                JsonArray rows = where("portfolio", "UserMobileNo", v(f, "MobileNo"));
                return ok(rows.size() == 0 ? "No Records Found." : "Success", rows);
            }
            case "API_SelectPortfolio": {
                JsonArray rows = where("portfolio", "PortfolioId", v(f, "PortfolioId"));
                return rows.size() == 0 ? fail("No Records Found.") : ok("Success", rows);
            }
            case "API_InsertPortfolio": {
                if (find("portfolio", "PortfolioId", v(f, "PortfolioId")) == null) {
                    return fail("Customer not found.");
                }
                if (find("users", "AutoId", v(f, "InsertedByUserId")) == null) {
                    return fail("User not found.");
                }
                Map<String, String> visit = new LinkedHashMap<>(f);
                visit.put("VisitId", String.valueOf(visits.size() + 1));
                visits.add(visit);
                return ok("Submit Success.", one(gson.toJsonTree(visit)));
            }
            case "API_GetEmpWiseTaskDetail": {
                if (find("users", "AutoId", v(f, "AutoId")) == null) {
                    return fail("User not found.");
                }
                JsonArray open = new JsonArray();
                for (JsonElement e : where("taskAllocations", "AutoId", v(f, "AutoId"))) {
                    if (!closedAllocations.contains(e.getAsJsonObject().get("EmpTaskAllocationId").getAsString())) {
                        open.add(e);
                    }
                }
                return ok(open.size() == 0 ? "No Records Found." : "Success", open);
            }
            case "API_UpdateTaskStatus": {
                String id = v(f, "EmpTaskAllocationId");
                if (find("taskAllocations", "EmpTaskAllocationId", id) == null || closedAllocations.contains(id)) {
                    return fail("Task not found or already closed.");
                }
                closedAllocations.add(id);
                return ok("Task Updated Successfully.", new JsonArray());
            }
            case "API_TextListsForKanban": {
                if (v(f, "Type").equals("HR Dept")) {
                    return ok("Success", seed.getAsJsonArray("departments").deepCopy());
                }
                if (v(f, "Type").equals("Projects")) {
                    return find("departments", "TextListId", v(f, "DeptId")) == null
                            ? fail("Please select a department.") : ok("Success", where("projects", "DeptId", v(f, "DeptId")));
                }
                return fail("No Records Found.");
            }
            case "API_GetTask": {
                JsonObject project = find("projects", "TextListId", v(f, "ProjectId"));
                if (project == null || !project.get("DeptId").getAsString().equals(v(f, "DeptId"))) {
                    return fail("Please select a project of that department.");
                }
                return ok("Success", where("tasks", "ProjectId", v(f, "ProjectId")));
            }
            case "API_ViewActivity": {
                JsonObject task = find("tasks", "DDId", v(f, "TaskId"));
                if (task == null) {
                    return fail("Please select a task.");
                }
                JsonObject project = find("projects", "TextListId", task.get("ProjectId").getAsString());
                JsonObject dept = find("departments", "TextListId", project.get("DeptId").getAsString());
                JsonArray rows = where("activities", "TaskId", v(f, "TaskId"));
                for (JsonElement e : rows) {
                    e.getAsJsonObject().addProperty("Task", task.get("MainPoint").getAsString());
                    e.getAsJsonObject().addProperty("Project", project.get("Text").getAsString());
                    e.getAsJsonObject().addProperty("DeptName", dept.get("Text").getAsString());
                }
                return ok(rows.size() == 0 ? "No Records Found." : "Success", rows);
            }
            default:
                return null;
        }
    }

    /** The user as the app stores it (USERTOKEN, RESULT_ARRAY): server-only keys left out. */
    private static JsonObject userRow(JsonObject user) {
        JsonObject row = user.deepCopy();
        row.remove("ApprovedIMEI");
        row.remove("MasterLocation");
        return row;
    }

    /** The seed's own row (not a copy), so an update to it sticks; null when none matches. */
    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonElement k = e.getAsJsonObject().get(key);
            if (k != null && !k.isJsonNull() && k.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Copies of the seed rows whose key equals value. */
    private JsonArray where(String list, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonElement k = e.getAsJsonObject().get(key);
            if (k != null && !k.isJsonNull() && k.getAsString().equals(value)) {
                rows.add(e.deepCopy());
            }
        }
        return rows;
    }

    private static String v(Map<String, String> fields, String key) {
        return fields.getOrDefault(key, "").trim();
    }

    private static JsonArray one(JsonElement row) {
        JsonArray result = new JsonArray();
        result.add(row);
        return result;
    }

    private static JsonObject ok(String message, JsonArray result) {
        return reply("200", message, result);
    }

    private static JsonObject fail(String message) {
        return reply("209", message, new JsonArray());
    }

    private static JsonObject reply(String status, String message, JsonArray result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.add("result", result);
        return answer;
    }

    /** Fields of a multipart/form-data body (boundary from Content-Type); a file part gives its file name. */
    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return fields;
        }
        String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 keeps every byte, so values can be decoded as UTF-8 afterwards.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headEnd < 0 ? "" : part.substring(0, headEnd));
            if (!name.find()) {
                continue;
            }
            Matcher file = FILE_NAME.matcher(part.substring(0, headEnd));
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(name.group(1), file.find() ? file.group(1)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** Runs alone: java ... AttendanceServer [port] [seed file]; port also from $PORT, default 8089. */
    public static void main(String[] args) throws IOException {
        String env = System.getenv("PORT");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : env != null && !env.isEmpty() ? Integer.parseInt(env) : 8089;
        AttendanceServer server = new AttendanceServer(args.length > 1 ? Paths.get(args[1]) : DEFAULT_SEED).start(port);
        System.out.println("Attendance server stand-in on http://127.0.0.1:" + server.port() + PREFIX);
    }
}
