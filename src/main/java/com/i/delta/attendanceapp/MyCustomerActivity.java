package com.i.delta.attendanceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i.delta.attendanceapp.adapter.CustomerAdapter;
import com.i.delta.attendanceapp.responses.ViewPortFolioObject;
import com.i.delta.attendanceapp.responses.ViewPortFolioResponse;
import com.i.delta.attendanceapp.util.ApiClient;
import com.i.delta.attendanceapp.util.ApiInterface;
import com.i.delta.attendanceapp.util.NetworkUtils;
import com.i.delta.attendanceapp.util.PreferenceHelper;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the customer portfolio for the mobile number saved at login, and lets the list be filtered
 * by company name.
 */
public class MyCustomerActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    Context context;
    PreferenceHelper sharedPreference;
    String MobileNo,client;
    private SearchView edittextsearch;
    CustomerAdapter customerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer);
        sharedPreference=new PreferenceHelper(this,"AttendanceAPP");
        sharedPreference.initPref();

        MobileNo =  sharedPreference.LoadStringPref("MOBILENO","");
        Log.d("tag","View Customer MobileNo -> "+MobileNo);

        client =  sharedPreference.LoadStringPref("","");
        Log.d("tag","My Customer Client IP -> "+client);

        recyclerView=findViewById(R.id.rv_mycustomer);
        edittextsearch = findViewById(R.id.edittextsearch);
        edittextsearch.setQueryHint("Search Company Name");

        context=this;
        getSupportActionBar().setTitle("My Portfolio");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));


        edittextsearch.setOnQueryTextListener(this);
        // A click on the search view installs a new listener in place of the previous one.
        edittextsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittextsearch.setIconified(false);
                edittextsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // The adapter exists only after a non-empty portfolio response, so queries
                        // typed before then are ignored instead of failing.
                        if (customerAdapter!=null){
                            customerAdapter.getFilter().filter(newText);
                        }

                        return true;
                    }
                });
            }
        });


        getViewPortFolio(MobileNo);
    }

    private void getViewPortFolio(String mobileNo) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();



        ApiInterface apiInterface = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        HashMap<String, RequestBody> params = new HashMap<String, RequestBody>();
        params.put("MobileNo", NetworkUtils.createPartFromString(mobileNo));


        Call<ViewPortFolioResponse> callbackCall=apiInterface.getViewPortFolio(params);
        callbackCall.enqueue(new Callback<ViewPortFolioResponse>() {
            @Override
            public void onResponse(Call<ViewPortFolioResponse> call, Response<ViewPortFolioResponse> response) {
                // Every path, whatever the status code, ends in dismiss.
                try {
                    if (response.code()==200){
                        ViewPortFolioResponse viewPortFolioResponse=response.body();
                        // An empty result keeps whatever adapter and list were already shown. A
                        // null body or result throws here and is caught below, so the dialog still
                        // closes.
                        if (viewPortFolioResponse.getResult().size()>0){
                            List<ViewPortFolioObject> customerList=viewPortFolioResponse.getResult();
                            customerAdapter=new CustomerAdapter(context,customerList);
                            recyclerView.setAdapter(customerAdapter);
                            customerAdapter.notifyDataSetChanged();
                        }
                        progressDialog.dismiss();
                    }
                    progressDialog.dismiss();

                }catch (Exception e){
                    progressDialog.dismiss();
                    e.printStackTrace();
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ViewPortFolioResponse> call, Throwable t) {
                progressDialog.dismiss();

                Log.d("tag","View PortFolio Error -> "+t.getMessage());
            }
        });

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so no menu selection is passed on to the superclass.
        return true;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (customerAdapter!=null){
            customerAdapter.getFilter().filter(newText);
        }

       return true;

    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first launch requests the portfolio
        // twice, each request with its own dialog. Returning from another screen reloads the list.
        getViewPortFolio(MobileNo);
    }
}
