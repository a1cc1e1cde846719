package com.i.delta.attendanceapp;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.i.delta.attendanceapp.Database.DatabaseHelper;
import com.i.delta.attendanceapp.Database.OfflineLatLong;
import com.i.delta.attendanceapp.util.ApiClient;
import com.i.delta.attendanceapp.util.CommonICRMUses;
import com.i.delta.attendanceapp.util.CommonUses;
import com.i.delta.attendanceapp.util.ConnectionDetector;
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
 * Job that either posts the latest location with battery and GPS state, or, with no connection,
 * stores the same values as an offline row in the local database.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {


    public LocationManager mLocationManager = null;
    public static final int LOCATION_INTERVAL = 1000;
    public static final float LOCATION_DISTANCE = 10;
    public Location mlocation;
    public String latitude, longitude;
    private PreferenceHelper sharedpreference;


    String userNameStr = "";
    String version = "";
    String battery;
    public LocationManager locationManager;
    boolean GpsStatus;
    NotificationManager alarmNotificationManager;
    DatabaseHelper databaseHelper;
    String gpsStatus;

    /**
     * Index 0 is built with the GPS provider name and index 1 with the network provider name. The
     * names are used only for logging and for last_location.
     */
    LocationListener[] mLocationListener = new LocationListener[]{
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        // The listener saves each fix here, also one arriving before onStartJob.
        sharedpreference = new PreferenceHelper(getApplicationContext(), "AttendanceAPP");
        // Any failure, such as a refused location permission, is only logged. The job still runs
        // and then works from whatever coordinates are already stored.
        try {
            if (mLocationManager == null) {
                mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            }
            // Both listeners are registered with the network provider, so both receive network
            // fixes. Updates are throttled by LOCATION_INTERVAL (1000 ms) and LOCATION_DISTANCE
            // (10 m).
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, mLocationListener[1]);
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, mLocationListener[0]);
            // onStartJob follows at once, before any update can arrive: start from the last known fix.
            Location last = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                mLocationListener[1].onLocationChanged(last);
            }
        } catch (Exception ex) {
            Log.d("tag", "exeption in Job" +ex.getMessage());
            Log.d("tag", "Job OnCreate Error -> " + ex.getMessage());
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
        boolean isConnected = connectionDetector.isConnectingToInternet();
        if (isConnected) {
            sendLocationDetails();
        } else {

            databaseHelper=new DatabaseHelper(getApplicationContext());

            try {
                JSONObject loginObj = CommonICRMUses.getLoginObj(getApplicationContext());
                userNameStr = loginObj.getString("MobileNo");
                String insertedOn = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");


                sharedpreference = new PreferenceHelper(getApplicationContext(), "AttendanceAPP");
                sharedpreference.initPref();

                // The offline row reuses the values last saved by the listener and by the online
                // path. If neither has run yet, every field is "".
                latitude = sharedpreference.LoadStringPref("LATITUDE", "");
                longitude = sharedpreference.LoadStringPref("LONGITUDE", "");
                battery = sharedpreference.LoadStringPref("BTRY", "");
                gpsStatus = sharedpreference.LoadStringPref("GPSSTATUS", "");



                OfflineLatLong offlineLatLong =new OfflineLatLong();
                offlineLatLong.MobileNo = userNameStr;
                offlineLatLong.InsertedOn = insertedOn;
                offlineLatLong.Lat = latitude;
                offlineLatLong.Long = longitude;
                offlineLatLong.BatteryLevel = battery;
                offlineLatLong.GPSStatus = gpsStatus;


                // The row's id is assigned when it is inserted, so it is read only after create.
                databaseHelper.getOfflineLatLongIntegerRuntimeExceptionDao().create(offlineLatLong);
                Log.d("tag","Offline LatLong Inserted -> " +offlineLatLong.getId());
                databaseHelper.close();


            } catch (Exception e) {
                Log.d("tag", "exeption in Job" +e.getMessage());
                e.printStackTrace();
            }
        }
        // The upload is enqueued asynchronously, so the job is reported finished before any
        // response arrives. Passing false means it is not rescheduled.
        jobFinished(params, false);
        return true;
    }

    /**
     * Notification id 1 is fixed, so each call replaces the previous alarm notification. Tapping
     * it opens MainActivity.
     */
    private void sendNotification(String msg) {
        Log.d("AlarmService", "Preparing to send notification...: " + msg);
        alarmNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), 0);

        NotificationCompat.Builder alamNotificationBuilder = new NotificationCompat.Builder(
                this).setContentTitle("Alarm").setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg);

        alamNotificationBuilder.setContentIntent(contentIntent);
        alarmNotificationManager.notify(1, alamNotificationBuilder.build());
        Log.d("AlarmService", "Notification sent.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners registered in onCreate end with this instance.
        if (mLocationManager != null) {
            for (LocationListener listener : mLocationListener) {
                mLocationManager.removeUpdates(listener);
            }
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        jobFinished(params, true);
        return false;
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

            // Battery and GPS state are saved here so that a later offline run can store the last
            // known values.
            sharedpreference.SaveStringPref("BTRY", batteryLevel());
            sharedpreference.SaveStringPref("GPSSTATUS", String.valueOf(GpsStatus));
            sharedpreference.ApplyPref();

            Log.d("tag", "Pref Latitude -> " + latitude);
            Log.d("tag", "Pref Longitude -> " + longitude);


            // The stored strings decide whether to send and are the coordinates sent: the last fix
            // that the listener saved, in this run or an earlier one.
            if (!latitude.equals("") || !longitude.equals("")) {

                JSONObject loginObj = CommonICRMUses.getLoginObj(getApplicationContext());
                userNameStr = loginObj.getString("MobileNo");


                PackageManager manager = this.getPackageManager();
                PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                version = info.versionName;

                HashMap<String, RequestBody> params = new HashMap<String, RequestBody>();
                params.put("MobileNo", NetworkUtils.createPartFromString(userNameStr));
                params.put("Lat", NetworkUtils.createPartFromString("" + latitude));
                params.put("Long", NetworkUtils.createPartFromString("" + longitude));
                Log.d("tag1","lat is "+latitude);
                Log.d("tag1","log is "+longitude);
                params.put("BattryStatus", NetworkUtils.createPartFromString(batteryLevel()));
                params.put("GPSStatus", NetworkUtils.createPartFromString(String.valueOf(GpsStatus)));
                params.put("NetStatus", NetworkUtils.createPartFromString("True"));
                params.put("AppVersion", NetworkUtils.createPartFromString(version));
                params.put("InsertedOn", NetworkUtils.createPartFromString(insertedOn));

                // The default equals the key, so a missing base URL hands that literal string to
                // the client as the URL.
                String baseURL = sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL");
                Retrofit retrofit = ApiClient.getClientwithURL(baseURL);
                FileUploadService postService = retrofit.create(FileUploadService.class);

                Call<ResponseBody> call = postService.insertLatlongAPI(params, null);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // Only HTTP 200 is inspected. Within it, the JSON "status" field decides
                        // success, and any other status shows the server's message for 2500 ms.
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
                                Log.d("tag", "exeption in Job" + ex.getMessage());
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.d("tag", "exeption in Job" +t.getMessage());
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("tag", "exeption in Job" +ex.getMessage());
        }
    }

    public String batteryLevel() {
        // Registering a null receiver returns the sticky battery broadcast without registering
        // anything.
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

        // Level 45 with scale 50 gives 90.0, returned as "90.0". If both extras are missing, -1 *
        // 100 / -1 gives "100.0".
        float batteryPct = level * 100 / (float) scale;

        return String.valueOf(batteryPct);
    }

    /**
     * Reports only whether the GPS provider is enabled, not whether a fix is available.
     */
    public void CheckGpsStatus() {
        locationManager = (LocationManager) getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);

        GpsStatus = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    /**
     * Keeps the newest fix in mlocation and persists its coordinates, which sendLocationDetails
     * and the offline path read back.
     */
    public class LocationListener implements android.location.LocationListener {

        Location last_location;

        public LocationListener(String provider) {
            last_location = new Location(provider);
            Log.d("tag", "LocationListener Provider -> " + provider);

        }

        @Override
        public void onLocationChanged(Location location) {
            mlocation = location;

            //Save Latitude and Longitude Preference

            sharedpreference.initPref();
            sharedpreference.SaveStringPref("LATITUDE", String.valueOf(location.getLatitude()));
            sharedpreference.SaveStringPref("LONGITUDE", String.valueOf(location.getLongitude()));
            // Coordinates are stored as decimal strings, for example 12.5 becomes "12.5".
            sharedpreference.ApplyPref();

            Log.d("tag", "Latitude -> " + latitude);
            Log.d("tag", "Longitude -> " + longitude);

            last_location.set(location);


        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("tag", "OnStatusChanged Provider -> " + provider);

        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("tag", "OnProviderEnabled Provider -> " + provider);

        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("tag", "OnProviderDisabled -> " + provider);

        }
    }

}
