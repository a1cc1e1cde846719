package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api (play-services-base): names an API a GoogleApiClient is
 * built with.
 */
public class Api {
}
