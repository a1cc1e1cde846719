/*
 * Tests MainActivity on two paths: a stored login that skips the login screen and a logout that
 * clears it, and a check-in held in preferences while offline that is sent once when the network
 * returns. prefs() opens the same "AttendanceAPP" store the app writes, so a test can seed it
 * directly or inspect it afterwards.
 */
package com.i.delta.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AttendanceAPP", Context.MODE_PRIVATE);
    }

    @Test
    public void storedLoginOpensMainActivityAndLogoutClearsIt() throws Exception {
        Login_Page first = Robolectric.buildActivity(Login_Page.class).setup().get();
        ((EditText) first.findViewById(R.id.logmobileNo)).setText("9876543210");
        ((EditText) first.findViewById(R.id.enterserverIP)).setText(address());
        first.findViewById(R.id.login_button).performClick();
        AppConsole.waitForServer();
        // The first login's start of MainActivity is consumed here so it is not confused with the
        // one the reopened page starts.
        shadowOf(first).getNextStartedActivity();

        // The app opened again goes straight to the hub.
        Intent main = shadowOf(Robolectric.buildActivity(Login_Page.class).setup().get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity hub = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        AppConsole.waitForServer();
        assertEquals("Asha Patil", ((TextView) hub.findViewById(R.id.tvUserName)).getText().toString());

        // Logout removes the device registration from the server, finishes the hub and returns to
        // Login_Page.
        hub.findViewById(R.id.btnLogout).performClick();
        AppConsole.waitForServer();
        assertFalse(server.fcmIds.containsKey("9876543210"));
        assertTrue(hub.isFinishing());
        Intent back = shadowOf(hub).getNextStartedActivity();
        assertEquals(Login_Page.class.getName(), back.getComponent().getClassName());

        Login_Page page = Robolectric.buildActivity(Login_Page.class, back).setup().get();
        // Idling lets the new login page post its snackbar before the preferences and snackbar
        // text are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs().getAll().isEmpty());
        assertNull(shadowOf(page).getNextStartedActivity());
        TextView snackbar = page.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Logout Succcess.", snackbar.getText().toString());
    }

    @Test
    public void heldCheckInIsSentOnceWhenOnline() throws Exception {
        // The timestamp uses the same pattern the server receives back unchanged as InTime.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        // The "_in" keys make up the held check-in; NetStatus_in starts as "False" and the test
        // expects "True" once it is sent.
        prefs().edit().putString("CLIENT_IP_BASEURL", "http://" + address() + "/")
                .putString("MobileNo_in", "9876543210").putString("InTime_in", now).putString("OutTime_in", "")
                .putString("Status_in", "1").putString("Remarks_in", "At office")
                .putString("Lat_in", "18.5204").putString("Long_in", "73.8567").putString("GPSStatus_in", "true")
                .putString("NetStatus_in", "False").putString("checkinStatus_in", "CheckIn").commit();
        // Offline, the hub makes no request, so the server log stays empty.
        AppConsole.network(false);
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        AppConsole.waitForServer();
        assertTrue(server.log.isEmpty());

        AppConsole.network(true);
        // Two resumes while online must still yield a single check-in, so the held entry must not
        // be sent again.
        for (int i = 0; i < 2; i++) {
            hub.pause().resume();
            AppConsole.waitForServer();
        }
        assertEquals(1, server.checkIns.size());
        Map<String, String> sent = server.checkIns.get(0);
        assertEquals(now, sent.get("InTime"));
        assertEquals("Present", sent.get("StatusText"));
        assertEquals("At office", sent.get("Remarks"));
        assertEquals("False", sent.get("NetStatus"));
        assertEquals("True", prefs().getString("NetStatus_in", ""));
        assertEquals("true", prefs().getString("IS_ONLINE_CHECKIN_TORF", ""));
        assertEquals("1", prefs().getString("CHECKIN_STATUS", ""));
        // CHECKIN_TIME is the date reordered to dd-MM-yyyy; for example "2024-03-21 09:15:00"
        // gives substrings "21", "03" and "2024", so "21-03-2024".
        assertEquals(now.substring(8, 10) + "-" + now.substring(5, 7) + "-" + now.substring(0, 4), prefs().getString("CHECKIN_TIME", ""));
        assertEquals("Checked in today: 1", ((TextView) hub.get().findViewById(R.id.tvCheckIn)).getText().toString());
        // The status value "1" is sent as "Present", and statusofattendance keeps the status list
        // as JSON.
        assertEquals("Present", new JSONArray(prefs().getString("statusofattendance", "")).getJSONObject(0).getString("Text"));
    }
}
