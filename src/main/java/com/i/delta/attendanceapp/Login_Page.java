/*
 * Login screen that collects a mobile number and a server address, reads a device identifier and
 * signs the user in through two chained HTTP calls. onCreate wires the views, refills the last
 * mobile number and server address, and asks for phone-state and location permissions through a
 * LocationApprovalFragment, adding background location on Android 10 and later. onResume puts the
 * device id into the approval-code field, checks the location mode, starts an app version check
 * and opens MainActivity when the stored LOGGEDIN flag is "True". The login button validates
 * input; getLoginCredentials posts the mobile number, and an accepted reply leads to
 * getLoginWithFcmId, which posts the number, device id and FCM token and on success writes the
 * login flags and opens MainActivity. Both calls share the enterserverip and sharedpreference
 * fields, so getLoginCredentials must run first.
 */
package com.i.delta.attendanceapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.i.delta.attendanceapp.Interface.LocationApprovalInterface;
import com.i.delta.attendanceapp.util.ApiClient;
import com.i.delta.attendanceapp.util.CommonUses;
import com.i.delta.attendanceapp.util.FileUploadService;
import com.i.delta.attendanceapp.util.LocationTrack;
import com.i.delta.attendanceapp.util.NetworkUtils;
import com.i.delta.attendanceapp.util.PreferenceHelper;
import com.i.delta.attendanceapp.util.PrefsManger;

import java.util.Calendar;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The views, preference helpers and base-URL strings are fields because the permission callback,
 * the lifecycle methods and the Retrofit callbacks all read and write them after onCreate has
 * returned.
 */
public class Login_Page extends AppCompatActivity {


    /**
     * Every permission request here uses this code, so onRequestPermissionsResult handles them all
     * in one case.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Delay before the first alarm in Startschedule: 15000 ms, so the first broadcast comes 15
     * seconds after the elapsed-realtime clock reading taken at scheduling.
     */
    final int FIFTEEN_SEC_MILLIS = 15000;


    /**
     * Device identifier shown as the approval code: ANDROID_ID on Android 10 and later, the
     * telephony device id below that. onResume resets it to an empty string each time.
     */
    String IMEI_Number_Holder;

    /**
     * Assigned near the end of onCreate's setup; if setup threw before that point it stays null,
     * and the getDeviceId calls below Android 10 throw inside their own try blocks and are only
     * logged.
     */
    TelephonyManager telephonyManager;
    Button LogInNButton;
    /**
     * shareIMEInoET holds the approval code; when it is empty the share button asks for
     * permissions instead of sharing.
     */
    EditText logmobileNoET, shareIMEInoET;
    private Context context;
    /**
     * Recreated with the name "AttendanceAPP" in both onCreate and onResume; each write sequence
     * below calls initPref before SaveStringPref and then ApplyPref.
     */
    public PreferenceHelper sharedpreference;
    public String enterserverip = "";
    /**
     * Base URL for getAppVersion, read from the CLIENT_IP_BASEURL preference in onCreate and
     * refreshed after each login attempt.
     */
    public String clientIP = "";


    /**
     * showSettingsAlert reuses this one builder, so its title, message, button and cancelable
     * setting are set again on every call.
     */
    public AlertDialog.Builder alertDialog = null;
    /**
     * Holds the most recently shown settings dialog, so showSettingsAlert can check isShowing and
     * avoid stacking copies.
     */
    AlertDialog dialog;

    /**
     * Created in onResume only when the device location mode is high accuracy.
     */
    LocationTrack locationTrack;

    /**
     * fineLocationResult and result are written by checkPermission; they start at 0, which is
     * PERMISSION_GRANTED.
     */
    private int fineLocationResult;
    int result;

    /**
     * Filled from the preference store right after a successful login, for the log line only.
     */
    String isAllowTourRight = null;


    /**
     * Multipart part name for the mobile number in the first login request.
     */
    public static final String KEY_MobileNo = "MobileNo";

    public EditText enterserverIP;


