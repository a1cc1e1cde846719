/*
 * Collects a station, a visit agenda and a date for an entry. onCreate sets up the action bar and
 * calls init, which binds the fields, records today's year, month and day as picker defaults, and
 * attaches the two click listeners. Tapping the date field opens a DatePickerDialog that writes
 * the chosen date as day/month/year text. Tapping the create label runs checkValidation; if all
 * three fields are filled, it shows a toast and closes the screen.
 */
package com.i.delta.attendanceapp.Activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.i.delta.attendanceapp.R;

import java.util.Calendar;

public class CreateEventActivity extends AppCompatActivity {
    private TextInputEditText txtDate;
    private TextInputEditText txtAgenda;
    private TextInputEditText txtStation;
    private TextView lblCreate;


    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_event);
        getSupportActionBar().setTitle("Date vise entry");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
    }

    private void init() {
        txtDate = findViewById(R.id.txtDateCreateEvent);
        txtAgenda = findViewById(R.id.txtVisitAgendaCreateEvent);
        txtStation = findViewById(R.id.txtStationCreateEvent);
        lblCreate = findViewById(R.id.lblCreateEvent);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // The month stays 0-based here because it goes straight into DatePickerDialog, which takes
        // Calendar month indexes.
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Field initializers run at construction, before onCreate, so both listener fields are
        // already set when they are attached here.
        txtDate.setOnClickListener(listnerTxtDate);
        lblCreate.setOnClickListener(listenerCreate);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private View.OnClickListener listnerTxtDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog always opens on the day recorded in init; an earlier pick is not fed back
            // as the default.
            DatePickerDialog datePickerDialog = new DatePickerDialog(CreateEventActivity.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // monthOfYear is 0-based, hence the +1: day 5 of month index 2 in year
                            // Y becomes "5/3/Y", with no zero padding.
                            String date = String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year);
                            txtDate.setText(date);

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }
    };

    private View.OnClickListener listenerCreate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // On success it only shows a toast and finishes; the entered values are not passed
            // anywhere from here.
            if (checkValidation()) {
                Toast.makeText(CreateEventActivity.this, "Event Added Successfully.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    private boolean checkValidation() {
        // Fields are checked in the order station, agenda, date. The first empty one gets focus
        // and an error and ends the check, so only one error shows per tap. Whitespace-only text
        // passes, because none of the three tests trims.
        if (TextUtils.isEmpty(txtStation.getText().toString()) || txtStation.getText().toString().equalsIgnoreCase("") || txtStation.getText().toString().isEmpty()) {
            txtStation.requestFocus();
            txtStation.setError("Please, enter station.");
            return false;
        } else if (TextUtils.isEmpty(txtAgenda.getText().toString()) || txtAgenda.getText().toString().equalsIgnoreCase("") || txtAgenda.getText().toString().isEmpty()) {
            txtAgenda.requestFocus();
            txtAgenda.setError("Please, enter visit agenda.");
            return false;
        } else if (TextUtils.isEmpty(txtDate.getText().toString()) || txtDate.getText().toString().equalsIgnoreCase("") || txtDate.getText().toString().isEmpty()) {
            txtDate.requestFocus();
            txtDate.setError("Please, select date.");
            return false;
        }
        return true;
    }

}
