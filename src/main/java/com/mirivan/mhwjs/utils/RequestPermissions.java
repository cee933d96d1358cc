/*
 * Checks three permissions: fine location, coarse location and external storage write. It either
 * reports the result at once through PermissionCallBack or starts a system request for the missing
 * ones. When a request is started, no callback is made here; the answer arrives at the activity's
 * onRequestPermissionsResult with the given requestCode. openPre sends the user to the app's
 * settings page, where a permission can be granted by hand.
 */
package com.mirivan.mhwjs.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissions {
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface PermissionCallBack {
        void setOnPermissionListener(Boolean bo);
    }

    /**
     * Asks for the location and storage permissions not yet granted. The callback hears true when
     * all are granted, and false when one of them was denied before.
     */
    public static void diweiExternalStorage(Activity activity, PermissionCallBack callBack, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // This is true after an earlier denial. A single such permission ends the loop
                // with false, and nothing is requested, even for the other missing permissions.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    callBack.setOnPermissionListener(false);
                    return;
                }
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.setOnPermissionListener(true);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Opens the app's page in the system settings.
     */
    public static void openPre(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
