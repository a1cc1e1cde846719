package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Result (play-services-base): anything an API call answers
 * with carries a Status.
 */
public interface Result {
    Status getStatus();
}
