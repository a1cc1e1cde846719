package com.melritia.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Stand-in for melritia's MonthView (calendarview, not served): one month as rows of seven day
 * cells. Each cell shows its day number and the views added to that day; it is tagged "day-N"
 * (N the day of the month), is selected (isSelected) when it is the selected day and activated
 * (isActivated) when it is the current day.
 */
public class MonthView extends CalendarView {
    private static final int CURRENT_DAY_COLOR = Color.parseColor("#FFF3C4");
    private static final int SELECTED_DAY_COLOR = Color.parseColor("#C8E6FF");

    private final List<LinearLayout> dayCells = new ArrayList<>();
    private int month;
    private int year;
    private Calendar currentDay;
    private DayMetadata selectedDay;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        setDate(today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
    }

    /** Shows the given month (1 to 12) of the year with empty day cells. */
    public void setDate(int month, int year) {
        this.month = month;
        this.year = year;
        dayCells.clear();
        int days = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            dayCells.add(makeCell(day));
        }
        arrangeDays();
    }

    public void addViewToDayInCurrentMonth(int day, View view) {
        if (day < 1 || day > dayCells.size()) {
            throw new IllegalArgumentException("Day " + day + " is not in month " + month + "/" + year);
        }
        dayCells.get(day - 1).addView(view);
    }

    @Override
    public void setCurrentDay(Calendar day) {
        currentDay = (Calendar) day.clone();
        refreshMarks();
    }

    @Override
    public void setSelectedDay(DayMetadata day) {
        selectedDay = day;
        refreshMarks();
    }

    private LinearLayout makeCell(int day) {
        final DayMetadata metadata = new DayMetadata(year, month, day);
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setTag("day-" + day);
        cell.setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        TextView number = new TextView(getContext());
        number.setText(String.valueOf(day));
        cell.addView(number);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (daySelectionListener != null) {
                    daySelectionListener.onTapEnded(MonthView.this, metadata);
                }
            }
        });
        cell.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (daySelectionListener != null) {
                    daySelectionListener.onLongClick(MonthView.this, metadata);
                }
                return true;
            }
        });
        return cell;
    }

    @Override
    protected void arrangeDays() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ViewGroup) getChildAt(i)).removeAllViews();
        }
        removeAllViews();
        // Empty cells before day 1, so that each column is one day of the week.
        int firstWeekday = new GregorianCalendar(year, month - 1, 1).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int offset = (firstWeekday - firstDayOfTheWeek + 7) % 7;
        int cellCount = (offset + dayCells.size() + 6) / 7 * 7;
        LinearLayout row = null;
        for (int i = 0; i < cellCount; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            int day = i - offset + 1;
            View cell = day >= 1 && day <= dayCells.size() ? dayCells.get(day - 1) : new View(getContext());
            row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        refreshMarks();
    }

    private void refreshMarks() {
        for (int i = 0; i < dayCells.size(); i++) {
            int day = i + 1;
            boolean current = currentDay != null && currentDay.get(Calendar.YEAR) == year
                    && currentDay.get(Calendar.MONTH) + 1 == month && currentDay.get(Calendar.DAY_OF_MONTH) == day;
            boolean selected = selectedDay != null && selectedDay.year == year
                    && selectedDay.month == month && selectedDay.day == day;
            View cell = dayCells.get(i);
            cell.setActivated(current);
            cell.setSelected(selected);
            cell.setBackgroundColor(selected ? SELECTED_DAY_COLOR : current ? CURRENT_DAY_COLOR : Color.TRANSPARENT);
        }
    }
}
