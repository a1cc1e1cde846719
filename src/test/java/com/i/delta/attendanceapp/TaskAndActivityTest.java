/*
 * Tests the task list and the activity pickers on MainActivity, plus TaskListAdapter and
 * ListActivityAdapter on their own. openMain logs in through PortfolioTest.logIn, opens
 * MainActivity and waits for its first requests; btnTasks and btnActivities then load their lists
 * from the server. pick drives the picker dialog behind a field through the views tagged "search"
 * and "results", and texts from PortfolioTest reads the rows. The adapter tests cover row
 * recycling, date text fallbacks, date parsing under another locale, and filtering.
 */
package com.i.delta.attendanceapp;

import static com.i.delta.attendanceapp.PortfolioTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.i.delta.attendanceapp.adapter.ListActivityAdapter;
import com.i.delta.attendanceapp.adapter.TaskListAdapter;
import com.i.delta.attendanceapp.responses.TaskDetailObject;
import com.i.delta.attendanceapp.responses.ViewPortFolioObject;
import com.i.delta.attendanceapp.server.AttendanceServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Arrays;
import java.util.List;

public class TaskAndActivityTest extends AppTest {

    /**
     * Returns a MainActivity whose startup requests have already been answered.
     */
    private MainActivity openMain() throws Exception {
        PortfolioTest.logIn(address());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppConsole.waitForServer();
        return main;
    }

