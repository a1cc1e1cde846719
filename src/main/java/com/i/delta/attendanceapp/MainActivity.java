/*
 * Shows the hub screen and, on each resume, tops up server state from the shared "AttendanceAPP"
 * preferences that Check_In_Activity and Login_Page also use. onCreate wires the buttons, and
 * onResume refreshes the check-in label. Then, only when a network is connected, two calls go out:
 * sendHeldCheckIn replays a check-in stored under the "_in" keys, and cacheStatusList overwrites
 * "statusofattendance". Each call builds its Retrofit service from the stored base URL. Logout
 * always ends in backToLogin, which leaves the FROM_LOGOUT flag for Login_Page.
 */
package com.i.delta.attendanceapp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.i.delta.attendanceapp.Activities.CalendarActivity;
import com.i.delta.attendanceapp.util.ApiClient;
import com.i.delta.attendanceapp.util.CommonUses;
import com.i.delta.attendanceapp.util.ConnectionDetector;
import com.i.delta.attendanceapp.util.FileUploadService;
import com.i.delta.attendanceapp.util.PreferenceHelper;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.i.delta.attendanceapp.util.NetworkUtils.createPartFromString;

/**
 * Hub after login: user name, today's check-in and the way to every screen. On resume, when
 * online, a check-in held offline is sent and the status list is cached for offline check-in.
 */
