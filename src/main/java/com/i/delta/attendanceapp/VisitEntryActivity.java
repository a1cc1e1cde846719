/*
 * Edits and posts a visit for one portfolio customer, with the form prefilled once at creation.
 * getSelectPortFolio and submit share the lat and lng fields: coordinates come only from the
 * server row, never from the form. Name, city and contact values are read from the EditTexts at
 * submit time, so the user's edits override the loaded values. Offline, the same values go into a
 * VisitDbHelper row through the DatabaseHelper DAO instead of the multipart post.
 */
package com.i.delta.attendanceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.i.delta.attendanceapp.Database.DatabaseHelper;
import com.i.delta.attendanceapp.Database.VisitDbHelper;
import com.i.delta.attendanceapp.responses.SelectPortfolioResponse;
import com.i.delta.attendanceapp.responses.ViewPortFolioObject;
import com.i.delta.attendanceapp.util.ApiClient;
import com.i.delta.attendanceapp.util.ApiInterface;
import com.i.delta.attendanceapp.util.AppConfig;
import com.i.delta.attendanceapp.util.CommonUses;
import com.i.delta.attendanceapp.util.ConnectionDetector;
import com.i.delta.attendanceapp.util.PreferenceHelper;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.i.delta.attendanceapp.util.NetworkUtils.createPartFromString;

/**
 * Visit entry for one portfolio customer: the form is filled from the server by PORTFOLIOID, the
 * remarks are required, and the entry is posted, or kept in the local NewCustomer table when
 * offline.
 */
public class VisitEntryActivity extends AppCompatActivity {
    Context context;
    PreferenceHelper sharedPreference;
    /**
     * Coordinates start empty and stay empty if the customer was not loaded, so both the post and
     * the local row then carry empty Lat and Long.
     */
    String client, portfolioId, lat = "", lng = "";
    EditText etCompanyName, etCity, etContactPersonName, etContactPersonMobileNo, etContactPersonEmailId, etRemarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_entry);
        context = this;
        getSupportActionBar().setTitle("Visit Entry");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        sharedPreference = new PreferenceHelper(this, "AttendanceAPP");
        sharedPreference.initPref();
        client = sharedPreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL");
        // May be null when the caller omits the extra; requests send an empty part in that case.
        portfolioId = getIntent().getStringExtra("PORTFOLIOID");
        etCompanyName = findViewById(R.id.etCompanyName);
        etCity = findViewById(R.id.etCity);
        etContactPersonName = findViewById(R.id.etContactPersonName);
        etContactPersonMobileNo = findViewById(R.id.etContactPersonMobileNo);
        etContactPersonEmailId = findViewById(R.id.etContactPersonEmailId);
        etRemarks = findViewById(R.id.etRemarks);
        Button btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(v -> submit());

        // Offline at open, no fetch is made, so the fields start empty and the user must type
        // them.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            getSelectPortFolio();
        }
    }

    private void getSelectPortFolio() {
        // The dialog cannot be cancelled, so every path of the callback must dismiss it.
        final ProgressDialog progressDialog = showWait();
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("PortfolioId", createPartFromString(portfolioId == null ? "" : portfolioId));
        ApiClient.getClientwithURL(client).create(ApiInterface.class).getSelectPortFolio(params).enqueue(new Callback<SelectPortfolioResponse>() {
            @Override
            public void onResponse(Call<SelectPortfolioResponse> call, Response<SelectPortfolioResponse> response) {
                try {
                    // Only the first result row is used; an empty list leaves the form as it was.
                    if (response.code() == 200 && response.body().getResult().size() > 0) {
                        ViewPortFolioObject customer = response.body().getResult().get(0);
                        etCompanyName.setText(customer.getCompanyName());
                        etCity.setText(customer.getCity());
                        etContactPersonName.setText(customer.getContactPersonName());
                        etContactPersonMobileNo.setText(customer.getContactPersonMobileNo());
                        etContactPersonEmailId.setText(customer.getContactPersonEmailId());
                        // Null server coordinates become empty strings so the later parts and
                        // local row never carry null.
                        lat = customer.getLat() == null ? "" : customer.getLat();
                        lng = customer.getLong() == null ? "" : customer.getLong();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissal comes after the try so a parse error still closes the dialog.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SelectPortfolioResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("tag", "Select PortFolio Error -> " + t.getMessage());
            }
        });
    }

    private ProgressDialog showWait() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    private void submit() {
        // Trimming makes whitespace-only remarks count as empty, so they are rejected before any
        // save or post.
        String remarks = etRemarks.getText().toString().trim();
        if (remarks.isEmpty()) {
            etRemarks.setError("Please enter remarks");
            etRemarks.requestFocus();
            CommonUses.showToast(this, "Please enter remarks");
            return;
        }
        // Read once here and used in both the local row and the post.
        String insertedBy = sharedPreference.LoadStringPref("INSERTBYUSERID", "");
        // Connectivity is checked again at submit, not taken from creation time, so a form loaded
        // online can still be saved locally. The row's argument order must match the VisitDbHelper
        // constructor.
        if (!new ConnectionDetector(context).isConnectingToInternet()) {
            new DatabaseHelper(context).getVisitDbHelperRuntimeExceptionDao().create(new VisitDbHelper(
                    text(etCompanyName), text(etCity), text(etContactPersonName), text(etContactPersonMobileNo),
                    text(etContactPersonEmailId), lat, lng, remarks, "", insertedBy));
            CommonUses.showToast(context, AppConfig.DATASAVED_LOCALLY);
            finish();
            return;
        }
        final ProgressDialog progressDialog = showWait();
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("PortfolioId", createPartFromString(portfolioId == null ? "" : portfolioId));
        params.put("CompanyName", createPartFromString(text(etCompanyName)));
        params.put("City", createPartFromString(text(etCity)));
        params.put("ContactPersonName", createPartFromString(text(etContactPersonName)));
        params.put("ContactPersonMobileNo", createPartFromString(text(etContactPersonMobileNo)));
        params.put("ContactPersonEmailId", createPartFromString(text(etContactPersonEmailId)));
        params.put("Lat", createPartFromString(lat));
        params.put("Long", createPartFromString(lng));
        params.put("Remarks", createPartFromString(remarks));
        params.put("InsertedByUserId", createPartFromString(insertedBy));
        // Success needs HTTP 200 and a JSON "status" of "200". Any other status shows the server's
        // message, and optString gives an empty toast when the field is absent. Only success
        // finishes the screen, so the user can retry after a failure.
        ApiClient.getClientwithURL(client).create(ApiInterface.class).getInsertVisit(params, null).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                try {
                    if (response.code() == 200) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                            CommonUses.showToast(context, AppConfig.SUBMIT_SUCESS_MESSAGE);
                            finish();
                        } else {
                            CommonUses.showToast(context, jsonObject.optString("message"));
                        }
                    } else {
                        CommonUses.showToast(context, "Unable To Connect Server.");
                    }
                } catch (Exception e) {
                    // A body that is not the expected JSON lands here and shows the fail message,
                    // not the server text.
                    e.printStackTrace();
                    CommonUses.showToast(context, AppConfig.SUBMIT_FAIL_MESSAGE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                CommonUses.showToast(context, "Unable To Connect Server.");
            }
        });
    }

    /**
     * Trimming here matches the remarks handling, so every field is posted without surrounding
     * spaces.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
