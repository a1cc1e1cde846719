/*
 * Exercises Check_In_Activity end to end against the local AttendanceServer, with location and
 * network fed through AppConsole. loggedIn writes the two preferences the app reads, the stored
 * login with its mobile number and the server base URL, so each scenario calls it before opening
 * the screen. open gives a location fix after setup, then waits for the screen's server calls.
 * pick answers the status dialog, and submit fills the remarks, taps submit and waits for the
 * post. The tests then read what the server recorded, the preferences the screen wrote and the
 * alarm it armed.
 */
package com.i.delta.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.i.delta.attendanceapp.server.AttendanceServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class CheckInTest extends AppTest {
    /**
     * Exact toast text when a fenced status is submitted outside the work place.
     */
    static final String OUT_OF_RANGE = "You are not in the range of your assigned work place, please make sure to reach at work place before mark attendance.";

    /** The app's preferences after a login of this mobile no. against the server stand-in. */
    static SharedPreferences loggedIn(String mobile, String address) {
        // This is the preferences file the app reads. commit writes synchronously, so the values
        // are stored before any screen opens.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AttendanceAPP", Context.MODE_PRIVATE);
        // USERTOKEN is a JSON array whose first object carries MobileNo. The base URL gets an http
        // scheme and a trailing slash.
        prefs.edit().putString("USERTOKEN", "[{\"MobileNo\":\"" + mobile + "\"}]")
                .putString("CLIENT_IP_BASEURL", "http://" + address + "/").commit();
        return prefs;
    }

    private Check_In_Activity open(double lat, double lon) throws Exception {
        Check_In_Activity screen = Robolectric.buildActivity(Check_In_Activity.class).setup().get();
        AppConsole.location(lat, lon);
        AppConsole.waitForServer();
        return screen;
    }

    /** Picks a row of the status list the screen shows. */
    private static void pick(int row) {
        // Takes the latest dialog to be the status list, so it must run after the screen has shown
        // it.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row index also serves as the item id.
        list.performItemClick(null, row, row);
    }

    private static void submit(Check_In_Activity screen, String remarks) throws Exception {
        ((EditText) screen.findViewById(R.id.attendenceRemarks)).setText(remarks);
        screen.findViewById(R.id.checkINSubmit).performClick();
        AppConsole.waitForServer();
    }

    private static String status(Check_In_Activity screen) {
        return ((EditText) screen.findViewById(R.id.checkInStatus)).getText().toString();
    }

    @Test
    public void checkInPostsLocationAndBatteryStoresItArmsAlarmAndReturns() throws Exception {
        SharedPreferences prefs = loggedIn("9876543210", address());
        Check_In_Activity screen = open(18.5210, 73.8570);
        // Row 0 of the server's status list is Present.
        pick(0);
        assertEquals("Present", status(screen));
        submit(screen, "On time");

        Map<String, String> in = server.checkIns.get(0);
        // Coordinates and battery arrive as doubles, so 18.5210 shows as 18.521 and a battery of
        // 80 as 80.0.
        assertEquals("9876543210 Present On time 18.521 73.857 80.0", String.join(" ", in.get("MobileNo"),
                in.get("Status"), in.get("Remarks"), in.get("Lat"), in.get("Long"), in.get("BattryStatus")));
        assertEquals("Present", prefs.getString("CHECKIN_STATUS", ""));
        assertEquals("true", prefs.getString("NetStatus_in", ""));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The check-in arms a repeating alarm every 30 minutes (1,800,000 ms) that fires
        // AlarmReceiver.
        assertEquals(30 * 60 * 1000, alarm.interval);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // A successful check-in finishes the screen and starts MainActivity.
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statusRemarksGeoFenceAndServerRefusal() throws Exception {
        // The company makes remarks compulsory (facet Reqd "True").
        Path seed = Files.createTempFile("seed", ".json");
        // Turns the seed's Reqd facet from False to True, then restarts the server with it.
        // address() changes with the new port, so the login is written after the restart.
        Files.writeString(seed, Files.readString(AttendanceServer.DEFAULT_SEED).replace("\"Reqd\": \"False\"", "\"Reqd\": \"True\""));
        server.stop();
        server = new AttendanceServer(seed).start(0);
        Files.delete(seed);
        loggedIn("9876543210", address());

        // Master 18.5204/73.8567; 18.5304 is 10 thousandths off: just outside.
        Check_In_Activity screen = open(18.5304, 73.8567);
        // The refusals come in order: no status, then no remarks, then the fence. Each shows only
        // once the earlier checks pass.
        submit(screen, "");
        assertEquals("Please Enter Status", ShadowToast.getTextOfLatestToast());
        pick(0);
        submit(screen, "");
        assertEquals("Please enter remarks", ShadowToast.getTextOfLatestToast());
        submit(screen, "Reached");
        assertEquals(OUT_OF_RANGE, ShadowToast.getTextOfLatestToast());
        // None of the refusals reached the server.
        assertEquals(0, server.checkIns.size());
        // 9 thousandths off: exactly at the edge, allowed (the next fix comes after the 10 s interval).
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        AppConsole.location(18.5294, 73.8567);
        submit(screen, "Reached");
        assertEquals("18.5294", server.checkIns.get(0).get("Lat"));

        // Inside, at the master location.
        screen = open(18.5204, 73.8567);
        pick(0);
        submit(screen, "Reached");
        // The master location is inside the fence, giving the second accepted check-in.
        assertEquals(2, server.checkIns.size());

        // "On Field" is not a fenced status: allowed outside.
        screen = open(18.5304, 73.8567);
        // Row 1 is On Field.
        pick(1);
        submit(screen, "Visiting");
        assertEquals("On Field", server.checkIns.get(2).get("Status"));

        // Any other answer than 200 shows the server's message and keeps the screen.
        loggedIn("9000000000", address());
        screen = open(18.5204, 73.8567);
        pick(0);
        submit(screen, "Reached");
        assertEquals("Mobile No. is not registered.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.checkIns.size());
        assertFalse(screen.isFinishing());

        // A screen opened while the server answers with an HTTP error is not left waiting.
        loggedIn("9876543210", address() + "/gone");
        open(18.5204, 73.8567);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineListsCachedStatusesAndHoldsTheCheckIn() throws Exception {
        SharedPreferences prefs = loggedIn("9876543210", address());
        // The cached list uses the same JSON shape of TextListId and Text; with the network off,
        // the screen lists these entries.
        prefs.edit().putString("statusofattendance", "[{\"TextListId\":\"1\",\"Text\":\"Present\"},{\"TextListId\":\"3\",\"Text\":\"Leave\"}]").commit();
        AppConsole.network(false);
        Check_In_Activity screen = open(18.5204, 73.8567);
        // Row 1 is Leave, an entry found only in the cached list.
        pick(1);
        submit(screen, "Sick");

        // Offline, the check-in is kept in preferences with NetStatus_in False and
        // checkinStatus_in CheckIn.
        assertEquals("Leave Sick 18.5204 False CheckIn", String.join(" ", prefs.getString("Status_in", ""),
                prefs.getString("Remarks_in", ""), prefs.getString("Lat_in", ""),
                prefs.getString("NetStatus_in", ""), prefs.getString("checkinStatus_in", "")));
        // Nothing was sent to the server.
        assertTrue(server.log.isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
