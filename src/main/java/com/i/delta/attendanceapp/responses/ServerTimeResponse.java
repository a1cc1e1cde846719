package com.i.delta.attendanceapp.responses;

/**
 * Gson answer of the server time call; its callers read only the HTTP code.
 */
public class ServerTimeResponse {
}
