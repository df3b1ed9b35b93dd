/*
 * Takes the first location fix, stores its latitude and longitude as strings on the owning
 * AkLocation, then passes itself to AkLocation.removeUpdates; the other callbacks do nothing.
 */
package com.calteno.base.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationChangeListener implements LocationListener {

    private final AkLocation owner;

    LocationChangeListener(AkLocation owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Concatenation gives the decimal text, so 39.9 becomes "39.9".
        owner.latitude = location.getLatitude() + "";
        owner.longitude = location.getLongitude() + "";
        AkLocation.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
