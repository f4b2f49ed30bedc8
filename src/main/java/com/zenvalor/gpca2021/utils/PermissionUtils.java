package com.zenvalor.gpca2021.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for runtime permissions and reports the outcome to the activity, which must implement
 * PermissionResultCallback. The answer reaches the activity's onRequestPermissionsResult, which
 * hands it to onRequestPermissionsResult here. Explaining dialogs are the caller's: dialog_content
 * is not shown here.
 */
public class PermissionUtils {

    private final Activity current_activity;
    private final PermissionResultCallback permissionResultCallback;

    public PermissionUtils(Activity activity) {
        current_activity = activity;
        permissionResultCallback = (PermissionResultCallback) activity;
    }

    /**
     * Requests those of permissions that are not granted yet, or reports PermissionGranted at once
     * when all are.
     */
    public void check_permission(ArrayList<String> permissions, String dialog_content, int request_code) {
        ArrayList<String> listPermissionsNeeded = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(current_activity, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }
        if (listPermissionsNeeded.isEmpty()) {
            permissionResultCallback.PermissionGranted(request_code);
        } else {
            ActivityCompat.requestPermissions(current_activity,
                    listPermissionsNeeded.toArray(new String[0]), request_code);
        }
    }

    /**
     * All granted gives PermissionGranted. Otherwise, when the system would still ask for some
     * denied one, all denied gives PermissionDenied and some denied PartialPermissionGranted with
     * the denied ones; when it would ask for none of them any more, NeverAskAgain.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            permissionResultCallback.PermissionGranted(requestCode);
            return;
        }
        boolean canAskAgain = false;
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(current_activity, permission)) {
                canAskAgain = true;
            }
        }
        if (!canAskAgain) {
            permissionResultCallback.NeverAskAgain(requestCode);
        } else if (denied.size() == permissions.length) {
            permissionResultCallback.PermissionDenied(requestCode);
        } else {
            permissionResultCallback.PartialPermissionGranted(requestCode, denied);
        }
    }
}
