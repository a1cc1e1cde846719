/*
 * Callback contract that passes one location mobile identifier string to a click listener.
 */
package com.i.delta.attendanceapp.Interface;

public interface LocationApprovalInterface {
    public void onClick(String locationMobileID);
}
