/*
 * The start program (run/app): Robolectric hosts the app here as a phone would, against the server
 * stand-in, driven by typed commands. Its name is no test's name, so surefire does not run it; the
 * tests use its device part.
 */
package com.i.delta.attendanceapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.i.delta.attendanceapp.util.ApiClient;

import okhttp3.Dispatcher;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppConsole {

    /** This device's id (Settings.Secure.ANDROID_ID); the seed approves it for the first user. */
    public static final String DEVICE_ID = "robolectric-android-id";

    /** Sets the device up as a phone has it: permissions accepted, high-accuracy location, battery, network. */
    public static void prepareDevice() throws Exception {
        // Retrofit posts its answers to the main looper only on "Dalvik", as on a phone.
        System.setProperty("java.vm.name", "Dalvik");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putInt(resolver, Settings.Secure.LOCATION_MODE, 3);
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, DEVICE_ID);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        network(true);
    }

    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A fix from the GPS and the network provider. */
    public static void location(double lat, double lon) {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lon);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager()).simulateLocation(fix);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every pending server call is answered and handled. */
    public static void waitForServer() throws InterruptedException {
        Dispatcher calls = ApiClient.okHttpClient1.dispatcher();
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                    return;
                }
            }
            Thread.sleep(10);
        }
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