public class MainActivity extends AppCompatActivity {
    Context context;
    PreferenceHelper sharedpreference;
    TextView tvUserName, tvCheckIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        // The preference file name must match the other screens' so they all read and write the
        // same keys.
        sharedpreference = new PreferenceHelper(this, "AttendanceAPP");
        sharedpreference.initPref();
        tvUserName = findViewById(R.id.tvUserName);
        tvCheckIn = findViewById(R.id.tvCheckIn);
        try {
            // Same stored login array and key as the About page.
            tvUserName.setText(new JSONArray(sharedpreference.LoadStringPref("RESULT_ARRAY", "RESULT_ARRAY")).getJSONObject(0).getString("UsersName"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.btnCheckIn).setOnClickListener(v -> startActivity(new Intent(context, Check_In_Activity.class)));
        findViewById(R.id.btnPortfolio).setOnClickListener(v -> startActivity(new Intent(context, MyCustomerActivity.class)));
        // Fragments replace each other in fragmentContainer without a back stack, so back still
        // goes to onBackPressed and leaves the app.
        findViewById(R.id.btnTasks).setOnClickListener(v -> showFragment(new TaskListFragment(context)));
        findViewById(R.id.btnActivities).setOnClickListener(v -> showFragment(new ListActivityFragment(context)));
        findViewById(R.id.btnCalendar).setOnClickListener(v -> startActivity(new Intent(context, CalendarActivity.class)));
        findViewById(R.id.btnAboutUs).setOnClickListener(v -> startActivity(new Intent(context, AboutusPage.class)));
        findViewById(R.id.btnLogout).setOnClickListener(v -> logout());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs before any network check so the label shows the stored state even offline;
        // sendHeldCheckIn refreshes it again on success.
        showCheckIn();
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            try {
                // A check-in is held only when both flags match exactly: NetStatus_in is "False"
                // and checkinStatus_in is "CheckIn". Success sets NetStatus_in to "True", so it is
                // sent once; failure leaves it for the next resume.
                if (sharedpreference.LoadStringPref("NetStatus_in", "").equals("False")
                        && sharedpreference.LoadStringPref("checkinStatus_in", "").equals("CheckIn")) {
                    sendHeldCheckIn();
                }
                cacheStatusList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Login_Page, under this screen, opens it again while logged in, so back leaves the app.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    /**
     * CHECKIN_TIME is stored as dd-MM-yyyy, so the text equality with today's date in that pattern
     * decides the label; a status from another day reads as not checked in.
     */
    private void showCheckIn() {
        String status = sharedpreference.LoadStringPref("CHECKIN_STATUS", "");
        if (!status.isEmpty() && sharedpreference.LoadStringPref("CHECKIN_TIME", "").equals(CommonUses.getCurrentTimestamp("dd-MM-yyyy"))) {
            tvCheckIn.setText("Checked in today: " + status);
        } else {
            tvCheckIn.setText("Not checked in today.");
        }
    }

    private FileUploadService service() {
        // A new Retrofit service is built per call. When the URL key is missing, the key's own
        // name is passed as the base URL.
        return ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
    }

    /**
     * The stored fields are posted as multipart parts. NetStatus is sent as "False" so the entry
     * is marked as made offline, while BattryStatus is the level at sending time, not at check-in.
     */
    private void sendHeldCheckIn() {
        final String status = sharedpreference.LoadStringPref("Status_in", "");
        final String inTime = sharedpreference.LoadStringPref("InTime_in", "");
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("MobileNo", createPartFromString(sharedpreference.LoadStringPref("MobileNo_in", "")));
        map.put("InTime", createPartFromString(inTime));
        map.put("OutTime", createPartFromString(sharedpreference.LoadStringPref("OutTime_in", "")));
        map.put("Status", createPartFromString(status));
        map.put("Remarks", createPartFromString(sharedpreference.LoadStringPref("Remarks_in", "")));
        map.put("Lat", createPartFromString(sharedpreference.LoadStringPref("Lat_in", "")));
        map.put("Long", createPartFromString(sharedpreference.LoadStringPref("Long_in", "")));
        map.put("GPSStatus", createPartFromString(sharedpreference.LoadStringPref("GPSStatus_in", "")));
        map.put("NetStatus", createPartFromString("False"));
        map.put("BattryStatus", createPartFromString(batteryLevel()));
        service().getAttendanceinOUtAPI(map, null).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Both the HTTP code and the JSON "status" field must be 200 (the field
                    // compared as text, ignoring case); anything else leaves the held flags as
                    // they are.
                    if (response.code() == 200 && new JSONObject(response.body().string()).getString("status").equalsIgnoreCase("200")) {
                        // All five keys go into one edit and are applied together.
                        sharedpreference.initPref();
                        sharedpreference.SaveStringPref("NetStatus_in", "True");
                        sharedpreference.SaveStringPref("IS_ONLINE_CHECKIN_TORF", "true");
                        sharedpreference.SaveStringPref("CHECKIN_STATUS", status);
                        // InTime is kept as yyyy-MM-dd HH:mm:ss, but showCheckIn compares
                        // dd-MM-yyyy. If it fails to parse, the raw text is stored and will not
                        // match today.
                        sharedpreference.SaveStringPref("CHECKIN_TIME", CommonUses.convertDateFormat(inTime, "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy"));
                        sharedpreference.ApplyPref();
                        showCheckIn();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Keeps the status rows (TextListId, Text) as a JSON array for Check_In_Activity offline.
     */
    private void cacheStatusList() {
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("Type", createPartFromString("AttendanceStatus"));
        service().apiTextlistoffline(map, null).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The cache is overwritten only on a 200 status, so a failed fetch keeps
                        // the last good list.
                        if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                            CommonUses.insertsharedpreference(sharedpreference, "statusofattendance", jsonObject.getJSONArray("result").toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Percent is level times 100 over scale, e.g. level 45 with scale 100 gives "45.0"; the value
     * is sent as a string with one decimal.
     */
    private String batteryLevel() {
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return String.valueOf(level * 100.0f / scale);
    }

    /**
     * Logs the device out on the server; whatever the answer, FROM_LOGOUT makes Login_Page clear
     * the stored login.
     */
    private void logout() {
        // The catch also covers the token and id lookups, so logout reaches backToLogin even if
        // building the request throws.
        try {
            String fcmtoken = FirebaseInstanceId.getInstance().getToken();
            String imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("UserName", createPartFromString(sharedpreference.LoadStringPref("MOBILENO", "")));
            // Null token or id becomes an empty part rather than a missing one.
            map.put("IMEI", createPartFromString(imei == null ? "" : imei));
            map.put("FCMId", createPartFromString(fcmtoken == null ? "" : fcmtoken));
            service().logoutwithFCMIdAPI(map, null).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Logout proceeds whatever the server answers.
                    backToLogin();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    backToLogin();
                }
            });
        } catch (Exception e) {
            backToLogin();
        }
    }

    private void backToLogin() {
        CommonUses.insertsharedpreference(sharedpreference, "FROM_LOGOUT", "true");
        // CLEAR_TOP brings the Login_Page already under this screen to the top and drops what is
        // above it; finish then removes this screen as well.
        startActivity(new Intent(context, Login_Page.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
