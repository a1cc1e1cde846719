package com.i.delta.attendanceapp.responses;

/**
 * Gson answer of the task status update; its callers read only the HTTP code.
 */
public class TaskUpdateResponse {
}
