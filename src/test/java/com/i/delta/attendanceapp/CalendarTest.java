/*
 * Drives CalendarActivity and CreateEventActivity under Robolectric. CalendarActivity sets up its
 * first month through a posted message, so every test idles the main looper after setup before it
 * reads the grid. A day is found by the tag day-N inside monthView, and its event is the lblEvent
 * text inside that day's view. The helpers read the month label, a day view, its event, and a
 * signature of weekday column and month length that tells a month from its neighbours. The form
 * test checks that validation stops at the first empty field, in station, agenda, date order.
 */
package com.i.delta.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.i.delta.attendanceapp.Activities.CalendarActivity;
import com.i.delta.attendanceapp.Activities.CreateEventActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * Short month name, dash, four-digit year, in the default locale.
     */
    private final SimpleDateFormat month = new SimpleDateFormat("MMM-yyyy");

    @Test
    public void monthShowsSampleEventsAnswersDaysAndOpensCreateEvent() {
        CalendarActivity cal = open();
        // The calendar opens on the current month, so the expected label is computed from the
        // clock.
        assertEquals(month.format(Calendar.getInstance().getTime()), label(cal));
        assertEquals("Holi", event(cal, 1));
        assertEquals("Dashera", event(cal, 13));
        assertEquals("Holiday1", event(cal, 23));
        // Day 2 has no event, and event returns null when a day holds no lblEvent view.
        assertNull(event(cal, 2));

        // A tap or long click selects its day and toasts its number. Selecting day 7 must clear
        // the selection on day 5.
        day(cal, 5).performClick();
        assertEquals("onTapEnded 5", ShadowToast.getTextOfLatestToast());
        assertTrue(day(cal, 5).isSelected());
        day(cal, 7).performLongClick();
        assertEquals("onLongClick 7", ShadowToast.getTextOfLatestToast());
        assertTrue(day(cal, 7).isSelected());
        assertFalse(day(cal, 5).isSelected());

        cal.findViewById(R.id.btnFloatingCalendar).performClick();
        assertEquals(CreateEventActivity.class.getName(),
                shadowOf(cal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextAndPreviousTurnTheMonthAcrossTheYear() {
        CalendarActivity cal = open();
        Calendar shown = Calendar.getInstance();
        shown.set(Calendar.DAY_OF_MONTH, 1);
        // Turns forward until January is shown, so the loop always crosses a year boundary. That
        // takes one turn if the current month is December and twelve if it is January.
        do {
            cal.findViewById(R.id.imgNext).performClick();
            shown.add(Calendar.MONTH, 1);
            assertEquals(month.format(shown.getTime()), label(cal));
            // Each month has exactly its own number of days: for a 28-day February, day-28 exists
            // and day-29 does not.
            int days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
            assertNotNull(day(cal, days));
            assertNull(day(cal, days + 1));
            // The sample event on day 13 shows in every month turned to.
            assertEquals("Dashera", event(cal, 13));
        } while (shown.get(Calendar.MONTH) != Calendar.JANUARY);
        // Turning back from January lands in December of the year before.
        cal.findViewById(R.id.imgPrevious).performClick();
        shown.add(Calendar.MONTH, -1);
        assertEquals(month.format(shown.getTime()), label(cal));
        // the day number and its one event, not the events of every month shown before
        assertEquals(2, ((ViewGroup) day(cal, 1)).getChildCount());
    }

    @Test
    public void recreatedCalendarShowsItsMonthAndTurnsFromIt() {
        // The controller is kept, instead of calling open, because recreate needs it.
        ActivityController<CalendarActivity> screen = Robolectric.buildActivity(CalendarActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().findViewById(R.id.imgNext).performClick();
        CalendarActivity cal = screen.recreate().get(); // the phone is turned
        // The recreated instance again sets up its month through a posted message, so the looper
        // is idled a second time.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar shown = Calendar.getInstance();
        shown.set(Calendar.DAY_OF_MONTH, 1);
        // One turn was made before recreation, so the new screen must show next month, and a
        // further turn the month after that.
        for (int turn = 0; turn < 2; turn++) {
            shown.add(Calendar.MONTH, 1);
            assertEquals(month.format(shown.getTime()), label(cal));
            // Comparing the grid signatures checks the layout of days, not only the label.
            assertEquals(grid(shown), grid(cal));
            cal.findViewById(R.id.imgNext).performClick();
        }
    }

    @Test
    public void createEventRefusesStationAgendaDateInThatOrderThenAdds() {
        CreateEventActivity form = Robolectric.buildActivity(CreateEventActivity.class).setup().get();
        EditText station = form.findViewById(R.id.txtStationCreateEvent);
        EditText agenda = form.findViewById(R.id.txtVisitAgendaCreateEvent);
        EditText date = form.findViewById(R.id.txtDateCreateEvent);
        View create = form.findViewById(R.id.lblCreateEvent);

        // With every field empty, only station gets an error and the later fields stay unmarked.
        create.performClick();
        assertEquals("Please, enter station.", station.getError().toString());
        assertNull(agenda.getError());
        station.setText("Pune");
        create.performClick();
        assertEquals("Please, enter visit agenda.", agenda.getError().toString());
        assertNull(date.getError());
        agenda.setText("Dealer meet");
        create.performClick();
        assertEquals("Please, select date.", date.getError().toString());
        // While any field fails, the form stays open.
        assertFalse(form.isFinishing());

        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so index 2 shows as 3. The field shows day, month and
        // year without zero padding.
        picker.updateDate(2025, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/3/2025", date.getText().toString());
        create.performClick();
        assertEquals("Event Added Successfully.", ShadowToast.getTextOfLatestToast());
        // A successful add shows a toast and finishes the form.
        assertTrue(form.isFinishing());
    }

    private static CalendarActivity open() {
        CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the first month is set up by a posted message
        return cal;
    }

    private static String label(Activity cal) {
        return ((TextView) cal.findViewById(R.id.lblMonthName)).getText().toString();
    }

    /**
     * Returns null for a day that the shown month does not have.
     */
    private static View day(Activity cal, int n) {
        return cal.findViewById(R.id.monthView).findViewWithTag("day-" + n);
    }

    /** The weekday column of day 1 and the number of days, which tell a month from its neighbours. */
    private static String grid(Activity cal) {
        // Every month has at least 28 days, so counting starts there and walks up to the first
        // missing tag. For example, a 30-day month stops when day-31 is not found.
        int days = 28;
        while (day(cal, days + 1) != null) {
            days++;
        }
        View first = day(cal, 1);
        // The position of day 1 inside its parent is taken as its column. Example result: 3/31.
        return ((ViewGroup) first.getParent()).indexOfChild(first) + "/" + days;
    }

    private static String grid(Calendar firstOfMonth) {
        // Sunday is column 0, so DAY_OF_WEEK minus SUNDAY gives the column. A 31-day month
        // starting on Wednesday (4) gives 3/31, which the activity's grid must match.
        return (firstOfMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) + "/" + firstOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String event(Activity cal, int n) {
        // The search covers only the views inside that day's cell.
        TextView event = day(cal, n).findViewById(R.id.lblEvent);
        return event == null ? null : event.getText().toString();
    }
}
