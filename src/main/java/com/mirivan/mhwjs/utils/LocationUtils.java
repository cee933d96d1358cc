/*
 * Reverse-geocodes the first last-known location offered by an enabled provider. It stores the
 * locality and admin area in the two static fields whenever a locality is found, whether or not
 * the handler is told. It returns quietly when permission is missing, when there is no fix, when
 * there is no locality, or on a geocoder IOException. The geocoder lookup runs synchronously on
 * the calling thread.
 */
package com.mirivan.mhwjs.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the city of the last known location and tells the handler (message 1) when it differs
 * from the saved city.
 */
public class LocationUtils {
    public static String cityName;
    public static String adminArea;

    public static void getCNBylocation(Context context, Handler handler) {
        // Either fine or coarse location permission is enough. The method stops only when both are
        // missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Providers are tried in the order getProviders(true) returns them, and the first non-null
        // cached fix wins. No new fix is requested.
        for (String provider : locationManager.getProviders(true)) {
            location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                break;
            }
        }
        if (location == null) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
                return;
            }
            cityName = addresses.get(0).getLocality();
            adminArea = addresses.get(0).getAdminArea();
            // When no city is saved, the comparison uses a fixed default name. A first run in any
            // other city therefore still posts message 1.
            if (!cityName.equals(SharedPreferencesUtil.getValue(SharedPreferencesUtil.KEY_city, "厦门市"))) {
                handler.sendEmptyMessage(1);
            }
        } catch (IOException e) {
        }
    }
}
