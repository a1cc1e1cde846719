package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cast SDK's CastRemoteDisplayLocalService (play-services-cast), with the members
 * the callbacks in this package use: it logs their messages, keeps the notification settings it
 * is handed and the remote display it shows on.
 */
public class CastRemoteDisplayLocalService extends Service {
    private static final String TAG = "CastRemoteDisplayLocalService";

    /** How the service's notification looks; the service keeps the last one handed to it. */
    public static class NotificationSettings {
    }

    final List<String> messages = new ArrayList<>();
    NotificationSettings notificationSettings;
    Display remoteDisplay;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final void zzdn(String message) {
        messages.add(message);
        Log.d(TAG, message);
    }

    /** Sets the remote display; null clears it once the display has stopped. */
    static void access$3700(CastRemoteDisplayLocalService service, Display display) {
        service.remoteDisplay = display;
    }

    static void access$2800(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.notificationSettings = settings;
    }
}
