/*
 * Runs a fresh AttendanceServer on a free local port for each test, posts form fields to its .aspx
 * endpoints over OkHttp and parses each JSON answer. The single test walks login, check-in,
 * portfolio, task and activity calls in order, because later calls read what earlier posts stored.
 * The test then checks the server's public collections (pendingDevices, fcmIds, checkIns,
 * locations, visits, log) directly. In these assertions a status of 200 means accepted, and 201 or
 * 209 mean refused; result() and first() read the answer's result array.
 */
package com.i.delta.attendanceapp.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every endpoint of the server stand-in answers from its seed and from what was posted before. */
@RunWith(RobolectricTestRunner.class) // OkHttp sees android-all on the class path and needs its host
public class AttendanceServerTest {

    private static final String ASHA = "9876543210";
    private AttendanceServer server;
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick any free port, read back through port() when building URLs.
        // A new server per test keeps stored posts from leaking into other tests.
        server = new AttendanceServer(AttendanceServer.DEFAULT_SEED).start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Posts the fields the way the app's PartMap does and returns the JSON answer. */
    private JsonObject post(String api, String... fields) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Fields come as name, value pairs, so an odd count throws at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            // A null filename makes each part a plain form field rather than a file upload.
            body.addFormDataPart(fields[i], null, RequestBody.create(MediaType.parse("multipart/form-data"), fields[i + 1]));
        }
        return call(new Request.Builder().url(url(api)).post(body.build()).build());
    }

    private String url(String api) {
        return "http://127.0.0.1:" + server.port() + "/DeltaAttendanceAPI/" + api + ".aspx";
    }

    private JsonObject call(Request request) throws Exception {
        // The whole body must be one JSON object; any other answer makes getAsJsonObject throw and
        // fails the test.
        return JsonParser.parseString(http.newCall(request).execute().body().string()).getAsJsonObject();
    }

    private static String status(JsonObject answer) {
        return answer.get("status").getAsString();
    }

    private static JsonArray result(JsonObject answer) {
        return answer.getAsJsonArray("result");
    }

    private static String first(JsonObject answer, String key) {
        // Reads one field of the first result entry; an empty result array throws
        // IndexOutOfBoundsException.
        return result(answer).get(0).getAsJsonObject().get(key).getAsString();
    }

    @Test
    public void everyEndpointAnswersFromSeedAndEarlierPosts() throws Exception {
        // Login: unknown mobile, unapproved device (recorded pending), approved device
        assertEquals("201", status(post("API_UserValid", "MobileNo", "5550000000")));
        // The seeded mobile answers with its user record, whose AutoId 101 is reused below for
        // visits and tasks.
        assertEquals("101", first(post("API_UserValid", "MobileNo", ASHA), "AutoId"));
        JsonObject denied = post("API_LoginWithFCMId", "UserName", "9123456780", "IMEI", "dev-x", "FCMId", "");
        assertEquals("209", status(denied));
        // The refused device id is recorded as pending against its mobile.
        assertEquals("dev-x", server.pendingDevices.get("9123456780"));
        // This IMEI is the device id the seed accepts for the seeded mobile, so login succeeds.
        JsonObject login = post("API_LoginWithFCMId", "UserName", ASHA, "IMEI", "robolectric-android-id", "FCMId", "tok");
        assertEquals("Asha Patil", first(login, "UsersName"));
        assertFalse(first(login, "LastLoginDateTime").isEmpty());
        // Login stamps LastLoginDateTime, and API_UserDetails must return that same stamp.
        assertEquals(first(login, "LastLoginDateTime"), first(post("API_UserDetails", "MobileNo", ASHA), "LastLoginDateTime"));
        // Login keeps the FCM token per mobile; logout below removes it again.
        assertEquals("tok", server.fcmIds.get(ASHA));
        assertEquals("200", status(post("API_LogoutWithFCMId", "UserName", ASHA)));
        assertFalse(server.fcmIds.containsKey(ASHA));
        // API_Version is the only call sent as a GET, with no body.
        assertEquals("1.0", first(call(new Request.Builder().url(url("API_Version")).build()), "FacetText"));

        // Check-in: lists, master location, facet, then the post is stored and logged
        assertEquals("On Field", result(post("API_TextLists", "Type", "AttendanceStatus")).get(1).getAsJsonObject().get("Text").getAsString());
        // An unknown list type answers 209 rather than an empty list.
        assertEquals("209", status(post("API_TextLists", "Type", "Nope")));
        JsonObject master = post("API_GetMasterLatLong", "MobileNo", ASHA);
        assertEquals("18.5204", first(master, "Lat"));
        assertEquals("True", first(master, "IsAllowGeoFencing"));
        assertEquals("1", first(master, "StatusCode"));
        assertEquals("False", first(post("API_Facets", "Parameter", "RemarkCompulsaryDuringCheckInOut"), "Reqd"));
        assertEquals("209", status(post("API_Facets", "Parameter", "Nope")));
        // This check-in has no InTime and no location, and it is refused with 209.
        assertEquals("209", status(post("API_AttendanceInOut", "MobileNo", ASHA, "Status", "Holiday")));
        assertEquals("200", status(post("API_AttendanceInOut", "MobileNo", ASHA, "InTime", "2024-03-21 09:00:00",
                "Status", "On Field", "Remarks", "at client", "Lat", "18.5", "Long", "73.8")));
        assertEquals(1, server.checkIns.size());
        // The status text is stored by id: On Field, entry 1 of the AttendanceStatus list, becomes
        // StatusId 2.
        assertEquals("2", server.checkIns.get(0).get("StatusId"));
        // Each post is logged with its fields, so the remark shows up in the endpoint's log line.
        assertTrue(server.log.stream().anyMatch(l -> l.contains("API_AttendanceInOut") && l.contains("at client")));
        assertEquals("200", status(post("API_InsertLatLong", "MobileNo", ASHA, "Lat", "18.51", "Long", "73.81")));
        // A location post without Lat and Long is refused and nothing is stored.
        assertEquals("209", status(post("API_InsertLatLong", "MobileNo", ASHA)));
        assertEquals("18.51", server.locations.get(0).get("Lat"));

        // Portfolio: customers of that mobile, one by id, a visit stored
        JsonArray customers = result(post("API_ViewPortfolio", "MobileNo", ASHA));
        // The seed holds two customers for this mobile.
        assertEquals(2, customers.size());
        assertEquals("Om Agencies", first(post("API_SelectPortfolio", "PortfolioId", "202"), "CompanyName"));
        assertEquals("209", status(post("API_SelectPortfolio", "PortfolioId", "999")));
        // A visit needs an existing PortfolioId; 999 is absent, so the next post is refused.
        assertEquals("200", status(post("API_InsertPortfolio", "PortfolioId", "201", "InsertedByUserId", "101", "Remarks", "met owner")));
        assertEquals("209", status(post("API_InsertPortfolio", "PortfolioId", "999", "InsertedByUserId", "101")));
        assertEquals("met owner", server.visits.get(0).get("Remarks"));

        // Tasks: a closed allocation is gone from the next list
        JsonObject tasks = post("API_GetEmpWiseTaskDetail", "AutoId", "101");
        assertEquals(3, result(tasks).size());
        // Dt must match the MM/dd/yyyy h:mm:ss a pattern with AM/PM; on a mismatch, parse throws
        // and the test fails.
        new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.US).parse(first(tasks, "Dt"));
        assertEquals("200", status(post("API_UpdateTaskStatus", "EmpTaskAllocationId", "501")));
        JsonArray left = result(post("API_GetEmpWiseTaskDetail", "AutoId", "101"));
        assertEquals(2, left.size());
        // Searching for the quoted id checks that no remaining entry holds 501 as a string value.
        assertFalse(left.toString().contains("\"501\""));
        // Closing 501 a second time gives 209, since it is no longer in the list.
        assertEquals("209", status(post("API_UpdateTaskStatus", "EmpTaskAllocationId", "501")));

        // Activities: department -> project -> task -> activities
        assertEquals(2, result(post("API_TextListsForKanban", "Type", "HR Dept")).size());
        // Projects are filtered by DeptId, and department 11 lists project 22 second; without
        // DeptId the call is refused.
        assertEquals("22", result(post("API_TextListsForKanban", "Type", "Projects", "DeptId", "11")).get(1).getAsJsonObject().get("TextListId").getAsString());
        assertEquals("209", status(post("API_TextListsForKanban", "Type", "Projects")));
        JsonObject taskList = post("API_GetTask", "ProjectId", "21", "DeptId", "11", "For", "Filter");
        assertEquals("31", first(taskList, "DDId"));
        assertEquals("Market survey", first(taskList, "MainPoint"));
        // Task 31 is found under project 21 with department 11, so the same project with
        // department 12 answers 209.
        assertEquals("209", status(post("API_GetTask", "ProjectId", "21", "DeptId", "12")));
        JsonObject activities = post("API_ViewActivity", "TaskId", "31");
        // Each activity of task 31 carries the names of its department and project.
        assertEquals(2, result(activities).size());
        assertEquals("Sales", first(activities, "DeptName"));
        assertEquals("Retail Expansion", first(activities, "Project"));
    }
}
