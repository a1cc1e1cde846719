package com.i.delta.attendanceapp;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.i.delta.attendanceapp.Database.DatabaseHelper;
import com.i.delta.attendanceapp.util.ApiClient;
import com.i.delta.attendanceapp.util.CommonICRMUses;
import com.i.delta.attendanceapp.util.CommonUses;
import com.i.delta.attendanceapp.util.FileUploadService;
import com.i.delta.attendanceapp.util.NetworkUtils;
import com.i.delta.attendanceapp.util.PreferenceHelper;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Started service that posts the last stored coordinates once per start, then arms an alarm that
 * starts it again.
 */
public class MyService extends Service {
    public LocationManager mLocationManager = null;
    public static final int LOCATION_INTERVAL = 1000;
    public static final float LOCATION_DISTANCE = 10;
    public Location mlocation;
    public String latitude, longitude;
    private PreferenceHelper sharedpreference;


    String userNameStr = "";
    String version = "";


    public LocationManager locationManager;
    boolean GpsStatus;
    NotificationManager alarmNotificationManager;
    DatabaseHelper databaseHelper;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    /**
     * No location updates are requested here. Coordinates come only from what was already saved to
     * preferences.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Calling this on every start arms a restart 1000 ms later. Each restart arms the next
        // one, so the service keeps running about once a second until the alarm is cancelled.
        onTaskRemoved(intent);
        sendLocationDetails();
        Toast.makeText(this, "Background Service..", Toast.LENGTH_SHORT).show();
        Log.d("tag", "Background Service..");
        // Not sticky, so the alarm, not the system, is what brings the service back.
        return START_NOT_STICKY;
    }

    public String batteryLevel() {
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        // How are we charging?
        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Level 45 with scale 50 gives "90.0". If both extras are missing, -1 * 100 / -1 gives
        // "100.0".
        float batteryPct = level * 100 / (float) scale;

        return String.valueOf(batteryPct);
    }

    private void sendLocationDetails() {
        try {
            CheckGpsStatus();
            String insertedOn = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");

            //Saved locationdetails in sharedprefs
            sharedpreference = new PreferenceHelper(getApplicationContext(), "AttendanceAPP");
            sharedpreference.initPref();

            latitude = sharedpreference.LoadStringPref("LATITUDE", "");
            longitude = sharedpreference.LoadStringPref("LONGITUDE", "");


            Log.d("tag", "Pref Latitude -> " + latitude);
            Log.d("tag", "Pref Longitude -> " + longitude);


            if (!latitude.equals("") || !longitude.equals("")) {

                JSONObject loginObj = CommonICRMUses.getLoginObj(getApplicationContext());
                userNameStr = loginObj.getString("MobileNo");


                PackageManager manager = this.getPackageManager();
                PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                version = info.versionName;

                HashMap<String, RequestBody> params = new HashMap<String, RequestBody>();
                params.put("MobileNo", NetworkUtils.createPartFromString(userNameStr));
                // Unlike the job, this path sends the stored strings as they are, so the
                // coordinates are those of the last fix that was saved.
                params.put("Lat", NetworkUtils.createPartFromString(latitude));
                params.put("Long", NetworkUtils.createPartFromString(longitude));

                params.put("BattryStatus", NetworkUtils.createPartFromString(batteryLevel()));
                params.put("GPSStatus", NetworkUtils.createPartFromString(String.valueOf(GpsStatus)));
                params.put("NetStatus", NetworkUtils.createPartFromString("True"));
                params.put("AppVersion", NetworkUtils.createPartFromString(version));
                params.put("InsertedOn", NetworkUtils.createPartFromString(insertedOn));

                // The default equals the key, so a missing base URL becomes that literal string.
                String baseURL = sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL");
                Retrofit retrofit = ApiClient.getClientwithURL(baseURL);
                FileUploadService postService = retrofit.create(FileUploadService.class);

                Call<ResponseBody> call = postService.insertLatlongAPI(params, null);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // Only HTTP 200 is read. The JSON "status" field decides success, and
                        // otherwise the server's message is shown for 2500 ms.
                        if (response.code() == 200) {

                            try {
                                String body = response.body().string();
                                JSONObject json = new JSONObject(body);
                                if (json.getString("status").equalsIgnoreCase("200")) {
                                    Log.d("tag", "Success Response API");
                                } else {
                                    String message = json.getString("message");
                                    CommonUses.showToastwithDuration(2500, message, getApplicationContext());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    // A transport failure is dropped silently. The next alarm restart sends a new
                    // request.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void CheckGpsStatus() {
        locationManager = (LocationManager) getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);

        GpsStatus = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        Intent service = new Intent(getApplicationContext(), getClass());
        service.setPackage(getPackageName());
        PendingIntent restartService = PendingIntent.getService(getApplicationContext(), 1, service, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts time since boot and does not wake a sleeping device, so a
        // restart can be delayed until the device wakes.
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,

                restartService);

        Log.d("tag", "OnTaskRemoved Called..");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
