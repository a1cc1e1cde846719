/*
 * Subscribes to each enabled provider among GPS and network, seeds location from a last known fix,
 * and then keeps it current through callbacks.
 */
package com.i.delta.attendanceapp.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Starts GPS and network location updates when made, if location permission is granted; the
 * latest fix is kept in location.
 */
public class LocationTrack implements LocationListener {
    /**
     * Updates come no more often than every 60000 ms (1000 × 60) and only after 10 m of movement.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    Location location;

    @SuppressLint("MissingPermission")
    public LocationTrack(Context context) {
        // Either fine or coarse permission is enough; with neither, nothing is registered and
        // location stays null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                // GPS is tried first, so its last fix wins when present; the network fix fills in
                // only if GPS gave null.
                if (location == null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Callbacks from either provider overwrite the fix, so the newest one wins regardless of
        // accuracy.
        this.location = location;
    }
}
