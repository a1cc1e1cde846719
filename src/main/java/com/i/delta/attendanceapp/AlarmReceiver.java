package com.i.delta.attendanceapp;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Reached by the repeating alarm armed after check-in; schedules MyJobService to run at once. The
 * job itself handles being offline, so no network is required.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo jobInfo = new JobInfo.Builder(Check_In_Activity.JOB_ID, new ComponentName(context, MyJobService.class))
                .setOverrideDeadline(0)
                .build();
        jobScheduler.schedule(jobInfo);
    }
}
