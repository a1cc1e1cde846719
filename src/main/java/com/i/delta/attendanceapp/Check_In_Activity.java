/*
 * Runs a check-in screen where the user picks an attendance status from a list, may type remarks,
 * and submits along with the device's current location. At creation the activity builds a Google
 * Play services location client, checks the location settings and asks for fine location
 * permission. From then on, mCurrentLocation is kept current through onConnected and
 * onLocationChanged. When online, it also fetches the status list, the remarks-required flag and
 * the user's master coordinates; submit then runs checkValidation (which applies a geofence)
 * before posting the check-in. On success, or on an offline save, the check-in fields are written
 * to preferences, a half-hourly alarm may be scheduled and MainActivity is opened.
 */
package com.i.delta.attendanceapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.i.delta.attendanceapp.dto.GetStatusApiResponse;
import com.i.delta.attendanceapp.responses.FacetsObject;
import com.i.delta.attendanceapp.responses.FacetsResponse;
import com.i.delta.attendanceapp.util.ApiClient;
import com.i.delta.attendanceapp.util.ApiInterface;
import com.i.delta.attendanceapp.util.CommonICRMUses;
import com.i.delta.attendanceapp.util.CommonUses;
import com.i.delta.attendanceapp.util.ConnectionDetector;
import com.i.delta.attendanceapp.util.FileUploadService;
import com.i.delta.attendanceapp.util.PreferenceHelper;
import com.i.delta.attendanceapp.util.PrefsManger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.i.delta.attendanceapp.util.NetworkUtils.createPartFromString;

/**
 * Acts as its own location client callback, location listener and settings-result callback, so
 * Play services connection events, location fixes and the settings check all arrive at methods of
 * this activity and share its fields.
 */
public class Check_In_Activity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback<LocationSettingsResult> {

    /**
     * checkInStatus is filled by picking from the status dialog, and its text is later split on
     * "-" to get the status code that is sent. attendenceRemarks is sent as typed, and it is
     * required only when the remarks-compulsory preference is "True".
     */
    protected EditText checkInStatus, attendenceRemarks;
    LocationManager locationManager;

    /**
     * Set from whether the GPS provider is enabled; it is refreshed only by CheckGpsStatus, which
     * the online submit calls, so the offline save stores whatever value is already held, false if
     * never refreshed.
     */
    boolean GpsStatus;
    double latitude, longitude;
    JobScheduler jobScheduler;
    JobInfo jobinfo;

    /**
     * 1000 * 15 = 15000 ms, the delay after now before the first repeating alarm set in
     * Startschedule fires.
     */
    final int FIFTEEN_SEC_MILLIS = 1000 * 15;

    /**
     * Holds the master coordinates, the geofence flags, the remarks flag and the from/to times
     * that checkValidation and the submit paths read.
     */
    PrefsManger prefsManger;

    /**
     * Request code for the location settings resolution dialog; onActivityResult matches on it to
     * learn whether the user accepted the change.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Location update intervals in milliseconds: an inexact 10000 ms target and a 5000 ms floor,
     * both applied in createLocationRequest.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000L;
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000L;
    /**
     * Preference file "AttendanceAPP"; it holds the server base URL, the cached status list and
     * the pending check-in fields with the "_in" suffix.
     */
    private PreferenceHelper sharedpreference;
    private TextView txt_location;
    private EditText et_startkm;


    /**
     * Path of the image last passed to askForResolution, which decodes it for the preview.
     */
    private String selectedpicturePathFather = "";

    /**
     * Tracks the status of the location updates request.
     */
    protected Boolean mRequestingLocationUpdates;

    /**
     * Time when the location was updated represented as a String.
     */
    protected String mLastUpdateTime = "";

    /**
     * Provides the entry point to Google Play services.
     */
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    protected LocationRequest mLocationRequest;

    /**
     * Stores the types of location services the client is interested in using. Used for checking settings to determine if the device has optimal location settings.
     */
    protected LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Last known device position; it stays null until onConnected finds a last location or
     * onLocationChanged delivers one, and both submit paths and checkValidation read it directly.
     */
    protected Location mCurrentLocation;
    Button checkINSubmitBT;
    private Context context;
    public static final int IMAGE_CODE = 106;

    public static final String DATABASE_NAME = "myattendance";

    SQLiteDatabase mDatabase;
    public static final int PERMISSION_CODE = 202;
    protected static final String TAG = "CheckINActivity";
    public static final int REQUEST_PERMISSION_LOCATION = 10;
    /**
     * Request code passed to the Play services error dialog lookup in onStart.
     */
    int RQS_GooglePlayServices = 0;
    private ImageView img_camera;
    private Uri selectedImageUri1, imageUriglobal;
    private Bitmap thumbnail1;
    public static final int JOB_ID = 101;

    private File imgFile1;


