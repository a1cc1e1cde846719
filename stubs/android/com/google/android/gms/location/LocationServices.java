package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services' LocationServices (play-services-location): the entry points
 * of the location API, here run on the platform LocationManager.
 */
public class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }
}
