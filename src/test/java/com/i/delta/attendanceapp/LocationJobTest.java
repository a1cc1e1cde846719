/*
 * Follows the background location path. The repeating alarm's broadcast schedules MyJobService,
 * and each job run either posts the current fix to the local server or, with the network off,
 * stores it in the offline table. runJob imitates the system by building a fresh service instance,
 * calling onStartJob and waiting for the post. Other tests check that a run with no fix sends the
 * coordinates saved in preferences, and that destroying the service removes its location
 * listeners. They also check that a logged-out run stores nothing, and that MyService and
 * WebService resolve from the manifest and start.
 */
package com.i.delta.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;

import com.i.delta.attendanceapp.Database.DatabaseHelper;
import com.i.delta.attendanceapp.Database.OfflineLatLong;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LocationJobTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The system's part: a fresh job instance, created and started at once. */
    private static void runJob() throws Exception {
        // onStartJob must return true, which means the work continues after the call. The
        // parameters are null because the test calls it directly.
        assertTrue(Robolectric.buildService(MyJobService.class).create().get().onStartJob(null));
        AppConsole.waitForServer();
    }

    /**
     * Joins the chosen fields with single spaces; a missing key prints as null.
     */
    private static String fields(Map<String, String> row, String... keys) {
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(row.get(key)).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void alarmSchedulesJobThatPostsTheFixOnlineAndStoresItOffline() throws Exception {
        CheckInTest.loggedIn("9876543210", address());
        // The broadcast of the repeating alarm the check-in arms.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).setAction("android.intent.action.MAIN"));
        // The broadcast is delivered on the main looper, so the looper is idled before the job is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The job is pending under Check_In_Activity.JOB_ID, so the receiver schedules under the
        // check-in screen's id.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(Check_In_Activity.JOB_ID);
        assertEquals(MyJobService.class.getName(), job.getService().getClassName());

        AppConsole.location(18.5204, 73.8567);
        runJob();
        // Online, the fix is posted with NetStatus True and the battery as a double.
        assertEquals("9876543210 18.5204 73.8567 80.0 True", fields(server.locations.get(0),
                "MobileNo", "Lat", "Long", "BattryStatus", "NetStatus"));

        AppConsole.network(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppConsole.location(18.5300, 73.8600);
        runJob();
        List<OfflineLatLong> rows = new DatabaseHelper(app).getAllLatLong();
        // Offline, the fix becomes one row in the offline table, and the server still holds only
        // the first post.
        assertEquals(1, rows.size());
        // Values read back as parsed doubles, so 18.5300 shows as 18.53 and the battery as 80.0.
        assertEquals("9876543210 18.53 73.86 80.0", rows.get(0).MobileNo + " " + rows.get(0).Lat + " "
                + rows.get(0).Long + " " + rows.get(0).BatteryLevel);
        assertEquals(1, server.locations.size());
    }

    @Test
    public void jobSendsTheSavedFixEndsItsListenersAndSkipsWhenLoggedOut() throws Exception {
        SharedPreferences prefs = CheckInTest.loggedIn("9876543210", address());
        // LATITUDE and LONGITUDE hold the fix that an earlier run saved.
        prefs.edit().putString("LATITUDE", "18.5204").putString("LONGITUDE", "73.8567").commit();
        // No fix in this instance yet: the one saved by an earlier run is sent.
        ServiceController<MyJobService> job = Robolectric.buildService(MyJobService.class).create();
        job.get().onStartJob(null);
        AppConsole.waitForServer();
        assertEquals("18.5204 73.8567", fields(server.locations.get(0), "Lat", "Long"));
        job.destroy();
        // After destroy, the location manager holds no update listeners.
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());

        // Clearing preferences removes the login. With the network off, a run then writes no
        // offline row.
        prefs.edit().clear().commit();
        AppConsole.network(false);
        runJob();
        assertTrue(new DatabaseHelper(app).getAllLatLong().isEmpty());
    }

    @Test
    public void myServicePostsStoredCoordinatesAndReArmsItsRestartWebServiceStarts() throws Exception {
        CheckInTest.loggedIn("9876543210", address()).edit()
                .putString("LATITUDE", "18.5204").putString("LONGITUDE", "73.8567").commit();
        // GPS is enabled, so the post reports GPSStatus true.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent start = new Intent(app, MyService.class);
        // resolveService finds the service only if it is declared in the manifest.
        assertNotNull(app.getPackageManager().resolveService(start, 0));
        // startCommand with no flags and start id 1.
        Robolectric.buildService(MyService.class, start).create().startCommand(0, 1);
        AppConsole.waitForServer();
        assertEquals("18.5204 73.8567 true", fields(server.locations.get(0), "Lat", "Long", "GPSStatus"));
        // After posting, MyService has armed an alarm that targets MyService again.
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(MyService.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());

        Intent web = new Intent(app, WebService.class);
        assertNotNull(app.getPackageManager().resolveService(web, 0));
        Robolectric.buildService(WebService.class, web).create().startCommand(0, 1);
        // WebService shows this toast when it is created and started.
        assertEquals("Service created...", ShadowToast.getTextOfLatestToast());
    }
}
