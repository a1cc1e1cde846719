/*
 * Tests the customer portfolio list in MyCustomerActivity and the visit form in VisitEntryActivity
 * after a real login through logIn. texts waits for a RecyclerView to finish layout and reads one
 * TextView from each row on screen, and click taps a view in a row and returns the intent it
 * started, or null when none was started. Offline visits are checked in the local database through
 * DatabaseHelper's visit DAO, and sent ones through the server's visits list.
 */
package com.i.delta.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.i.delta.attendanceapp.Database.DatabaseHelper;
import com.i.delta.attendanceapp.Database.VisitDbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PortfolioTest extends AppTest {

    /** Logs the seed's approved user in through the login page, which stores what the other screens read. */
    static void logIn(String address) throws Exception {
        Login_Page page = Robolectric.buildActivity(Login_Page.class).setup().get();
        ((EditText) page.findViewById(R.id.logmobileNo)).setText("9876543210");
        ((EditText) page.findViewById(R.id.enterserverIP)).setText(address);
        page.findViewById(R.id.login_button).performClick();
        AppConsole.waitForServer();
        // Clearing the started activities leaves only intents from the screen under test for later
        // getNextStartedActivity calls.
        shadowOf(page).clearNextStartedActivities();
    }

    /** The text of view id in each row shown, once the list is laid out. */
    static List<String> texts(RecyclerView list, int id) throws InterruptedException {
        // Polls at most 50 times, idling the main looper and sleeping 10 ms each time; if layout
        // is still pending after that, it reads whatever rows exist.
        for (int i = 0; i < 50 && list.isLayoutRequested(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<String> names = new ArrayList<>();
        // Only attached child views are read, so rows scrolled off screen are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks a view inside the given row and returns the next started intent, or null when the
     * click started nothing.
     */
    private Intent click(Activity activity, RecyclerView list, int row, int view) {
        list.getChildAt(row).findViewById(view).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void portfolioListsTheUsersCustomersAndOpensDialMapsAndVisitEntry() throws Exception {
        logIn(address());
        MyCustomerActivity activity = Robolectric.buildActivity(MyCustomerActivity.class).setup().get();
        AppConsole.waitForServer();
        RecyclerView list = activity.findViewById(R.id.rv_mycustomer);
        // The company names include a trailing comma as the rows show them.
        assertEquals(List.of("Sunrise Traders,", "Om Agencies,"), texts(list, R.id.tv_cname));

        Intent dial = click(activity, list, 0, R.id.phoneNumber);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9822001122", dial.getDataString());
        Intent maps = click(activity, list, 0, R.id.img_location);
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The maps link places latitude and longitude with six decimals after "daddr=", so 18.5074
        // appears as 18.507400.
        assertTrue(maps.getDataString(), maps.getDataString().startsWith("http://maps.google.com/maps?daddr=18.507400,73.807700"));
        Intent edit = click(activity, list, 1, R.id.linear_edit);
        assertEquals(VisitEntryActivity.class.getName(), edit.getComponent().getClassName());
        // The second row carries portfolio id 202 into VisitEntryActivity under the PORTFOLIOID
        // extra.
        assertEquals("202", edit.getStringExtra("PORTFOLIOID"));
    }

    @Test
    public void companyFilterIgnoresCaseAndEmptyQueryRestoresAllAndZeroLatHasNoMap() throws Exception {
        logIn(address());
        MyCustomerActivity activity = Robolectric.buildActivity(MyCustomerActivity.class).setup().get();
        AppConsole.waitForServer();
        RecyclerView list = activity.findViewById(R.id.rv_mycustomer);
        SearchView search = activity.findViewById(R.id.edittextsearch);

        // Filtering finishes asynchronously, so the loop sleeps and idles up to 100 times until
        // one row is left; "AGEN" matching "Om Agencies" shows the match ignores case.
        search.setQuery("AGEN", false);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("Om Agencies,"), texts(list, R.id.tv_cname));
        // Om Agencies has a zero latitude, so the map icon starts no intent and shows a toast
        // instead.
        assertEquals(null, click(activity, list, 0, R.id.img_location));
        assertEquals("Lat Long Not Available. ", ShadowToast.getTextOfLatestToast());

        // An empty query restores both customers in their original order.
        search.setQuery("", false);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("Sunrise Traders,", "Om Agencies,"), texts(list, R.id.tv_cname));
    }

    @Test
    public void visitEntryLoadsTheCustomerAndSubmitsTheVisit() throws Exception {
        logIn(address());
        VisitEntryActivity activity = Robolectric.buildActivity(VisitEntryActivity.class,
                new Intent().putExtra("PORTFOLIOID", "201")).setup().get();
        AppConsole.waitForServer();
        // The form loads portfolio 201 from the server and fills the company name before anything
        // is typed.
        assertEquals("Sunrise Traders", ((EditText) activity.findViewById(R.id.etCompanyName)).getText().toString());

        ((EditText) activity.findViewById(R.id.etRemarks)).setText("Took the reorder");
        activity.findViewById(R.id.btnSubmit).performClick();
        AppConsole.waitForServer();

        assertEquals("Submit Success.", ShadowToast.getTextOfLatestToast());
        Map<String, String> visit = server.visits.get(0);
        // The server's visit record combines the customer's contact person, the typed remarks and
        // user id 101 from the login.
        assertEquals("201", visit.get("PortfolioId"));
        assertEquals("Meena Shah", visit.get("ContactPersonName"));
        assertEquals("Took the reorder", visit.get("Remarks"));
        assertEquals("101", visit.get("InsertedByUserId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void visitWithoutRemarksIsRefusedAndOfflineVisitIsKeptLocally() throws Exception {
        logIn(address());
        VisitEntryActivity activity = Robolectric.buildActivity(VisitEntryActivity.class,
                new Intent().putExtra("PORTFOLIOID", "201")).setup().get();
        AppConsole.waitForServer();
        // The network goes off only after the form has loaded, so the customer data is present
        // while submitting is offline.
        AppConsole.network(false);
        DatabaseHelper db = new DatabaseHelper(activity);

        // Empty remarks are refused before anything is saved, so the local table is still empty.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter remarks", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getVisitDbHelperRuntimeExceptionDao().countOf());

        ((EditText) activity.findViewById(R.id.etRemarks)).setText("Shop closed");
        // Offline, the visit is stored locally with the company, remarks and user id, and the
        // server receives nothing.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Data saved locally.", ShadowToast.getTextOfLatestToast());
        VisitDbHelper row = db.getVisitDbHelperRuntimeExceptionDao().queryForAll().get(0);
        assertEquals("Sunrise Traders", row.getCompanyName());
        assertEquals("Shop closed", row.getRemarks());
        assertEquals("101", row.getInsertedByUserId());
        assertEquals(0, server.visits.size());
    }
}
