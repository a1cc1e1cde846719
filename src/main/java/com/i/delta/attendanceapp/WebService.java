/*
 * An Android Service that shows a toast when created and when destroyed. On each start it asks
 * ConnectionDetector whether the device is online, and only then runs an AsyncTask whose
 * background step returns null. onStartCommand returns START_STICKY, so the system restarts the
 * service after killing it. onBind returns null, so no client can bind to it.
 */
package com.i.delta.attendanceapp;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.i.delta.attendanceapp.util.ConnectionDetector;

public class WebService extends Service {

    @Override
    public void onCreate() {

        super.onCreate();
        Toast.makeText(this, "Service created...", Toast.LENGTH_LONG).show();
        Log.i("tag1", "Service created...");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStart(intent,startId);
        ConnectionDetector cd;
        cd = new ConnectionDetector(this.getApplicationContext());
        // The task runs only when a connection is reported; otherwise the start just logs.
        if (cd.isConnectingToInternet()) {
            final AsyncTask task = new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] objects) {

                    return null;
                }
            };
            task.execute();
        }

        Log.i("tag1", "Service started...");

        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Toast.makeText(this, "Service destroyed...", Toast.LENGTH_LONG).show();
    }
}
