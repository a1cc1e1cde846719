/*
 * Holds one calendar row's day, date and event name, set in the constructor; there are no setters,
 * but the package-private fields stay writable from the same package.
 */
package com.i.delta.attendanceapp.responses;

public class EventsCal {

    String day;
    String date;
    String eventName;

    public EventsCal(String day, String date, String eventName) {
        this.day = day;
        this.date = date;
        this.eventName = eventName;
    }

    public String getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public String getEventName() {
        return eventName;
    }
}