    @Test
    public void tasksShowTheOpenTasksAndTickingOneClosesIt() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.btnTasks).performClick();
        AppConsole.waitForServer();
        RecyclerView list = main.findViewById(R.id.rv_taskList);
        // The seed's three open tasks appear in order, with dates shown as dd-MMM-yyyy.
        assertEquals(List.of("Call Sunrise Traders about the reorder", "Submit the weekly visit report",
                "Collect the Om Agencies cheque"), texts(list, R.id.tv_taskDetail));
        assertEquals(List.of("21-Mar-2024", "22-Mar-2024", "23-Mar-2024"), texts(list, R.id.date));

        // Ticking the first row closes allocation 501 on the server and removes that row from the
        // list.
        list.getChildAt(0).findViewById(R.id.checkDone).performClick();
        AppConsole.waitForServer();
        assertEquals(List.of("501"), server.closedAllocations);
        assertEquals(List.of("Submit the weekly visit report", "Collect the Om Agencies cheque"),
                texts(list, R.id.tv_taskDetail));
        // The remaining tasks move up to row 0 in turn, so ticking the top row twice empties the
        // list.
        for (int left = 2; left > 0; left--) {
            list.getChildAt(0).findViewById(R.id.checkDone).performClick();
            AppConsole.waitForServer();
        }
        assertEquals(List.of(), texts(list, R.id.tv_taskDetail));
    }

    @Test
    public void aRecycledTaskRowStartsUnticked() {
        // Two tasks that carry only an allocation id; the callback records each id that is
        // reported done.
        List<TaskDetailObject> tasks = new ArrayList<>();
        for (String id : Arrays.asList("501", "502")) {
            TaskDetailObject task = new TaskDetailObject();
            task.setEmpTaskAllocationId(id);
            tasks.add(task);
        }
        List<String> reported = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskListAdapter adapter = new TaskListAdapter(activity, tasks, reported::add);
        TaskListAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        CheckBox done = row.itemView.findViewById(R.id.checkDone);
        adapter.onBindViewHolder(row, 0);
        // Ticking row 0 reports 501; rebinding the same holder to position 1 must clear the box
        // without reporting 502.
        done.setChecked(true);
        adapter.onBindViewHolder(row, 1);
        assertFalse(done.isChecked());
        assertEquals(List.of("501"), reported);
    }

    @Test
    public void tasksAndActivitiesComeBackWhenTheScreenIsRecreated() throws Exception {
        PortfolioTest.logIn(address());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppConsole.waitForServer();
        main.get().findViewById(R.id.btnTasks).performClick();
        AppConsole.waitForServer();
        // recreate destroys and rebuilds the activity, and the task list must show its three rows
        // again afterwards.
        main.recreate();
        AppConsole.waitForServer();
        assertEquals(3, texts(main.get().findViewById(R.id.rv_taskList), R.id.tv_taskDetail).size());

        main.get().findViewById(R.id.btnActivities).performClick();
        AppConsole.waitForServer();
        main.recreate();
        AppConsole.waitForServer();
        // After the second recreate, the department picker still offers both departments; row 1
        // picks Service.
        assertEquals(List.of("Sales", "Service"), pick(main.get(), R.id.departmentEditext, null, 1));
    }

    @Test
    public void taskRowsShowTheDayOrTheTextThatDoesNotParse() {
        List<TaskDetailObject> tasks = new ArrayList<>();
        // Three inputs: a month-first date with time shows as "31-Dec-2024", text that does not
        // parse is shown as it is, and null shows as empty.
        for (String dt : Arrays.asList("12/31/2024 11:59:59 PM", "31/12/2024", null)) {
            TaskDetailObject task = new TaskDetailObject();
            task.setDt(dt);
            tasks.add(task);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No listener is needed because no box is ticked here.
        TaskListAdapter adapter = new TaskListAdapter(activity, tasks, null);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            // A fresh holder for each position keeps each binding separate.
            TaskListAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(row, i);
            shown.add(((TextView) row.itemView.findViewById(R.id.date)).getText().toString());
        }
        assertEquals(List.of("31-Dec-2024", "31/12/2024", ""), shown);
    }

    @Test
    public void activitiesNarrowDepartmentProjectTaskAndListTheTasksActivities() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.btnActivities).performClick();
        AppConsole.waitForServer();
        // Each lower-case search narrows the picker to one match, and each choice loads the next
        // picker's options from the server.
        assertEquals(List.of("Service"), pick(main, R.id.departmentEditext, "serv", 0));
        assertEquals(List.of("Installations"), pick(main, R.id.projectEditext, "inst", 0));
        assertEquals(List.of("Site installation"), pick(main, R.id.taskEditext, null, 0));

        RecyclerView list = main.findViewById(R.id.rv_listActivity);
        assertEquals(List.of("Installed rack"), texts(list, R.id.activity));
        assertEquals(List.of("Service : "), texts(list, R.id.tv_department));
        assertEquals(List.of("20-Mar-2024"), texts(list, R.id.date));
        SharedPreferences prefs = main.getSharedPreferences("AttendanceAPP", 0);
        // Choosing a department and a project stores their names under DEPARTMENT_NAME and
        // PROJECT_NAME.
        assertEquals("Service Installations", prefs.getString("DEPARTMENT_NAME", "") + " " + prefs.getString("PROJECT_NAME", ""));

        // With no search, row 0 takes the first department and project offered, whose tasks
        // include Store demos; choosing it stores id 32 with its name.
        pick(main, R.id.departmentEditext, null, 0);
        pick(main, R.id.projectEditext, null, 0);
        assertEquals(List.of("Store demos"), pick(main, R.id.taskEditext, "STORE", 0));
        assertEquals(List.of("Demo at mall kiosk"), texts(list, R.id.activity));
        assertEquals("32 Store demos", prefs.getString("TASK_ID", "") + " " + prefs.getString("TASK_NAME", ""));
    }

    @Test
    public void aTaskWithoutActivitiesEmptiesTheList() throws Exception {
        Path seed = Files.createTempFile("seed", ".json");
        // The copied seed adds a task, DDId 36 "Site survey" under ProjectId 24, ahead of the
        // entry for DDId 35.
        Files.writeString(seed, Files.readString(AttendanceServer.DEFAULT_SEED)
                .replace("{\"DDId\": \"35\",", "{\"DDId\": \"36\", \"MainPoint\": \"Site survey\", \"ProjectId\": \"24\"}, {\"DDId\": \"35\","));
        // The shared server is stopped and replaced by one started on the edited seed, so openMain
        // logs in against it.
        server.stop();
        server = new AttendanceServer(seed).start(0);
        Files.delete(seed);
        MainActivity main = openMain();
        main.findViewById(R.id.btnActivities).performClick();
        AppConsole.waitForServer();
        pick(main, R.id.departmentEditext, "serv", 0);
        pick(main, R.id.projectEditext, "inst", 0);
        pick(main, R.id.taskEditext, "installation", 0);
        RecyclerView list = main.findViewById(R.id.rv_listActivity);
        assertEquals(List.of("Installed rack"), texts(list, R.id.activity));
        // Picking Site survey must empty the list instead of keeping the previous task's rows.
        assertEquals(List.of("Site survey"), pick(main, R.id.taskEditext, "survey", 0));
        assertEquals(List.of(), texts(list, R.id.activity));
    }

    @Test
    public void activityRowsFilterByCompanyAndReadEnglishDatesInAnyLanguage() throws Exception {
        Locale device = Locale.getDefault();
        // The default locale is switched to Korean and restored in finally, so other tests keep
        // the device locale.
        Locale.setDefault(Locale.KOREAN);
        try {
            List<ViewPortFolioObject> rows = new ArrayList<>();
            for (String company : Arrays.asList("Sunrise Traders", "Om Agencies")) {
                // Gson accepts this loose JSON with unquoted names and single quotes.
                rows.add(new Gson().fromJson("{CompanyName: '" + company + "', Dt: '03/14/2024 5:07:09 PM'}", ViewPortFolioObject.class));
            }
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ListActivityAdapter adapter = new ListActivityAdapter(activity, rows);
            ListActivityAdapter.MyActivityHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(holder, 0);
            // The expected text is 14 March 2024 (month 2 counts from zero) formatted in the
            // Korean default, so the adapter must read the English-style date whatever the locale
            // is.
            assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new GregorianCalendar(2024, 2, 14).getTime()),
                    ((TextView) holder.itemView.findViewById(R.id.date)).getText().toString());

            // "om" keeps only Om Agencies, and an empty query brings back both rows.
            filter(adapter, "om");
            assertEquals(1, adapter.getItemCount());
            filter(adapter, "");
            assertEquals(2, adapter.getItemCount());
        } finally {
            Locale.setDefault(device);
        }
    }

    /**
     * Filtering finishes asynchronously, so the listener sets done and the loop idles the main
     * looper every 5 ms for at most 1000 tries; the assertion fails if filtering never finished.
     */
    private static void filter(Filterable adapter, String query) throws InterruptedException {
        boolean[] done = {false};
        adapter.getFilter().filter(query, count -> done[0] = true);
        for (int i = 0; i < 1000 && !done[0]; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
    }

    /** Opens the picker behind the field, searches, picks the row and waits for the server; returns what it offered. */
    private List<String> pick(Activity activity, int field, String search, int row) throws Exception {
        activity.findViewById(field).performClick();
        // The latest dialog is the picker this click just opened.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (search != null) {
            ((EditText) dialog.findViewWithTag("search")).setText(search);
        }
        ListView results = dialog.findViewWithTag("results");
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            offered.add(results.getAdapter().getItem(i).toString());
        }
        // Clicking the row applies the choice, and waitForServer lets the next list it requests
        // arrive before returning.
        shadowOf(results).performItemClick(row);
        AppConsole.waitForServer();
        return offered;
    }
}
