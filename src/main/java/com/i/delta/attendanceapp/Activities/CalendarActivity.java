/*
 * Shows a month calendar with a month label, lets the user step forward and back by month, and
 * opens the event form from a floating button. One Calendar, cal, is created in onCreate and
 * shared by the posted setup Runnable and both arrow listeners. Each of these paths moves cal,
 * copies it into mYear/mMonth/mDay with setStateByCalendar, pushes those fields to the view,
 * relabels the header and re-attaches the sample events. The fields hold a month from 1 to 12, so
 * every conversion back to Calendar subtracts 1. onSaveInstanceState writes the fields and the
 * view's first weekday, and the setup Runnable reads them back, so a recreated screen resumes on
 * the same day.
 */
package com.i.delta.attendanceapp.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.i.delta.attendanceapp.R;
import com.i.delta.attendanceapp.responses.EventsCal;
import com.melritia.calendarview.CalendarView;
import com.melritia.calendarview.MonthView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarActivity extends AppCompatActivity {

    /**
     * Bundle keys shared by onSaveInstanceState and the restore branch in onCreate; both sides
     * must use the same strings.
     */
    private static final String MONTH_PARAMETER = "month";
    private static final String YEAR_PARAMETER = "year";
    private static final String DAY_PARAMETER = "day";
    private static final String FIRST_DAY_OF_WEEK_PARAMETER = "firstDay";
    CalendarView mCalendarView;
    private ImageView imgNext;
    private ImageView imgPrevious;
    private TextView lblMonthName;
    /**
     * Month is 1-12 here, not Calendar's 0-11, and is kept in step with cal only through
     * setStateByCalendar.
     */
    private int mMonth;
    private int mYear;
    private int mDay;
    private FloatingActionButton floatingActionButton;
    /**
     * Sample events, rebuilt by setDummyData before each fill of the month view.
     */
    private List<EventsCal> list = new ArrayList<>();

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        getSupportActionBar().setTitle("Project journey cycle");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCalendarView = findViewById(R.id.monthView);
        imgPrevious = findViewById(R.id.imgPrevious);
        imgNext = findViewById(R.id.imgNext);
        lblMonthName = findViewById(R.id.lblMonthName);
        floatingActionButton = findViewById(R.id.btnFloatingCalendar);

        // cal is final so the anonymous listeners can capture it, and it stays mutable so they can
        // move it; all month navigation goes through this one object.
        final Calendar cal = Calendar.getInstance();

        // A one-element array lets the Runnable store the restored first weekday, because captured
        // locals must be effectively final; the arrow listeners read the same slot.
        final int[] firstDayOfTheWeek = new int[]{0};

        // The block is posted to the main thread's queue, so it runs after onCreate returns rather
        // than inline.
        new Handler().post(new Runnable() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void run() {
                // Restored values take precedence over today's date, and cal moves to them. On a
                // fresh start the first day of the week stays 0.
                if (savedInstanceState == null) {
                    setStateByCalendar(cal);
                } else {
                    mDay = savedInstanceState.getInt(DAY_PARAMETER);
                    mMonth = savedInstanceState.getInt(MONTH_PARAMETER);
                    mYear = savedInstanceState.getInt(YEAR_PARAMETER);
                    firstDayOfTheWeek[0] = savedInstanceState.getInt(FIRST_DAY_OF_WEEK_PARAMETER);
                    // Example: a restored month of 3 and day 15 set cal to Calendar month index 2,
                    // day 15.
                    cal.set(mYear, mMonth - 1, mDay);
                }
                // Order: the month view gets month and year first, then the first weekday, then
                // the highlighted day as a midnight Calendar from getCalendarForState.
                setDateByStateDependingOnView();
                mCalendarView.setFirstDayOfTheWeek(firstDayOfTheWeek[0]);
                mCalendarView.setCurrentDay(getCalendarForState());
                // The label is formatted from cal, which holds the shown month.
                lblMonthName.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                inputTestData();
            }
        });

        mCalendarView.setDaySelectedListener(new CalendarView.DaySelectionListener() {
            @Override
            public void onTapEnded(CalendarView view, CalendarView.DayMetadata day) {
                // Both handlers toast the day number and mark that day selected; a long press
                // differs from a tap only in the toast text.
                Toast.makeText(CalendarActivity.this, "onTapEnded " + Integer.toString(day.getDay()), Toast.LENGTH_SHORT).show();
                mCalendarView.setSelectedDay(day);
            }

            @Override
            public void onLongClick(CalendarView view, CalendarView.DayMetadata day) {
                Toast.makeText(CalendarActivity.this, "onLongClick " + Integer.toString(day.getDay()), Toast.LENGTH_SHORT).show();
                mCalendarView.setSelectedDay(day);
            }
        });

        imgNext.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                // Calendar.add clamps the day when needed, so from day 31 of a 31-day month, a
                // following 30-day month lands on day 30, and mDay follows that.
                cal.add(Calendar.MONTH, 1);
                setStateByCalendar(cal);
                setDateByStateDependingOnView();
                // The first weekday comes from the shared slot, which changes only on restore.
                mCalendarView.setFirstDayOfTheWeek(firstDayOfTheWeek[0]);
                mCalendarView.setCurrentDay(getCalendarForState());

                lblMonthName.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                inputTestData();
            }
        });

        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                // Subtracting also rolls the year: from month index 0, minus one gives index 11 of
                // the year before.
                cal.add(Calendar.MONTH, -1);
                setStateByCalendar(cal);
                setDateByStateDependingOnView();
                mCalendarView.setFirstDayOfTheWeek(firstDayOfTheWeek[0]);
                mCalendarView.setCurrentDay(getCalendarForState());

                lblMonthName.setText(new SimpleDateFormat("MMM-yyyy").format(cal.getTime()));
                inputTestData();
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the entry form; nothing from it is read back here.
                startActivity(new Intent(CalendarActivity.this, CreateEventActivity.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(DAY_PARAMETER, mDay);
        outState.putInt(MONTH_PARAMETER, mMonth);
        outState.putInt(YEAR_PARAMETER, mYear);
        // The first weekday is read from the view rather than the array slot, so it saves whatever
        // the view currently holds.
        outState.putInt(FIRST_DAY_OF_WEEK_PARAMETER, mCalendarView.getFirstDayOfTheWeek());
    }

    //Months start in 0 but we show them from 1 to 12
    public void setStateByCalendar(Calendar cal) {
        // Example: Calendar month index 0 becomes mMonth 1.
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH) + 1;
        mDay = cal.get(Calendar.DAY_OF_MONTH);
    }

    private void setDateByStateDependingOnView() {

        // setDate exists only on MonthView, so any other CalendarView gets no month or year from
        // the state.
        if (mCalendarView instanceof MonthView) {
            ((MonthView) mCalendarView).setDate(mMonth, mYear);
        }
    }

    private Calendar getCalendarForState() {
        // Builds a fresh Calendar at midnight of the stored day, with weeks starting on Sunday and
        // a one-day first week counted as week one.
        Calendar calendar = Calendar.getInstance();
        calendar.setMinimalDaysInFirstWeek(1);
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        //Again, Month beginning in 0
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, mDay);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public void setDummyData() {
        // The list is replaced on each call, so repeated fills do not pile up duplicate events.
        list = new ArrayList<>();
        list.clear();
        // The second argument is the day of the month as text, parsed to an int in inputTestData.
        list.add(new EventsCal("", "1", "Holi"));
        list.add(new EventsCal("", "13", "Dashera"));
        list.add(new EventsCal("", "18", "Holiday"));
        list.add(new EventsCal("", "23", "Holiday1"));
    }

    private void inputTestData() {

        if (mCalendarView instanceof MonthView) {
            try {
                // Only a day number is stored, so the same events appear on those days in
                // whichever month is shown.
                setDummyData();
                MonthView mPassageMonthView = (MonthView) mCalendarView;
                for (int i = 0; i < list.size(); i++) {
                    try {
                        // The inner try makes an entry whose day fails to parse or attach get
                        // logged and skipped, while the remaining events are still placed.
                        View passageView = getLayoutInflater().inflate(R.layout.layout_demo, null);
                        TextView passageTypeTextView = passageView.findViewById(R.id.lblEvent);
                        passageTypeTextView.setText(list.get(i).getEventName());
                        // Example: "13" parses to 13, and the inflated label goes into day 13 of
                        // the current month.
                        mPassageMonthView.addViewToDayInCurrentMonth(Integer.parseInt(list.get(i).getDate()), passageView);
                    } catch (Exception e) {
                        Log.d("TAG", "inputTestData: " + e.getLocalizedMessage());
                    }
                }
            } catch (Exception e) {
                Log.d("TAG", "inputTestData: " + e.getLocalizedMessage());
            }
        }
    }
}
