/*
 * Callback contract that hands a listener a selected date as text.
 */
package com.i.delta.attendanceapp.Interface;

public interface EventInterface {
    public void onEventSelected(String date);
}