    /**
     * Sets up the views and the location pipeline, then loads the status list from the server or,
     * offline, from the cached JSON, and wires the status field and the submit button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check__in_);
        prefsManger = new PrefsManger(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        context = this;
        checkInStatus = findViewById(R.id.checkInStatus);
        attendenceRemarks = findViewById(R.id.attendenceRemarks);
        checkInStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
        // Stays false until the fused provider confirms a location update request in
        // goAndDetectLocation; onResume restarts updates only when it is true.
        mRequestingLocationUpdates = false;
        sharedpreference = new PreferenceHelper(this, "AttendanceAPP");
        // initPref must run before any LoadStringPref or SaveStringPref call on this helper.
        sharedpreference.initPref();
        buildGoogleApiClient();
        // createLocationRequest has to run before buildLocationSettingsRequest, because the
        // settings request is built from mLocationRequest and would otherwise receive null.
        createLocationRequest();
        buildLocationSettingsRequest();
        // The result comes back asynchronously in onResult, which starts location updates or opens
        // the settings resolution dialog.
        checkLocationSettings();

        // When a connection is available, three independent asynchronous calls run: the master
        // coordinates and geofence flags, the status list, and the remarks-required flag. Their
        // responses can arrive in any order.
        boolean isOnline = new ConnectionDetector(context).isConnectingToInternet();
        if (isOnline) {
            getMasterLatLong();
            getStatusAPI();
            getRemarksFacets();
        } else {
            // Offline: fall back to the status list cached in preferences
            String jsonstring = sharedpreference.LoadStringPref("statusofattendance", "");
            // Cleared first so the cached entries replace anything already in the lists;
            // statusIdList and statusList must stay the same length and order for the dialog index
            // mapping.
            statusIdList.clear();
            statusList.clear();
            try {
                // An empty or missing cache makes the JSONArray constructor throw JSONException,
                // which is caught, so both lists stay empty and the dialog below opens with no
                // entries.
                JSONArray resultarray = new JSONArray(jsonstring);
                for (int i = 0; i < resultarray.length(); i++) {
                    JSONObject jsonObject = resultarray.getJSONObject(i);
                    statusIdList.add(jsonObject.getString("TextListId"));
                    statusList.add(jsonObject.getString("Text"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Opens the status picker right away, so the offline user chooses a status before
            // anything else.
            openDialogforSpinner(statusList, "Status", checkInStatus);
        }
        // Tapping the field reopens the picker with whatever statusList holds at that moment,
        // which is the server list once getStatusAPI has replaced it.
        checkInStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogforSpinner(statusList, "Status", checkInStatus);
            }
        });
        checkInStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
        checkINSubmitBT = findViewById(R.id.checkINSubmit);
        // Online, the check-in is sent only after checkValidation passes. Offline, it is stored
        // locally in preferences instead, and checkValidation is not run on that path.
        checkINSubmitBT.setOnClickListener(v -> {
            boolean isOnline1 = new ConnectionDetector(Check_In_Activity.this).isConnectingToInternet();
            if (isOnline1) {
                if (checkValidation()) {
                    getAPIAPI_AttendanceInOut();
                }
            } else {
                // The default equals the key itself, so when the preference was never saved, the
                // value is not "True" and the offline save goes ahead.
                String value = sharedpreference.LoadStringPref("IS_ALLOWTOURRIGHTS", "IS_ALLOWTOURRIGHTS");
                if (!value.equals("True")) {
                    String timestamp = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");
                    String mobileno = "";
                    try {
                        mobileno = CommonICRMUses.getLoginObj(Check_In_Activity.this).getString("MobileNo");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String status = checkInStatus.getText().toString();
                    // Keeps only the part before the first "-"; for example "P-Present" splits
                    // into ["P", "Present"], and "P" is stored. Text without "-" is stored whole.
                    String[] resultstatus = status.split("-");
                    String remarks = attendenceRemarks.getText().toString();
                    try {
                        // A null mCurrentLocation throws here; the catch below shows the same
                        // location alert as a zero latitude.
                        if (mCurrentLocation.getLatitude() != 0) {
                            sharedpreference.initPref();
                            sharedpreference.SaveStringPref("MobileNo_in", mobileno);
                            sharedpreference.SaveStringPref("InTime_in", timestamp);
                            sharedpreference.SaveStringPref("OutTime_in", "");
                            sharedpreference.SaveStringPref("Status_in", resultstatus[0]);
                            sharedpreference.SaveStringPref("Remarks_in", remarks);
                            sharedpreference.SaveStringPref("Lat_in", String.valueOf(mCurrentLocation.getLatitude()));
                            sharedpreference.SaveStringPref("Long_in", String.valueOf(mCurrentLocation.getLongitude()));
                            sharedpreference.SaveStringPref("GPSStatus_in", String.valueOf(GpsStatus));
                            // The "_in" keys hold one pending check-in: a later offline save
                            // overwrites it, and NetStatus_in "False" together with
                            // checkinStatus_in "CheckIn" mark it as recorded without a connection.
                            sharedpreference.SaveStringPref("NetStatus_in", "False");
                            sharedpreference.SaveStringPref("checkinStatus_in", "CheckIn");
                            sharedpreference.ApplyPref();

                            // The repeating alarm is scheduled only when neither a from time nor a
                            // to time is stored.
                            if (prefsManger.getFromTime().equalsIgnoreCase("") && prefsManger.getToTime().equalsIgnoreCase("")) {
                                Startschedule();
                            }
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            // finish after startActivity removes this screen from the back stack,
                            // so Back from MainActivity does not return to the check-in form.
                            finish();
                        } else {
                            AlertDialog alertDialog;
                            alertDialog = new AlertDialog.Builder(context).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Could Not Find Locations, Please Try Again !");
                            alertDialog.setIcon(R.drawable.ic_alert);
                            alertDialog.setButton("Okay", (dialog, which) -> alertDialog.dismiss());
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        AlertDialog alertDialog;
                        alertDialog = new AlertDialog.Builder(context).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Could Not Find Locations, Please Try Again !");
                        alertDialog.setIcon(R.drawable.ic_alert);
                        alertDialog.setButton("Okay", (dialog, which) -> alertDialog.dismiss());
                        alertDialog.show();
                    }

                } else {
                    // Reached offline when IS_ALLOWTOURRIGHTS is "True"; in that case nothing is
                    // stored.
                    CommonUses.showToast(context, "No internet connection. Please check your internet connection.");
                }
            }
        });
    }

    /**
     * Returns true only when write storage, read storage and camera are all granted; a single
     * denial makes it false.
     */
    public boolean checkPermission() {
        int iresult1 = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        int iresult = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
        int iresult2 = ContextCompat.checkSelfPermission(context, CAMERA);

        return (iresult1 == PackageManager.PERMISSION_GRANTED &&
                iresult == PackageManager.PERMISSION_GRANTED &&
                iresult2 == PackageManager.PERMISSION_GRANTED);

    }

