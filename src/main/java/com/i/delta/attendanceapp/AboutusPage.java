/*
 * Screen that shows the signed-in user's details. Name and server address come from locally saved
 * preferences. Company, last login and mobile number come from a network request made at the end
 * of onCreate. That request uses the stored base URL and the login's mobile number, and fills the
 * fields asynchronously while a blocking progress dialog is shown.
 */
package com.i.delta.attendanceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.i.delta.attendanceapp.util.ApiClient;
import com.i.delta.attendanceapp.util.CommonICRMUses;
import com.i.delta.attendanceapp.util.CommonUses;
import com.i.delta.attendanceapp.util.FileUploadService;
import com.i.delta.attendanceapp.util.NetworkUtils;
import com.i.delta.attendanceapp.util.PreferenceHelper;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutusPage extends AppCompatActivity {
    public EditText CompanyName;
    public EditText LastLogin;
    public EditText MobileNo;
    public EditText ServerIP;
    public EditText Username;
    private Context context;
    public TextView login_title;
    public JSONArray resultArray;
    private PreferenceHelper sharedpreference;
    public String user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus_page);
        getSupportActionBar().setTitle("About US");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0f);
        this.context = this;
        // The preference file name "AttendanceAPP" must match the one used where the login result
        // and base URL are saved; otherwise both lookups below come back without saved data.
        this.sharedpreference = new PreferenceHelper(this, "AttendanceAPP");
        this.sharedpreference.initPref();
        this.Username = findViewById(R.id.userName);
        this.CompanyName = findViewById(R.id.companyName);
        this.ServerIP = findViewById(R.id.serverIP);
        this.LastLogin = findViewById(R.id.lastLogin);
        this.MobileNo = findViewById(R.id.mobileNumber);
        this.login_title = findViewById(R.id.login_title);
        String IP_address = this.sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL");
        String loginResult = this.sharedpreference.LoadStringPref("RESULT_ARRAY", "RESULT_ARRAY");
        // Tapping the title opens the offline log screen.
        this.login_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutusPage.this.startActivity(new Intent(AboutusPage.this, OfflineLogDetails.class));
            }
        });
        // Every entry overwrites user, so with several entries the last one's UsersName is shown.
        // An empty array leaves the field blank. Malformed saved JSON is caught and only logged,
        // and the screen still loads.
        try {
            JSONArray jarray = new JSONArray(loginResult);
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                this.user = object.getString("UsersName");
                this.Username.setText(this.user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.ServerIP.setText(IP_address);
        // Called after the local fields are set, so they show even if the request later fails.
        getUserDetailsAPI();
    }

    private void getUserDetailsAPI() {
        try {
            // The dialog cannot be cancelled by the user; only the callbacks below close it.
            final ProgressDialog pd = new ProgressDialog(this.context);
            String MobileNo = "";
            // If the login object cannot be read, MobileNo stays empty and the request still goes
            // out with an empty part.
            try {
                MobileNo = CommonICRMUses.getLoginObj(this).getString("MobileNo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("MobileNo", NetworkUtils.createPartFromString(MobileNo));
            // The base URL is read from preferences again rather than reusing IP_address, so both
            // must resolve to the same stored key.
            ApiClient.getClientwithURL(this.sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class).getUserdetails(map, null).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only HTTP 200 is parsed; any other code, such as 404 or 500, just shows the
                    // connection toast.
                    if (response.code() == 200) {
                        try {
                            String responseBody = response.body().string();
                            JSONObject jsonObj = new JSONObject(responseBody);
                            // If "result" is missing, optString yields an empty string and the
                            // JSONArray constructor throws. The catch below swallows that, leaving
                            // the fields unchanged.
                            AboutusPage.this.resultArray = new JSONArray(jsonObj.optString("result"));
                            // As with the name, later entries overwrite earlier ones, so the last
                            // element's values are what the fields show.
                            for (int i = 0; i < AboutusPage.this.resultArray.length(); i++) {
                                JSONObject object = AboutusPage.this.resultArray.getJSONObject(i);
                                AboutusPage.this.CompanyName.setText(object.getString("CompanyName"));
                                AboutusPage.this.LastLogin.setText(object.getString("LastLoginDateTime"));
                                AboutusPage.this.MobileNo.setText(object.getString("MobileNo"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonUses.showToast(AboutusPage.this.context, "Unable To Connect Server.");
                    }
                    // Placed after both branches so the dialog closes for any HTTP status,
                    // including parse failures.
                    pd.cancel();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.cancel();
                    CommonUses.showToast(AboutusPage.this.context, "Unable To Connect Server.");
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar's home arrow is handled here; it acts like the back button. All other
        // items go to the superclass.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
