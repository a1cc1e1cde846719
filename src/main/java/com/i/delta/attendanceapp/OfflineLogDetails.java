/*
 * Reads the offline location records returned by the local database helper and shows each one as
 * an inflated row in a vertical container, with coordinates, GPS status, a fixed network label and
 * the insert time. onCreate sets up the action bar, then calls init before getListOfLatLong,
 * because the loader needs the context and container that init assigns. A static helper rewrites a
 * date string from one of two input patterns into a short display form, and the action bar's home
 * arrow acts as back.
 */
package com.i.delta.attendanceapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.i.delta.attendanceapp.Database.DatabaseHelper;
import com.i.delta.attendanceapp.Database.OfflineLatLong;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class OfflineLogDetails extends AppCompatActivity {

    /**
     * Starts empty and is replaced wholesale by the database result on each load.
     */
    List<OfflineLatLong> list_data = new ArrayList<>();
    /**
     * Receives one inflated child view per record; assigned in init and null until then.
     */
    private LinearLayout linearforOfflineRecord;
    public DatabaseHelper databaseHelper;
    public Context context;
    JSONArray resultArray;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_log_details);
        getSupportActionBar().setTitle("Offline log details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0f);
        // Must run before the loader below, which dereferences the context and container set here.
        init();
        getListOfLatLong();
    }

    private void init() {

        try{
            context = this;
            linearforOfflineRecord = findViewById(R.id.linearforOfflineRecord);

        }catch (Exception e){
            e.getMessage();
        }


    }

    public void getListOfLatLong() {
        // Built from the context assigned in init; without that call the context would still be
        // null here.
        databaseHelper = new DatabaseHelper(context);
        try {

            list_data = databaseHelper.getAllLatLong();
            Log.d("tag", "List Data -> " + list_data.size());
            // Rows are only ever appended, so calling this again adds the whole list a second time
            // below the first.
            for (int i = 0; i < list_data.size(); i++) {
                String batteryLevel = list_data.get(i).getBatteryLevel();
                String gpsStatus = list_data.get(i).getGPSStatus();
                String InsertedOn = list_data.get(i).getInsertedOn();
                String lat = list_data.get(i).getLat();
                String longi = list_data.get(i).getLong();
                String mobileNo = list_data.get(i).getMobileNo();

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                // With a null parent the row's own root layout params are dropped, so addView
                // below gives it the container's default params.
                @SuppressLint("InflateParams") final View child = inflater.inflate(R.layout.list_layout_attendanceoffline, null);
                TextView latlongTV = child.findViewById(R.id.latlongTV);
                TextView gpsStatusTV = child.findViewById(R.id.gpsStatusTV);
                TextView netStatusTv = child.findViewById(R.id.netStatusTv);
                TextView timeTV = child.findViewById(R.id.timeTV);
                // Latitude and longitude share one view on two lines.
                latlongTV.setText(lat + "\n" + longi);
                gpsStatusTV.setText(gpsStatus);
                // The network column shows the same fixed text for every record.
                netStatusTv.setText("OFF");
                timeTV.setText(InsertedOn);
                linearforOfflineRecord.addView(child);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getOfflineDetails(){

        try {
            resultArray = new JSONArray("");

                 for (int i = 0; i < resultArray.length(); i++) {


                 }


        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Chooses the input pattern by whether the text contains a slash: slashes mean month/day/year
     * with 12-hour time and an AM/PM marker, otherwise day-month-year with dashes and no marker.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getConvertedDate(String date) {

        SimpleDateFormat sdf;
        if (date.contains("/")) {
            sdf = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a");
        } else {
            sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
        }

        Date d = null;
        try {
            d = sdf.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Output keeps a two-digit day, short month name, year, and hours and minutes with a
        // marker, so the input seconds are dropped; the month name follows the device's default
        // locale.
        sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        return sdf.format(d);
    }

    /**
     * The home arrow enabled in onCreate behaves like back; every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