    ShareActionProvider mShareActionProvider;
    /**
     * Hidden in onCreate; shown when the second login call answers with status "209" so the user
     * can share the approval code.
     */
    RelativeLayout shareRelative;
    RelativeLayout shareIMEiBT;
    /**
     * Remembers the last non-empty server address and mobile number so onCreate can refill the
     * fields.
     */
    PrefsManger prefsManger;


    /**
     * Setup order matters: views must be found before the stored values are written into them, and
     * the preference helper and dialog builder must exist before onResume uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login__page);

        context = this;
        prefsManger = new PrefsManger(context);

        getSupportActionBar().hide();

        // One try covers all setup, so an exception shows its message as a toast and skips the
        // rest, including the button listeners.
        try {

            shareRelative = findViewById(R.id.shareRelative);
            LogInNButton = findViewById(R.id.login_button);
            shareIMEiBT = findViewById(R.id.shareIMEIsave);
            shareIMEInoET = findViewById(R.id.shareIMEIno);
            logmobileNoET = findViewById(R.id.logmobileNo);
            enterserverIP = findViewById(R.id.enterserverIP);

            // Fields are filled only when a value was saved, so an empty stored value never
            // overwrites the field.
            if (!prefsManger.getIP().equals("")) {
                enterserverIP.setText(prefsManger.getIP());
            }
            if (!prefsManger.getMobile().equals("")) {
                logmobileNoET.setText(prefsManger.getMobile());
            }


            // The approval-code sharing row stays hidden until the server asks for approval.
            shareRelative.setVisibility(shareRelative.INVISIBLE);



            String mobilenumber = shareIMEInoET.getText().toString().trim();
            sharedpreference = new PreferenceHelper(this, "AttendanceAPP");


            sharedpreference.initPref();
            alertDialog = new AlertDialog.Builder(context);
            dialog = alertDialog.create();

            // The key name itself is passed as the second argument of LoadStringPref.
            clientIP = sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL");


            // On Android 10 and later the check also covers background location; below that it
            // covers phone state, fine and coarse location. The explanation fragment shows only
            // when something is missing, and the system request runs only when the answer equals
            // "yes" ignoring case.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                if (!checkPermissionForQ()) {

                    new LocationApprovalFragment(new LocationApprovalInterface() {
                        @Override
                        public void onClick(String answer) {

                            if (answer.equalsIgnoreCase("yes")) {
                                requestPermissionForQ();
                            }
                        }
                    }).show(getSupportFragmentManager(), "");
                }

            } else {
                if (!checkPermission()) {

                    new LocationApprovalFragment(new LocationApprovalInterface() {
                        @Override
                        public void onClick(String answer) {

                            if (answer.equalsIgnoreCase("yes")) {
                                requestPermission();
                            }
                        }
                    }).show(getSupportFragmentManager(), "");
                }

            }
            // The returned token is not kept here; both login methods read it again when they run.
            FirebaseInstanceId.getInstance().getToken();
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);


            shareIMEiBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // An empty approval code means the device id could not be read, so the tap
                    // re-requests permissions. This uses the three-permission checkPermission on
                    // every Android version.
                    if (shareIMEInoET.getText().toString().trim().isEmpty()) {


                        //Permissions requests
                        if (!checkPermission()) {

                            requestPermission();

                        }


                    } else {

                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("text/plain");

                        // The message carries the typed mobile number and the approval code; the
                        // chooser lets the user pick the app that sends it.
                        String shareBody = "Hi, Please accept my code for Sample Attendance App. My mobile number is : "+logmobileNoET.getText().toString()+" and approval code is :"+shareIMEInoET.getText().toString()+"";
                        String shareSub = "Subject here";
                        share.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                        share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(share, "Shearing Option"));

                    }

                }
            });

            LogInNButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mobleno = logmobileNoET.getText().toString().trim();


                    // The network check runs first, then field validation, and only then the login
                    // chain; without an active network only a toast appears.
                    if (isNetworkConnected()) {

                        if (checkValidation()) {

                            getLoginCredentials();
                        }
                    } else {

                        CommonUses.showToast(context, "No internet connection. Please check your internet connection.");

                    }


                }
            });


        } catch (Exception ex) {
            CommonUses.showToast(context, ex.getMessage());
        }


    }

    /**
     * Does nothing while no share provider is set.
     */
    private void setShareIntent(Intent shareIntent) {
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    /**
     * Opens a chooser to share a fixed plain-text message with a fixed subject.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Now Learn Android with SampleSite clicke here to visit https://samplesite.example/ ";
        String shareSub = "SampleSite";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    //----------------Check Permissions --------->>>>
    private boolean checkPermission() {

        int coarseLocationResult;
        try {
            result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            fineLocationResult = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            coarseLocationResult = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        } catch (Exception ex) {

            CommonUses.showToast(context, ex.getMessage());
            coarseLocationResult = PackageManager.PERMISSION_GRANTED;
        }

        return result == PackageManager.PERMISSION_GRANTED && fineLocationResult == PackageManager.PERMISSION_GRANTED && coarseLocationResult == PackageManager.PERMISSION_GRANTED;

    }

    //----------------Requet Permissions --------->>>>
    private void requestPermission() {

        try {
            // All three permissions are requested together; the outcome arrives in
            // onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);


        } catch (Exception ex) {

            CommonUses.showToast(context, ex.getMessage());

        }


    }

    //----------------After Permission Callback --------->>>>
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[]) {

        try {


            // Only PERMISSION_REQUEST_CODE is handled; any other code does nothing.
            switch (requestCode) {
                case PERMISSION_REQUEST_CODE:
                    // An empty result array, which happens when the request is interrupted, leaves
                    // everything unchanged.
                    if (grantResults.length > 0) {

                        // Only the first entry decides, and every request array here lists
                        // READ_PHONE_STATE first, so this reflects the phone-state grant; the
                        // location results are not consulted.
                        boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                        if (locationAccepted) {

                            Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();

                            // Checked again before reading the device id; if phone state is still
                            // not granted the field is left unchanged.
                            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            } else {

                                try{

                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                                        //Android ID is used as the unique device id
                                        IMEI_Number_Holder = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                    } else { //<--- Code for older versions here ---//


                                        IMEI_Number_Holder = telephonyManager.getDeviceId();
                                    }


                                }catch (Exception ex){
                                    Log.d("tag", "Exeption is "+ex.getMessage());
                                    ex.printStackTrace();

                                }


                            }

                            // If reading the id threw, the field shows the previous
                            // IMEI_Number_Holder value, which onResume set to an empty string.
                            shareIMEInoET.setText(IMEI_Number_Holder);


                        } else {

                            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();

                            // Android 10 (API 29) satisfies the first range, so it re-requests
                            // without background location; only API 30 and above reach the second
                            // branch, which adds ACCESS_BACKGROUND_LOCATION. Below M neither
                            // branch runs.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {

                                // The rationale dialog appears only when the system reports that
                                // an explanation should be shown; otherwise the denial just ends
                                // here after the toast.
                                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                                    showMessageOKCancel("Please allow permission to get your approval code.",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                                                PERMISSION_REQUEST_CODE);
                                                    }
                                                }
                                            });
                                    // Handling stops after the dialog is shown; the new request
                                    // runs only if the user taps OK.
                                    return;
                                }

                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                                    showMessageOKCancel("Please allow permission to get your approval code.",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                                                PERMISSION_REQUEST_CODE);
                                                    }
                                                }
                                            });
                                    return;
                                }
                            }


                        }
                    }

                    break;
            }

        } catch (Exception ex) {
            CommonUses.showToast(context, ex.getMessage());

        }
    }

    /**
     * Called only on Android 10 and later from onCreate; returns true only when phone state, fine,
     * coarse and background location are all granted.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private boolean checkPermissionForQ() {

        // A check that could not be made counts as granted
        int result = PackageManager.PERMISSION_GRANTED;
        int fineLocationResul = PackageManager.PERMISSION_GRANTED;
        int coarseLocationResult = PackageManager.PERMISSION_GRANTED;
        int backgroundLocationResult = PackageManager.PERMISSION_GRANTED;
        try {
            result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            fineLocationResul = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            coarseLocationResult = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            backgroundLocationResult = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        } catch (Exception ex) {

            CommonUses.showToast(context, ex.getMessage());
        }

        return result == PackageManager.PERMISSION_GRANTED && fineLocationResul == PackageManager.PERMISSION_GRANTED && coarseLocationResult == PackageManager.PERMISSION_GRANTED && backgroundLocationResult==PackageManager.PERMISSION_GRANTED;

    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private void requestPermissionForQ() {

        try {
            // Same request as requestPermission plus background location, with the same request
            // code, so the shared callback handles the reply.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, PERMISSION_REQUEST_CODE);


        } catch (Exception ex) {

            CommonUses.showToast(context, ex.getMessage());

        }


    }


    /**
     * OK runs the given listener; Cancel only closes the dialog and makes no new request.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {

        try {
            new AlertDialog.Builder(Login_Page.this)
                    .setMessage(message)
                    .setPositiveButton("OK", okListener)
                    .setNegativeButton("Cancel", null)
                    .create()
                    .show();

        } catch (Exception ex) {
            CommonUses.showToast(context, ex.getMessage());
        }
    }
    //----------------END Permission Callback --------->>>>


//----------------END Check Permissions --------->>>>

    @SuppressLint("HardwareIds")
    @Override
    protected void onResume() {
        // Runs after onCreate and each time the screen returns, for example from location settings
        // or from MainActivity.
        super.onResume();

        try {

            // Cleared first so a failed read leaves an empty approval code, which makes the share
            // button ask for permissions.
            IMEI_Number_Holder = "";

            //Set unique id into EditText --------->

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // This return leaves onResume entirely, so below Android 10 without phone-state
                // permission the location check, version check and LOGGEDIN redirect are all
                // skipped too.
                return;
            }else{

                try {

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

                        //Android ID is used as the unique device id
                        IMEI_Number_Holder = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else { //<--- Code for older versions here ---//


                        IMEI_Number_Holder = telephonyManager.getDeviceId();
                    }


                }catch (Exception ex){
                    Log.d("tag", "Exeption is "+ex.getMessage());
                    ex.printStackTrace();

                }

            }

            shareIMEInoET.setText(IMEI_Number_Holder);


        } catch (Exception e) {

            e.printStackTrace();

        }

        try {


            // Stays 0 if the setting is missing; 0 is LOCATION_MODE_OFF, so that case shows the
            // settings alert.
            int gpsLocationMode =0;
            try {

                //this will return 3 if high accuracy mode is set
                 gpsLocationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            // Only high accuracy creates the location tracker; any other mode shows a toast and
            // the settings dialog.
            if (gpsLocationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
            {
                locationTrack = new LocationTrack(context);



            }else{

                Toast.makeText(context, "Please set location mode to 'High Accuracy' mode.", Toast.LENGTH_SHORT).show();
                showSettingsAlert();

            }


        } catch (Exception exec) {


            // Errors from the location step are swallowed so the preference checks below still
            // run.
            String error = exec.getMessage();
        }



        try {

            String mobilenumber = shareIMEInoET.getText().toString().trim();


            sharedpreference = new PreferenceHelper(this, "AttendanceAPP");

            sharedpreference.initPref();

            try {

                // getAppVersion only enqueues a request, so the logout and login checks below run
                // before its reply arrives.
                getAppVersion();

            } catch (Exception ex) {

                ex.printStackTrace();
            }
            // The logout flag is checked before LOGGEDIN, so a logout clears the store before the
            // redirect decision is made.
            if (sharedpreference.LoadStringPref("FROM_LOGOUT", "FROM_LOGOUT").equalsIgnoreCase("true")) {
                sharedpreference.clearAllPrefs();
                CommonUses.showSnackbar(LogInNButton,"Logout Succcess.");

            }
            // Matches the "True" written by getLoginWithFcmId, ignoring case. This activity is not
            // finished, so returning from MainActivity runs onResume again and repeats the
            // redirect while the flag stays set.
            if (sharedpreference.LoadStringPref("LOGGEDIN", "LOGGEDIN").equalsIgnoreCase("True")) {
                Intent intent = new Intent(Login_Page.this, MainActivity.class);
                startActivity(intent);
            }

        } catch (Exception ex) {

            CommonUses.showToast(context, ex.getMessage());
        }


    }


    @SuppressLint("HardwareIds")
    private void getLoginCredentials() {
        try {

            // When called from the login button, checkValidation has already ensured this is not
            // empty.
            String MobileNo = logmobileNoET.getText().toString().trim();

            if (!MobileNo.equals("")) {
                prefsManger.setMobile(MobileNo);
            }

            sharedpreference.initPref();
            // The number is also kept under MOBILENO in the shared preference store, even if
            // empty.
            sharedpreference.SaveStringPref("MOBILENO", MobileNo);
            sharedpreference.ApplyPref();

            String setIP = enterserverIP.getText().toString().trim();
            enterserverip = "http://" + setIP + "/";

            if (!setIP.equals(""))
                prefsManger.setIP(setIP);
            // The base URL is saved and read back into clientIP, so the next getAppVersion uses
            // the address typed here.
            CommonUses.insertsharedpreference(sharedpreference, "CLIENT_IP_BASEURL", enterserverip);
            clientIP = sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", enterserverip);


            String fcmtoken = FirebaseInstanceId.getInstance().getToken();
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Below Android 10 the device id needs the phone state permission
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Below Android 10 without phone-state permission the method ends here silently:
                // no progress dialog, no request and no message.
                return;
            } else {

                try{

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        // all apps can use the ANDROID_ID value.

                        String getImeiId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        // The id read here is only logged; getLoginWithFcmId reads it again for
                        // the request.
                        Log.d("tag", "unique device id is : "+getImeiId);
                    }else{
                        String  getImeiId = telephonyManager.getDeviceId();

                    }

                }catch (Exception ex){
                    Log.d("tag", "Exeption is "+ex.getMessage());
                    ex.printStackTrace();

                }

            }


            try {
                // The progress dialog cannot be dismissed by the user; both onResponse and
                // onFailure cancel it.
                final ProgressDialog progress = new ProgressDialog(context);
                progress.setMessage("Loading...");
                progress.setCancelable(false);
                progress.show();


                // The request holds a single part, the mobile number under "MobileNo".
                HashMap<String, RequestBody> map_request = new HashMap<>();
                map_request.put(KEY_MobileNo, NetworkUtils.createPartFromString(MobileNo));

                // Retrofit runs the call in the background and delivers the reply to this
                // callback; the method returns before any reply.
                ApiClient.getClientwithURL(enterserverip).create(FileUploadService.class).getUserValidAPI(map_request, null).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only HTTP 200 is parsed; 500 to 503 give a server-unavailable toast and
                        // any other code a generic one.
                        if (response.code() == 200) {
                            try {
                                final Gson gson = new Gson();
                                String resd = response.body().string();
                                JSONObject jsonObj = new JSONObject(resd);
                                // The status is compared as text ignoring case: "209" and "201"
                                // show the server's message and stop the chain, and any other
                                // status is treated as accepted and must carry a "result" array.
                                if (jsonObj.getString("status").equalsIgnoreCase("209")) {
                                    String message = jsonObj.getString("message");

                                    Toast.makeText(Login_Page.this, "" + message, Toast.LENGTH_SHORT).show();
                                    hidekeyboardmethod();
                                } else if (jsonObj.getString("status").equalsIgnoreCase("201")) {
                                    String message = jsonObj.getString("message");

                                    Toast.makeText(Login_Page.this, "" + message, Toast.LENGTH_SHORT).show();
                                    hidekeyboardmethod();
                                } else {
                                    final JSONArray resultArray;

                                    // A missing "result" makes optString return "", the JSONArray
                                    // constructor then throws, and the catch shows "Unable To
                                    // Connect Server."
                                    resultArray = new JSONArray(jsonObj.optString("result"));

                                    // Each element overwrites INSERTBYUSERID, so the last one
                                    // wins; entries with AutoId 7 and then 9 leave 9 stored.
                                    for (int i = 0; i < resultArray.length(); i++) {
                                        String insertby = resultArray.getJSONObject(i).getString("AutoId");
                                        sharedpreference.initPref();
                                        sharedpreference.SaveStringPref("INSERTBYUSERID", insertby);
                                        sharedpreference.ApplyPref();
                                        Log.d("tag", "Insert By UserID ->" + insertby);
                                    }


                                    CommonUses.insertsharedpreference(sharedpreference, "RESULT_ARRAY", resultArray.toString());


                                    // The second login call starts only from this accepted branch.
                                    getLoginWithFcmId(resultArray);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CommonUses.showToast(context, "Unable To Connect Server.");
                            }
                        } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                            CommonUses.showToast(context, "Server is not in connection Please Try Again Latter.");

                        } else {
                            CommonUses.showToast(context, "Unable To Connect Server.");

                        }

                        // Placed after the branches, including the catch, so the dialog closes on
                        // every HTTP reply.
                        progress.cancel();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progress.cancel();
                        // onFailure covers calls that got no HTTP reply at all, such as an
                        // unreachable address.
                        CommonUses.showToast(context, "ONF..Unable To Connect Server.");
                    }
                });
            } catch (Exception error) {
                error.printStackTrace();
                CommonUses.showToast(context, "ERR..Unable To Connect Server.");


            }


        } catch (Exception ex) {
            CommonUses.showToast(context, ex.getMessage());

        }
    }

    /**
     * Second login step: sends the mobile number, device id and FCM token to the same base URL
     * and, on success, records the login and opens MainActivity.
     */
    @SuppressLint("HardwareIds")
    private void getLoginWithFcmId(JSONArray resultArray) {

        try {
            String MobileNo = logmobileNoET.getText().toString().trim();
            String UserPwd = shareIMEInoET.getText().toString().trim();


            String fcmtoken = FirebaseInstanceId.getInstance().getToken();
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // Below Android 10 the device id needs the phone state permission

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                // Same phone-state gate as in getLoginCredentials; returning here sends nothing
                // and shows nothing.
                return;
            } else {
                // Stays empty if reading the id throws, so the request then carries an empty IMEI
                // part.
                String getImeiId = "";
                try{

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        getImeiId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        Log.d("tag", "unique device id is : "+getImeiId);
                    }else{
                        getImeiId = telephonyManager.getDeviceId();

                    }

                }catch (Exception ex){
                    Log.d("tag", "Exeption is "+ex.getMessage());
                    ex.printStackTrace();

                }

                // A null token is replaced with an empty string so the FCMId part is always built
                // from a non-null value.
                if (fcmtoken == null || fcmtoken.isEmpty()) {
                    fcmtoken = "";
                }


                final ProgressDialog progress = new ProgressDialog(context);
                progress.setMessage("Loading...");
                progress.setCancelable(false);
                progress.show();

                HashMap<String, RequestBody> map_request = new HashMap<>();

                // Parts are UserName, IMEI and FCMId; UserName is the same mobile number the first
                // call sent.
                map_request.put("UserName", NetworkUtils.createPartFromString(MobileNo));
                map_request.put("IMEI", NetworkUtils.createPartFromString(getImeiId));
                map_request.put("FCMId", NetworkUtils.createPartFromString(fcmtoken));

                ApiClient.getClientwithURL(enterserverip).create(FileUploadService.class).loginwithFCMIDAPI(map_request, null).enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.code() == 200) {
                            try {
                                final Gson gson = new Gson();
                                String resd = response.body().string();
                                JSONObject jsonObj = new JSONObject(resd);
                                // Status "209" shows the server message for 2500 ms and reveals
                                // the approval-code sharing row.
                                if (jsonObj.getString("status").equalsIgnoreCase("209")) {
                                    String message = jsonObj.getString("message");

                                    CommonUses.showToastwithDuration(2500, message, context);
                                    shareRelative.setVisibility(shareRelative.VISIBLE);
                                    hidekeyboardmethod();
                                } else if (jsonObj.getString("status").equalsIgnoreCase("200")) {

                                    final JSONArray resultArray;

                                    resultArray = new JSONArray(jsonObj.optString("result"));


                                    // USERTOKEN and LOGGEDIN are written before the first element
                                    // is read; with an empty array optJSONObject(0) gives null,
                                    // the next line throws, the catch shows the generic toast, and
                                    // LOGGEDIN is already "True", so the next onResume opens
                                    // MainActivity.
                                    CommonUses.insertsharedpreference(sharedpreference, "USERTOKEN", resultArray.toString());
                                    CommonUses.insertsharedpreference(sharedpreference, "LOGGEDIN", "True");
                                    CommonUses.insertsharedpreference(sharedpreference, "IS_AUTOSIGN", resultArray.optJSONObject(0).optString("IsAutoSignOut"));

                                    CommonUses.insertsharedpreference(sharedpreference, "IS_ALLOWTOURRIGHTS", resultArray.optJSONObject(0).optString("IsAllowTourRights"));
                                    // Read back from the store right after writing, only to feed
                                    // the log line.
                                    isAllowTourRight = sharedpreference.LoadStringPref("IS_ALLOWTOURRIGHTS","IS_ALLOWTOURRIGHTS");

                                    Log.d("tag", "<<<<<<<<<<<<<<<<<<<<- Is Allow Tour Rights ->>>>>>>>>>>>>>> "+isAllowTourRight);
                                    CommonUses.insertsharedpreference(sharedpreference, "CHECK_BOX_VALUE", "CHECK_BOX_VALUE");
                                    // The base URL is also stored under an empty key.
                                    CommonUses.insertsharedpreference(sharedpreference, "", enterserverip);

                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    // MainActivity receives the mobile number and the first
                                    // result's IsAutoSignOut value as extras.
                                    intent.putExtra("mobileNo", MobileNo);
                                    intent.putExtra("AutoSignOut",resultArray.optJSONObject(0).optString("IsAutoSignOut"));
                                    startActivity(intent);


                                } else {
                                    String message = jsonObj.getString("message");

                                    CommonUses.showToastwithDuration(2500, message, context);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                CommonUses.showToast(context, "Unable To Connect Server.");
                            }
                        } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                            CommonUses.showToast(context, "Server is not in connection Please Try Again Latter.");

                        } else {
                            CommonUses.showToast(context, "Unable To Connect Server.");

                        }

                        progress.cancel();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progress.cancel();
                        CommonUses.showToast(context, "ONF..Unable To Connect Server.");
                    }
                });


            }
        } catch (Exception ex) {


            CommonUses.showToast(context, ex.getMessage());
        }
    }

    /**
     * Checks the mobile number first, then the server address; only the first empty field is
     * flagged and focused, and neither value is checked for format.
     */
    private boolean checkValidation() {
        if (logmobileNoET.getText().toString().trim().isEmpty()) {
            logmobileNoET.setError("Please Enter Mobile NO.");
            logmobileNoET.requestFocus();
            CommonUses.showToast(this, "Please Enter Mobile NO.");
            return false;
        }
        if (enterserverIP.getText().toString().trim().isEmpty()) {
            enterserverIP.setError("Please Enter Server IP");
            enterserverIP.requestFocus();
            CommonUses.showToast(this, "Please Enter Server IP");
            return false;
        }

        return true;
    }

    /**
     * Does nothing when no view has focus.
     */
    private void hidekeyboardmethod() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Compares the server's latest version text with the installed versionName, using clientIP as
     * the base URL, which before any login is whatever onCreate loaded.
     */
    private void getAppVersion() {

        try {
            HashMap<String, RequestBody> map_request = new HashMap<>();
            map_request.put("FMobNo", NetworkUtils.createPartFromString(""));

            ApiClient.getClientwithURL(clientIP).create(FileUploadService.class).getAppVersion().enqueue(new Callback<AppVersionApiResponse>() {
                String LatestVersion;
                @Override
                public void onResponse(Call<AppVersionApiResponse> call, Response<AppVersionApiResponse> response) {
                    if (response.code() == 200) {
                        LatestVersion = response.body().getResult().get(0).getFacetText();

                        PackageInfo pInfo = null;

                        try {
                            try {
                                pInfo = Login_Page.this.getPackageManager().getPackageInfo(Login_Page.this.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // If the package lookup failed, pInfo is null, this throws, and the
                            // outer catch only logs, so no dialog appears.
                            String version = pInfo.versionName;


                            // A plain text comparison ignoring case: "2.1" against "2.0" shows the
                            // dialog, "2.1" against "2.1" does not, and "2.10" against "2.1" also
                            // counts as different.
                            if (!LatestVersion.equalsIgnoreCase(version)) {
                                // The dialog cannot be cancelled and has only a Yes button, which
                                // opens this app's Play Store page and finishes the activity.
                                new AlertDialog.Builder(Login_Page.this)
                                        .setTitle("Please download latest version of app")
                                        .setCancelable(false)
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();


                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                i.setData(Uri.parse(url));

                                                ((Activity) context).startActivity(i);
                                                dialog.cancel();

                                                ((Activity) context).finish();

                                            }
                                        })
                                        .show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }

                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                        CommonUses.showToast(context, "Server is not in connection Please Try Again Latter.");

                    }

                }

                @Override
                public void onFailure(Call<AppVersionApiResponse> call, Throwable t) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True whenever any active network exists, which does not mean the typed server can be
     * reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Schedules a repeating broadcast to AlarmReceiver starting 15 s after now and repeating every
     * half hour. API 19, 21, 22, 24 and 25 use the first branch, 23 the second and 26 and above
     * the third; other levels schedule nothing.
     */
    private void Startschedule() {


        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 || android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.N || android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            AlarmManager alarmMgr;
            PendingIntent alarmIntent;
            alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction(Intent.ACTION_MAIN);
            // Request code 0 with the same intent each time, so scheduling again replaces the
            // earlier alarm instead of adding one.
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // ELAPSED_REALTIME does not wake a sleeping device; a due alarm is delivered when the
            // device next wakes.
            alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + FIFTEEN_SEC_MILLIS, AlarmManager.INTERVAL_HALF_HOUR, alarmIntent);

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            try {


                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                PendingIntent alarmIntent;
                Intent intent = new Intent(this, AlarmReceiver.class);
                intent.setAction(Intent.ACTION_MAIN);
                alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
                Log.d("tag1", "Alram Call in Orio");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, (SystemClock.elapsedRealtime() + FIFTEEN_SEC_MILLIS), AlarmManager.INTERVAL_HALF_HOUR, alarmIntent);

            } catch (Exception ex) {
                Log.d("tag", "Job M Error -> " + ex.getMessage());
            }
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AlarmManager alarmMgr;
            PendingIntent alarmIntent;
            alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction(Intent.ACTION_MAIN);
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + FIFTEEN_SEC_MILLIS, AlarmManager.INTERVAL_HALF_HOUR, alarmIntent);


        }
    }






    /**
     * Reads the location mode again; onResume calls it when the mode is not high accuracy, so the
     * longer message asking for 'High accuracy' is normally shown.
     */
    public void  showSettingsAlert(){
        int gpsLocationMode =0;
        try {

            //this will return 3 if high accuracy mode is set
            gpsLocationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        alertDialog.setTitle("GPS is not Enabled!");

        if(gpsLocationMode==Settings.Secure.LOCATION_MODE_HIGH_ACCURACY){
            alertDialog.setMessage("You have to turn on GPS Location in order to use application.");
        } else {
            alertDialog.setMessage("You have to turn on GPS Location in order to use application.\nPlease select 'High accuracy' location mode in your device.");
        }

        // Yes opens the location settings; after returning, onResume checks the mode again and
        // shows this dialog again if it is still not high accuracy.
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
        // High accuracy closes any open dialog; otherwise a new non-cancelable dialog is shown
        // only if none is already showing.
        if(gpsLocationMode==Settings.Secure.LOCATION_MODE_HIGH_ACCURACY){
            dialog.cancel();
        } else {
            if (!dialog.isShowing()) {
                alertDialog.setCancelable(false);
                // show() builds a new dialog from the shared builder and keeps it in dialog so the
                // isShowing check above sees it.
                dialog = alertDialog.show();
            }
        }
    }




}
