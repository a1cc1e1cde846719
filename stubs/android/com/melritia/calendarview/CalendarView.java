package com.melritia.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Stand-in for melritia's CalendarView (calendarview, not served): a calendar of day cells that
 * reports taps and long presses on a day, marks the current day and the selected day. The first
 * day of the week counts from Sunday: 0 is Sunday, 1 Monday, up to 6 Saturday.
 */
public abstract class CalendarView extends LinearLayout {

    public interface DaySelectionListener {
        void onTapEnded(CalendarView view, DayMetadata day);

        void onLongClick(CalendarView view, DayMetadata day);
    }

    /** One day: its year, month (1 to 12) and day of the month. */
    public static class DayMetadata {
        final int year;
        final int month;
        final int day;

        public DayMetadata(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getDay() {
            return day;
        }
    }

    protected DaySelectionListener daySelectionListener;
    protected int firstDayOfTheWeek;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDaySelectedListener(DaySelectionListener listener) {
        daySelectionListener = listener;
    }

    public int getFirstDayOfTheWeek() {
        return firstDayOfTheWeek;
    }

    public void setFirstDayOfTheWeek(int firstDayOfTheWeek) {
        this.firstDayOfTheWeek = firstDayOfTheWeek;
        arrangeDays();
    }

    /** Marks the given day as today when it is shown. */
    public abstract void setCurrentDay(Calendar day);

    public abstract void setSelectedDay(DayMetadata day);

    /** Lays the day cells out again, for a new first day of the week. */
    protected abstract void arrangeDays();
}
