/*
 * Checks the About Us screen and the offline location log it leads to. The first test logs in
 * against the local AttendanceServer and reads the screen in two phases. The user name and server
 * URL come from stored login data at once. The company name, mobile number and last login appear
 * only after the screen's server call finishes. The second test writes location rows straight into
 * the ORMLite table and counts the rows that OfflineLogDetails draws.
 */
package com.i.delta.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.i.delta.attendanceapp.Database.DatabaseHelper;
import com.i.delta.attendanceapp.Database.OfflineLatLong;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AboutUsTest extends AppTest {

    /**
     * Every field read here is an EditText; a view of another type at that id fails with a
     * ClassCastException.
     */
    private static String text(AboutusPage page, int id) {
        return ((EditText) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutUsShowsTheStoredUserThenTheServersDetailsAndTitleOpensOfflineLog() throws Exception {
        PortfolioTest.logIn(address());
        AboutusPage page = Robolectric.buildActivity(AboutusPage.class).setup().get();
        assertEquals("Asha Patil", text(page, R.id.userName));
        // The typed address is stored with an http scheme and a trailing slash, and the screen
        // shows that stored form.
        assertEquals("http://" + address() + "/", text(page, R.id.serverIP));

        // The fields below come from the server's reply, so they are read only after waiting for
        // it.
        AppConsole.waitForServer();
        assertEquals("Delta Field Services", text(page, R.id.companyName));
        assertEquals("9876543210", text(page, R.id.mobileNumber));
        // Only the shape is checked, because the value depends on when the test runs: two-digit
        // day and month, a four-digit year, then text ending in M.
        assertTrue(text(page, R.id.lastLogin), text(page, R.id.lastLogin).matches("\\d\\d/\\d\\d/\\d{4} .+M"));

        page.findViewById(R.id.login_title).performClick();
        assertEquals(OfflineLogDetails.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineLogShowsOneRowPerStoredLocation() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.getOfflineLatLongIntegerRuntimeExceptionDao().create(
                new OfflineLatLong("9876543210", "18.5204", "73.8567", "03/21/2024 9:30:00 AM", "80", "GPS ON"));
        db.getOfflineLatLongIntegerRuntimeExceptionDao().create(
                new OfflineLatLong("9876543210", "18.5210", "73.8570", "03/21/2024 9:45:00 AM", "79", "GPS ON"));

        OfflineLogDetails log = Robolectric.buildActivity(OfflineLogDetails.class).setup().get();
        LinearLayout rows = log.findViewById(R.id.linearforOfflineRecord);
        // The layout holds one child beyond the two stored locations, and the later-stored
        // location sits at index 2.
        assertEquals(1 + 2, rows.getChildCount());
        // Latitude and longitude share one text view, separated by a newline.
        assertEquals("18.5210\n73.8570", ((TextView) rows.getChildAt(2).findViewById(R.id.latlongTV)).getText().toString());
        assertEquals("03/21/2024 9:45:00 AM", ((TextView) rows.getChildAt(2).findViewById(R.id.timeTV)).getText().toString());
    }
}
