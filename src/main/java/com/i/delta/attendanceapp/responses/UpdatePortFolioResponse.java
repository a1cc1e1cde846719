package com.i.delta.attendanceapp.responses;

/**
 * Gson answer of the portfolio update; its callers read only the HTTP code.
 */
public class UpdatePortFolioResponse {
}
