package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (play-services-base): the outcome of
 * connecting to Play services, as an error code.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
