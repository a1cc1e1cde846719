package com.i.delta.attendanceapp;

import static com.i.delta.attendanceapp.PortfolioTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.i.delta.attendanceapp.adapter.TaskListAdapter;
import com.i.delta.attendanceapp.responses.TaskDetailObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskAndActivityTest extends AppTest {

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
        assertEquals(List.of("Call Sunrise Traders about the reorder", "Submit the weekly visit report",
                "Collect the Om Agencies cheque"), texts(list, R.id.tv_taskDetail));
        assertEquals(List.of("21-Mar-2024", "22-Mar-2024", "23-Mar-2024"), texts(list, R.id.date));

        list.getChildAt(0).findViewById(R.id.checkDone).performClick();
        AppConsole.waitForServer();
        assertEquals(List.of("501"), server.closedAllocations);
        assertEquals(List.of("Submit the weekly visit report", "Collect the Om Agencies cheque"),
                texts(list, R.id.tv_taskDetail));
    }

    @Test
    public void taskRowsShowTheDayOrTheTextThatDoesNotParse() {
        List<TaskDetailObject> tasks = new ArrayList<>();
        for (String dt : Arrays.asList("12/31/2024 11:59:59 PM", "31/12/2024", null)) {
            TaskDetailObject task = new TaskDetailObject();
            task.setDt(dt);
            tasks.add(task);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskListAdapter adapter = new TaskListAdapter(activity, tasks, null);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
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
        assertEquals(List.of("Sales", "Service"), pick(main, R.id.departmentEditext, 1));
        assertEquals(List.of("AMC Visits", "Installations"), pick(main, R.id.projectEditext, 1));
        assertEquals(List.of("Site installation"), pick(main, R.id.taskEditext, 0));

        RecyclerView list = main.findViewById(R.id.rv_listActivity);
        assertEquals(List.of("Installed rack"), texts(list, R.id.activity));
        assertEquals(List.of("Service : "), texts(list, R.id.tv_department));
        assertEquals(List.of("20-Mar-2024"), texts(list, R.id.date));
    }

    /** Opens the picker behind the field, picks the row and waits for the server; returns what it offered. */
    private List<String> pick(Activity activity, int field, int row) throws Exception {
        activity.findViewById(field).performClick();
        ListView results = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("results");
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            offered.add(results.getAdapter().getItem(i).toString());
        }
        shadowOf(results).performItemClick(row);
        AppConsole.waitForServer();
        return offered;
    }
}