    /**
     * Asks for all three permissions in one system dialog under PERMISSION_CODE;
     * onRequestPermissionsResult handles only the location code, so this result gets no handling
     * here.
     */
    public void requestPermission() {

        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA}, PERMISSION_CODE);
    }

    /**
     * Parallel lists: the entry at index i in statusIdList is the id of the label at index i in
     * statusList, which is how the dialog maps a tapped row to selectedStatusId.
     */
    private List<String> statusList = new ArrayList<>(), statusIdList = new ArrayList<>();
    private SpAdapter adapter;
    /**
     * Set only when a row is picked in the "Status" dialog; checkValidation upper-cases it and
     * looks for it inside StatusIDForValidate.
     */
    private String selectedStatusId = "";

    /**
     * Posts Type=AttendanceStatus to the configured base URL and, on success, replaces both status
     * lists and opens the picker with the new labels.
     */
    private void getStatusAPI() {
        try {
            String deviceToken = FirebaseInstanceId.getInstance().getToken();
            TelephonyManager telemamanger = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Below Android Q, without READ_PHONE_STATE the method returns before any request is
            // sent, so the status list is not loaded from the server.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(Check_In_Activity.this,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
            Map<String, RequestBody> map = new HashMap<>();
            map.put("Type", createPartFromString("AttendanceStatus"));
            // The base URL comes from preferences, with the key name itself as the default when
            // the value is absent.
            String url = sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL");
            FileUploadService service = ApiClient.getClientwithURL(url).create(FileUploadService.class);
            Call<GetStatusApiResponse> call = service.apiTextlist(map, null);
            call.enqueue(new Callback<GetStatusApiResponse>() {
                @Override
                public void onResponse(Call<GetStatusApiResponse> call, Response<GetStatusApiResponse> response) {
                    // Success needs both an HTTP 200 and a body status string equal to "200",
                    // compared case-insensitively. An empty result list changes nothing and opens
                    // no dialog.
                    if (response.code() == 200) {
                        GetStatusApiResponse getStatusApiResponse = response.body();
                        if (getStatusApiResponse.getStatus().equalsIgnoreCase("200")) {
                            Gson gson = new Gson();
                            List<GetStatusApiResponse.ResultBean> statusList = getStatusApiResponse.getResult();
                            if (statusList.size() > 0) {
                                // New list objects are assigned instead of clearing the old ones,
                                // so an adapter built earlier keeps pointing at its previous list.
                                statusIdList = new ArrayList<>();
                                Check_In_Activity.this.statusList = new ArrayList<>();
                                for (GetStatusApiResponse.ResultBean status : statusList) {
                                    statusIdList.add(status.getTextListId());
                                    Check_In_Activity.this.statusList.add(status.getText());
                                }
                                // Opening the picker again means that when both the offline cache
                                // and the server fill the list, the user may see a dialog from
                                // each.
                                openDialogforSpinner(Check_In_Activity.this.statusList, "Status", checkInStatus);
                            }
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                        CommonUses.showToast(context, "Server is not in connection Please Try Again Latter.");
                    } else {
                        CommonUses.showToast(context, "Something Wrong. Please Try Again.");
                    }
                    // The progress dialog is cancelled after any HTTP response, and in onFailure
                    // for network errors.
                    progress.cancel();
                }

                @Override
                public void onFailure(Call<GetStatusApiResponse> call, Throwable t) {
                    progress.cancel();
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Shows a single-choice list dialog. The tapped row's text is written into editText, and when
     * the title is "Status" the id at the same index is stored in selectedStatusId. For example,
     * tapping row 2 sets the text to statusList.get(2) and the id to statusIdList.get(2).
     */
    private void openDialogforSpinner(List<String> listalldata, String title, EditText editText) {
        // The status field is an EditText, so the soft keyboard may be showing when the dialog
        // opens.
        hidekeyboardmethod();
        adapter = new SpAdapter(context, listalldata);
        adapter.notifyDataSetChanged();
        new androidx.appcompat.app.AlertDialog.Builder(context).
                setTitle(title).
                setAdapter(adapter, (dialog, which) -> {
                    editText.setText(listalldata.get(which));
                    dialog.dismiss();
                    if (title.equalsIgnoreCase("Status")) {
                        selectedStatusId = statusIdList.get(which);
                    }
                }).
                create().
                show();
    }

    /**
     * Hides the keyboard only when some view has focus, because the window token comes from the
     * focused view.
     */
    private void hidekeyboardmethod() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sends the online check-in as multipart fields: mobile number, time, status code, remarks,
     * coordinates, GPS, network and battery state. On success it stores the same check-in locally
     * and leaves for MainActivity.
     */
    private void getAPIAPI_AttendanceInOut() {
        // Refreshes GpsStatus so that the GPSStatus field reflects the GPS provider at submit
        // time.
        CheckGpsStatus();
        try {
            // Both coordinates must be non-zero; if either is exactly 0 the location alert is
            // shown instead.
            if (mCurrentLocation.getLatitude() != 0 && mCurrentLocation.getLongitude() != 0) {
                // Disabled while the request is in flight to block repeated submits. The failure
                // branches below enable it again, while success leaves it disabled because the
                // activity finishes.
                checkINSubmitBT.setEnabled(false);
                try {
                    String timestamp = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");
                    String mobileno = "";
                    try {
                        mobileno = CommonICRMUses.getLoginObj(Check_In_Activity.this).getString("MobileNo");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String status = checkInStatus.getText().toString();
                    // The same split as the offline path: only the text before the first "-" is
                    // sent as Status.
                    String[] resultstatus = status.split("-");
                    String remarks = attendenceRemarks.getText().toString();
                    String deviceToken = FirebaseInstanceId.getInstance().getToken();
                    TelephonyManager telemamanger = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(Check_In_Activity.this,
                            Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    final ProgressDialog progress = new ProgressDialog(context);
                    progress.setMessage("Loading...");
                    progress.setCancelable(false);
                    progress.show();
                    // mobileno is reassigned inside the try above, so it is not effectively final;
                    // this copy is what the anonymous callback can capture.
                    String mobilenoo = mobileno;
                    Map<String, RequestBody> map = new HashMap<>();
                    map.put("MobileNo", createPartFromString(mobileno));
                    map.put("InTime", createPartFromString(timestamp));
                    map.put("OutTime", createPartFromString(""));
                    map.put("Status", createPartFromString(resultstatus[0]));
                    map.put("Remarks", createPartFromString(remarks));
                    map.put("Lat", createPartFromString(String.valueOf(mCurrentLocation.getLatitude())));
                    map.put("Long", createPartFromString(String.valueOf(mCurrentLocation.getLongitude())));
                    map.put("GPSStatus", createPartFromString(String.valueOf(GpsStatus)));
                    // Always "true" here, in contrast to the "False" that the offline path stores.
                    map.put("NetStatus", createPartFromString(String.valueOf(true)));
                    // Sent as the string form of a float percentage computed by batteryLevel.
                    map.put("BattryStatus", createPartFromString(batteryLevel(context)));
                    String url = sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL");
                    FileUploadService service = ApiClient.getClientwithURL(url).create(FileUploadService.class);
                    Call<ResponseBody> call = service.getAttendanceinOUtAPI(map, null);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Success needs HTTP 200 and a JSON body whose "status" is "200".
                            // Otherwise the server's "message" is toasted and the button is
                            // enabled again.
                            if (response.code() == 200) {
                                try {
                                    String responseBody = response.body().string();
                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    String statuss = jsonObject.getString("status");
                                    if (statuss.equalsIgnoreCase("200")) {
                                        checkINSubmitBT.setEnabled(false);
                                        // A fresh helper on the same "AttendanceAPP" file replaces
                                        // the field, and initPref is called before the writes that
                                        // follow.
                                        sharedpreference = new PreferenceHelper(Check_In_Activity.this, "AttendanceAPP");
                                        sharedpreference.initPref();
                                        // CHECKIN_STATUS keeps the full picked text, for example
                                        // "P-Present", while Status_in below keeps only the code
                                        // before "-". CHECKIN_TIME stores just the date as
                                        // dd-MM-yyyy.
                                        CommonUses.insertsharedpreference(sharedpreference, "CHECKIN_STATUS", status);
                                        CommonUses.insertsharedpreference(sharedpreference, "CHECKIN_TIME", CommonUses.getCurrentTimestamp("dd-MM-yyyy"));
                                        sharedpreference.initPref();
                                        // IS_ONLINE_CHECKIN_TORF "true" and NetStatus_in "true"
                                        // tell these stored fields apart from an offline save.
                                        sharedpreference.SaveStringPref("IS_ONLINE_CHECKIN_TORF", "true");
                                        sharedpreference.SaveStringPref("MobileNo_in", mobilenoo);
                                        sharedpreference.SaveStringPref("InTime_in", timestamp);
                                        sharedpreference.SaveStringPref("OutTime_in", "");
                                        sharedpreference.SaveStringPref("Status_in", resultstatus[0]);
                                        sharedpreference.SaveStringPref("Remarks_in", remarks);
                                        sharedpreference.SaveStringPref("Lat_in", String.valueOf(mCurrentLocation.getLatitude()));
                                        sharedpreference.SaveStringPref("Long_in", String.valueOf(mCurrentLocation.getLongitude()));
                                        sharedpreference.SaveStringPref("GPSStatus_in", String.valueOf(GpsStatus));
                                        sharedpreference.SaveStringPref("NetStatus_in", String.valueOf(true));
                                        sharedpreference.ApplyPref();

                                        // As on the offline path, the alarm is set only when both
                                        // stored times are empty.
                                        if (prefsManger.getFromTime().equalsIgnoreCase("") && prefsManger.getToTime().equalsIgnoreCase("")) {
                                            Startschedule();
                                        }
                                        Check_In_Activity.this.finish();
                                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                        startActivity(i);
                                    } else {
                                        checkINSubmitBT.setEnabled(true);
                                        CommonUses.showToastwithDuration(2500, jsonObject.getString("message"), context);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    checkINSubmitBT.setEnabled(true);
                                }
                            } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                                checkINSubmitBT.setEnabled(true);
                                CommonUses.showToast(context, "Server is not in connection Please Try Again Latter.");
                            } else {
                                checkINSubmitBT.setEnabled(true);
                                CommonUses.showToast(context, "Unable To Connect Server.");
                            }
                            progress.cancel();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Network failure: the button and the progress dialog are reset, and a
                            // toast is shown.
                            checkINSubmitBT.setEnabled(true);
                            progress.cancel();
                            CommonUses.showToast(context, "Unable To Connect Server.");
                        }
                    });
                } catch (Exception e) {
                    // Any exception while building or sending the request enables the button
                    // again.
                    checkINSubmitBT.setEnabled(true);
                    e.getMessage();
                }
            } else {
                checkINSubmitBT.setEnabled(true);
                AlertDialog alertDialog;
                alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Alert");
                alertDialog.setMessage("Could Not Find Locations, Please Try Again !");
                alertDialog.setIcon(R.drawable.ic_alert);
                alertDialog.setButton("Okay", (dialog, which) -> alertDialog.dismiss());
                alertDialog.show();
            }
        } catch (Exception e) {
            e.getMessage();
            checkINSubmitBT.setEnabled(true);
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("Could Not Find Locations, Please Try Again !");
            alertDialog.setIcon(R.drawable.ic_alert);
            alertDialog.setButton("Okay", (dialog, which) -> alertDialog.dismiss());
            alertDialog.show();
        }


    }

    /**
     * The action bar Up arrow, enabled in onCreate, behaves like the Back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a GoogleApiClient. Uses the addApi() method to request the LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        // Registers this activity for connection callbacks and failures; connect happens in
        // onStart and disconnect in onStop.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
    }

    /**
     * Sets up the location request with a 10 second update interval, a 5 second fastest interval and high accuracy priority.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Sets the desired interval for active location updates. This interval is inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        // Sets the fastest rate for active location updates. This interval is exact, and your application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build a
     * {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Check if the device's location settings are adequate for the app's needs using the {@link com.google.android.gms.location.SettingsApi#checkLocationSettings(GoogleApiClient,
     * LocationSettingsRequest)} method, with the results provided through a {@code PendingResult}.
     */
    protected void checkLocationSettings() {
        // The outcome arrives in onResult(LocationSettingsResult) on this activity.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);
        result.setResultCallback(this);
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        // Without fine location permission it asks for it, and onRequestPermissionsResult
        // continues with goAndDetectLocation once granted; otherwise updates are requested at
        // once.
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_LOCATION);
        } else {
            goAndDetectLocation();
        }
    }

    /**
     * Registers this activity with the fused provider for updates at the intervals in
     * mLocationRequest. It returns silently when neither fine nor coarse location permission is
     * held.
     */
    public void goAndDetectLocation() {
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        PendingResult<Status> pendingResult = LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        pendingResult.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status result) {
                // Set to true when the request's status arrives, whatever that status is. onResume
                // relies on this flag to restart updates.
                mRequestingLocationUpdates = true;
            }


        });
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        // It is a good practice to remove location requests when the activity is in a paused or stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this).setResultCallback(new ResultCallback<Status>() {

            @Override
            public void onResult(Status status) {
                // Cleared once removal is confirmed, which is the flag onResume checks before
                // restarting updates.
                mRequestingLocationUpdates = false;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_LOCATION:
                // Only the location request code is handled. A denial, or an empty result array
                // from a cancelled request, leaves no updates running.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goAndDetectLocation();
                }
                break;
        }

    }

    /**
     * Message dialog with OK running the given listener and Cancel doing nothing.
     */
    private void ShowMsgDialog(String title, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setMessage(title).setPositiveButton("OK", listener).setNegativeButton("Cancel", null).create().show();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Provides a simple way of getting a device's location and is well suited for applications that do not require a fine-grained location and that do not need location
        // updates. Gets the best and most recent location currently available, which may be null in rare cases when a location is not available.
        Log.i(TAG, "Connected to GoogleApiClient");
        // Seeds the position only when none is known yet, so a fix already delivered by
        // onLocationChanged is not replaced by an older cached one.
        if (mCurrentLocation == null) {
            if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // May return null when no location is cached; updateLocationUI skips a null, and the
            // submit paths then show the location alert.
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
            updateLocationUI();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason.
        Log.i(TAG, "Connection suspended");
    }

    /**
     * Callback that fires when the location changes.
     */

    @Override
    public void onLocationChanged(Location location) {
        // Each new fix replaces the stored position used by submit and validation, and triggers a
        // reverse-geocode of it.
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        updateLocationUI();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in onConnectionFailed.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // When Play services are unavailable, the client is never connected, so no location
        // arrives through it on this screen.
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.getErrorDialog(this, result, RQS_GooglePlayServices);
        } else {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Within {@code onPause()}, we pause location updates, but leave the connection to GoogleApiClient intact. Here, we resume receiving location updates if the user has requested them.
        if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop location updates to save battery, but don't disconnect the GoogleApiClient object.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with connect in onStart, so the client connects only while the activity is
        // visible.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onResult(@NonNull LocationSettingsResult result) {
        final Status status = result.getStatus();
        // Success starts updates right away. A resolvable problem shows the system dialog,
        // answered in onActivityResult. An unfixable setting is only logged, so no updates start.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i(TAG, "All location settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to" + "upgrade location settings ");
                try {
                    Toast.makeText(this, "Location dialog will be open", Toast.LENGTH_SHORT).show();
                    // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                    status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    Log.i(TAG, "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog " + "not created.");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings dialog's answer is handled: OK starts location updates, while Cancel
        // leaves location unset until another path starts them.
        if (requestCode==REQUEST_CHECK_SETTINGS){
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Log.i(TAG, "User agreed to make required location settings changes.");
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    Log.i(TAG, "User chose not to make required location settings changes.");
                    break;
            }
        }

    }

    /**
     * Inserts the bitmap into the shared image store with the title "Title" and returns the Uri
     * parsed from the string path that insertImage returns.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);

    }

    /**
     * Reads the DATA column of the first row for the Uri, assuming the query returns a cursor with
     * at least one row.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    /**
     * Same lookup as getRealPathFromURI, but through the activity-managed query; it returns null
     * when the query gives no cursor.
     */
    public String getPath(Uri uri) {

        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = managedQuery(uri, projection, null, null, null);

        if (cursor != null) {

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            cursor.moveToFirst();

            return cursor.getString(column_index);

        }
        return null;
    }

    /**
     * Reads only the image bounds, with no pixel decode, to compute a power-of-two sample size,
     * then hands the file to askForResolution for saving and preview.
     */
    public void decodClieckedFIle(String fileName, int value) {

        BitmapFactory.Options o1 = new BitmapFactory.Options();
        o1.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, o1);
        int width_tmp = o1.outWidth;
        int height_tmp = o1.outHeight;
        int scale = 1;
        // Halves both sides until both are below 1024. For example 3000x2000 becomes 1500x1000 and
        // then 750x500, giving scale 4; an image already below 1024 on both sides keeps scale 1.
        while (true) {
            if (width_tmp < 1024 && height_tmp < 1024) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;

        askForResolution(fileName, System.currentTimeMillis() + ".jpg", value);

    }

    /**
     * Saves thumbnail1 to shared pictures storage, records the given path and shows a 300x300
     * fit-center preview of that file in img_camera. Any exception is caught and printed.
     */
    private void askForResolution(String pathofimagefile, String fileNamesecondImg, int value) {
        try {
            imgFile1 = new File(saveToInternalStorage1(thumbnail1, this, "same"));
            selectedpicturePathFather = pathofimagefile;

            // Decodes the full file, re-encodes it as JPEG bytes and lets Glide load those bytes
            // as a bitmap, scaled to fit 300 by 300.
            Glide.with(context).load(bitmapToByte(BitmapFactory.decodeFile(selectedpicturePathFather))).asBitmap().override(300, 300).fitCenter().into(img_camera);

            Log.d("tag", "Selected Picture Path -> " + selectedpicturePathFather);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * JPEG at quality 100 into memory; the returned array is what Glide loads.
     */
    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Writes the bitmap as a JPEG named after the current time in milliseconds into an "imageDir"
     * folder under the shared Pictures directory, and returns that absolute path.
     */
    public static String saveToInternalStorage1(Bitmap bitmapImage, Context context, String quality) {
        ContextWrapper cw = new ContextWrapper(context);
        // Built under the public Pictures directory; the directory is not created here, so it must
        // already exist for the write to succeed.
        File yourDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + "imageDir");
        Date date = new Date();

        File mypath = new File(yourDir, date.getTime() + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            if (quality.equalsIgnoreCase("low")) {

                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 10, fos);
            } else {
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 10, fos);
            }

            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned even when the write failed, since the exception is only printed.
        return mypath.getAbsolutePath();
    }


    /**
     * Reverse-geocodes only when a position is known, so a null from getLastLocation is skipped.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            updateCityAndPincode(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        }
    }

    protected TextView mLastUpdateTimeTextView, mLatitudeTextView, mLongitudeTextView,
            tv_city, tv_pincode;
    protected String mLatitudeLabel, mLongitudeLabel, mLastUpdateTimeLabel;

    /**
     * Looks up at most one address for the coordinates and shows its locality and postal code; an
     * empty result leaves the views unchanged, and any exception is only logged.
     */
    private void updateCityAndPincode(double lttd, double lgtd) {
        try {

            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lttd, lgtd, 1);
            if (addresses.size() > 0) {
                tv_city.setText("City" + "=" + addresses.get(0).getLocality());
                tv_pincode.setText("Pincode" + "=" + addresses.get(0).getPostalCode());
            }
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.toString());
        }
    }

    public void CheckGpsStatus() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Checks, in order, that a status is chosen, that remarks are given when required, and that
     * the user is near the master location when geofencing applies. The first failure shows an
     * error and returns false.
     */
    private boolean checkValidation() {
        try {
            if (checkInStatus.getText().toString().trim().isEmpty()) {
                checkInStatus.setError("Please Enter Status");
                checkInStatus.requestFocus();
                CommonUses.showToast(this, "Please Enter Status");
                return false;
            } else if (prefsManger.getRemarksCompulsory().equals("True") && attendenceRemarks.getText().toString().trim().isEmpty()) {
                attendenceRemarks.setError("Please enter remarks");
                attendenceRemarks.requestFocus();
                CommonUses.showToast(this, "Please enter remarks");
                return false;
            } else if (prefsManger.getCompanyValidateWithLatLong().equals("True") && prefsManger.getUserValidateWithLatLong().equals("True") && StatusIDForValidate.contains(selectedStatusId.toUpperCase())) {
                if (mCurrentLocation.getLatitude() != 0 && mCurrentLocation.getLongitude() != 0) {
                    // With no master latitude stored, the user is told to contact the admin and
                    // the check passes; getMasterLatLong clears the value first, so a failed fetch
                    // leads here.
                    if (!(prefsManger.getUserMasterLocationLat() == null || prefsManger.getUserMasterLocationLat().equals(""))) {
                        try {
                            Double double1 = Double.valueOf(prefsManger.getUserMasterLocationLat());
                            Double double2 = Double.valueOf(prefsManger.getUserMasterLocationLong());
                            // Coordinates are scaled to thousandths of a degree and rounded:
                            // 12.9716 becomes 12972.0.
                            double nlatTo = Math.round(double1 * 1000);
                            Log.d("tag", "result for lat >> " + nlatTo);
                            double nlongTo = Math.round(double2 * 1000);
                            Log.d("tag", "result for lat >> " + nlongTo);

                            // These one-decimal strings are only logged; the comparison below uses
                            // the rounded thousandths.
                            String nlatTO = String.format("%.1f", double1);
                            String nlongTO = String.format("%.1f", double2);

                            Log.d("tag", "nlatTo is " + nlatTO);
                            Log.d("tag", "nlongTo is " + nlongTO);
                            try {
                                Double double3 = Double.valueOf(String.valueOf(mCurrentLocation.getLatitude()));
                                Double double4 = Double.valueOf(String.valueOf(mCurrentLocation.getLongitude()));
                                double nlat = Math.round(double3 * 1000);
                                Log.d("tag", "result for lat" + nlat);
                                double nlong = Math.round(double4 * 1000);
                                Log.d("tag", "result for lat" + nlat);

                                // Differences in thousandths of a degree between master and current position
                                int resultForLat = (int) (nlatTo - nlat);
                                Log.d("tag1", " getresultOFLat is " + resultForLat);

                                int resultForLong = (int) (nlongTo - nlong);
                                Log.d("tag1", " getresultOFLong is " + resultForLong);


                                if (nlatTO != null && nlongTO != null) {
                                    // Both differences must lie in the closed range -9 to 9
                                    // thousandths of a degree. For example, master 12972 and
                                    // current 12965 give 7, which passes, while 12950 gives 22,
                                    // which fails with the out-of-range toast.
                                    if ((-9 <= resultForLat && resultForLat <= 9) &&
                                            (-9 <= resultForLong && resultForLong <= 9)) {
                                        return true;
                                    } else {
                                        Toast.makeText(context, "You are not in the range of your assigned work place, please make sure to reach at work place before mark attendance.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(context, "Location was not found, Please Try Again", Toast.LENGTH_LONG).show();
                                }
                                // Reached after an out-of-range position; the current coordinates
                                // are only logged before returning false.
                                String nlatStr = String.format("%.1f", double3);
                                String nlongStr = String.format("%.1f", double4);
                                Log.d("tag", "nlat is " + nlatStr);
                                Log.d("tag", "nlong is " + nlongStr);
                                return false;
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Your current location was not found.", Toast.LENGTH_LONG).show();
                                return false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                    } else {
                        Toast.makeText(context, "No value found for your master location. Please contact to your admin.", Toast.LENGTH_LONG).show();
                        // Missing master data lets the check-in through rather than blocking it.
                        return true;
                    }
                } else {
                    // A zero coordinate inside the geofence branch fails validation with the
                    // location alert.
                    checkINSubmitBT.setEnabled(true);
                    AlertDialog alertDialog;
                    alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("Could Not Find Locations, Please Try Again !");
                    alertDialog.setIcon(R.drawable.ic_alert);
                    alertDialog.setButton("Okay", (dialog, which) -> alertDialog.dismiss());
                    alertDialog.show();
                    return false;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.getMessage();
            return true;
        }

    }

    /**
     * Filled from the master-location response's StatusCode; while empty, only an empty selected
     * id matches in checkValidation.
     */
    private String StatusIDForValidate = "";

    /**
     * Schedules a broadcast to AlarmReceiver with action MAIN on the elapsed-realtime clock, first
     * 15 s from now and then every half hour. The three SDK branches set the same alarm; SDK
     * levels matching none of them schedule nothing.
     */
    private void Startschedule() {
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1 ||
                android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1) {
            AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            Intent myintent = new Intent(context, AlarmReceiver.class);
            myintent.setAction(Intent.ACTION_MAIN);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myintent, 0);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            // ELAPSED_REALTIME does not wake the device, so alarms due while it sleeps fire when
            // it next wakes. Request code 0 with the same intent reuses one PendingIntent, so
            // calling again replaces the schedule rather than adding a second one.
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + FIFTEEN_SEC_MILLIS, AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.M) {
            try {
                AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent myintent = new Intent(this, AlarmReceiver.class);
                myintent.setAction(Intent.ACTION_MAIN);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, myintent, 0);
                Log.d("tag1", "Alram Call in Orio");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + FIFTEEN_SEC_MILLIS, AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
            } catch (Exception e) {
                Log.d("tag", "Job M Error -> " + e.getMessage());
            }
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            Intent myintent = new Intent(context, AlarmReceiver.class);
            myintent.setAction(Intent.ACTION_MAIN);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myintent, 0);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + FIFTEEN_SEC_MILLIS, AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
        }


    }

    /**
     * Reads the sticky battery broadcast without registering a receiver and returns the charge as
     * a percentage string. The charging and plug values are read but do not affect the result.
     */
    public String batteryLevel(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

        // How are we charging?
        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // For example level 45 on scale 100 gives "45.0", and level 3 on scale 4 gives "75.0".
        float batteryPct = level * 100.0f / scale;
        return String.valueOf(batteryPct);
    }


    /**
     * Posts Parameter=RemarkCompulsaryDuringCheckInOut and stores each returned Reqd value as the
     * remarks-compulsory flag that checkValidation compares with "True".
     */
    private void getRemarksFacets() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting Data Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface getResponse = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(ApiInterface.class);
            Map<String, RequestBody> map = new HashMap<>();
            map.put("Parameter", createPartFromString("RemarkCompulsaryDuringCheckInOut"));
            Call<FacetsResponse> call = getResponse.getFacets(map);

            ProgressDialog finalProgressDialog = progressDialog;
            call.enqueue(new Callback<FacetsResponse>() {
                @Override
                public void onResponse(Call<FacetsResponse> call, Response<FacetsResponse> response) {
                    try {
                        if (response.code() == 200) {
                            FacetsResponse dat = response.body();
                            List<FacetsObject> facetsres = dat.getResult();
                            // Each entry overwrites the same preference, so the last entry's value
                            // wins; an empty list leaves the previous value in place.
                            for (FacetsObject facets : facetsres) {
                                String ReqdTeam = facets.getReqd();
                                Log.d("tag", "ReqdTeam -> " + ReqdTeam);
                                prefsManger.setRemarksCompulsory(ReqdTeam);
                            }
                        }
                        finalProgressDialog.dismiss();

                    } catch (Exception e) {
                        finalProgressDialog.dismiss();
                        Log.d("tag", "Facet Exception -> " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<FacetsResponse> call, Throwable t) {
                    Log.d("tag", "Facet Error -> " + t.getMessage());
                    finalProgressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            // Dismisses the dialog if building or sending the request throws before the callback
            // is attached.
            progressDialog.dismiss();
            e.getMessage();
        }

    }

    /**
     * Posts the user's mobile number and, on success, stores the master coordinates, both geofence
     * flags and the status codes subject to the geofence, all taken from the first result entry.
     */
    private void getMasterLatLong() {
        try {
            // Cleared before the request so that a failed or empty response leaves no earlier
            // location in place; checkValidation then takes the missing-master branch and passes.
            prefsManger.setUserMasterLocationLat("");
            prefsManger.setUserMasterLocationLong("");
            String mobileno = "";
            try {
                mobileno = CommonICRMUses.getLoginObj(Check_In_Activity.this).getString("MobileNo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ApiInterface getResponse = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(ApiInterface.class);
            Map<String, RequestBody> map = new HashMap<>();
            map.put("MobileNo", createPartFromString(mobileno));
            Call<ResponseBody> call = getResponse.getMasterLatLong(map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200) {
                            String responseBody = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseBody);
                            String statuss = jsonObject.getString("status");
                            if (statuss.equalsIgnoreCase("200")) {
                                // The result is read as a string and parsed as a JSON array; an
                                // empty array makes getJSONObject(0) throw, and the catch below
                                // leaves the cleared values.
                                JSONArray jsonArray = new JSONArray(jsonObject.optString("result"));
                                JSONObject object = jsonArray.getJSONObject(0);

                                prefsManger.setUserMasterLocationLat(object.getString("Lat"));
                                prefsManger.setUserMasterLocationLong(object.getString("Long"));
                                prefsManger.setUserValidateWithLatLong(object.getString("IsAllowGeoFencing"));
                                prefsManger.setCompanyValidateWithLatLong(object.getString("Reqd"));
                                // Kept only in this field, not in preferences, so the geofence
                                // status list lasts only for this activity instance.
                                StatusIDForValidate = object.getString("StatusCode");
                            } else {
                                Log.d("tag", jsonObject.getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("tag", "Exeption is " + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("tag", "Exeption is " + t.getMessage());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }

}
