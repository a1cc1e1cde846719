/*
 * Checks that two plain screens open with their layouts and that TeamAdapter and EventAdapter bind
 * their rows. open first resolves each screen's intent through the package manager, so a screen
 * absent from the manifest fails assertNotNull before it is built. The team test also shows that
 * creating a row sends a server request using the base URL stored under AppConfig keys, with a
 * ProgressDialog shown until answers arrive.
 */
package com.i.delta.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i.delta.attendanceapp.adapter.EventAdapter;
import com.i.delta.attendanceapp.responses.EventsCal;
import com.i.delta.attendanceapp.util.AppConfig;

import java.util.Collections;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ScreensAndAdaptersTest extends AppTest {

    @Test
    public void entryPageAndPortfolioEditOpenWithTheirLayouts() {
        // firstText reads the first child of the first view inside the content frame, which here
        // is each screen's heading.
        assertEquals("Entry Page", firstText(open(ActivityEntryPage.class)));
        assertEquals("Edit Portfolio", firstText(open(EditPortfolioActivity.class)));
    }

    @Test
    public void teamRowsAndStatusPickerFromTheServer() throws Exception {
        Activity host = open(ActivityEntryPage.class);
        // Before a server address is stored no request can be made, and the wait closes again.
        new TeamAdapter(host, new JSONArray()).onCreateViewHolder(new FrameLayout(host), 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Storing the base URL under AppConfig's keys is what lets rows made afterwards reach the
        // server.
        host.getSharedPreferences(AppConfig.SHAREDPREFERENCE_STRING, 0).edit()
                .putString(AppConfig.CLIENT_IP_BASEURL, "http://" + address() + "/").commit();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new TeamAdapter(host, new JSONArray("[{MobileNo:'9876543210',UsersName:'Asha Patil'},"
                + "{MobileNo:'9123456780',UsersName:'Ravi Kumar'}]")));
        host.setContentView(list);
        // A MeasureSpec of 0 is UNSPECIFIED, so only the width is fixed at 480 before the list is
        // laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 800); // the rows are made before any answer can arrive
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Once the answers are handled, every dialog that was shown must be closed again.
        AppConsole.waitForServer();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }

        // Row 1 is bound to the second JSON object, Ravi Kumar.
        View row = list.getChildAt(1);
        assertEquals("9123456780", text(row, R.id.empId));
        assertEquals("Ravi Kumar", text(row, R.id.EmpName));
        TextView status = row.findViewById(R.id.teamStatusSpinner);
        status.performClick();
        // The status picker offers three items; choosing index 2 writes "Leave" into the row and
        // closes the picker.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, items.getAdapter().getCount());
        assertEquals("On Field", ((TextView) items.getAdapter().getView(1, null, items)).getText().toString());
        items.performItemClick(null, 2, 2);
        assertEquals("Leave", status.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eventRowsShowDayDateAndName() {
        Activity host = open(ActivityEntryPage.class);
        // createViewHolder and bindViewHolder are the public RecyclerView.Adapter wrappers around
        // the adapter's own create and bind methods.
        EventAdapter adapter = new EventAdapter(host, Collections.singletonList(new EventsCal("Mon", "13", "Dashera")), null);
        EventAdapter.VhEvent row = adapter.createViewHolder(new FrameLayout(host), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("Mon", text(row.itemView, R.id.lblDayItemEvent));
        assertEquals("13", text(row.itemView, R.id.lblDateItemEvent));
        assertEquals("Dashera", text(row.itemView, R.id.lblEventNameItemEvent));
    }

    /**
     * Resolves the screen's intent first, then builds it through create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        assertNotNull(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(start, 0));
        return Robolectric.buildActivity(screen, start).setup().get();
    }

    private static String firstText(Activity screen) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) layout.getChildAt(0)).getText().toString();
    }

    /**
     * Reads the text of the TextView with the given id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
