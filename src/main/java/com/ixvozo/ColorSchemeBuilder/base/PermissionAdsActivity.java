/*
 * Runs requests that need permissions. handleRequest records the request and runs it at once when
 * camera and storage are both granted; otherwise it asks for the missing ones.
 * onRequestPermissionsResult then runs the recorded request if every answer was a grant.
 * refreshAds toggles the ad slot from ProStatus.
 */
package com.ixvozo.ColorSchemeBuilder.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixvozo.ColorSchemeBuilder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that asks the runtime permissions of a request (camera, storage) before running it,
 * and shows the ad slot while not pro.
 */
public abstract class PermissionAdsActivity extends BaseActivity {

    /**
     * Every request asks for both, whatever it needs.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request waiting for its permissions, 0 when none.
     */
    private int pendingRequest = 0;

    /**
     * Runs the request once its permissions are granted.
     */
    protected abstract void onPermissionsGranted(int requestCode);

    /**
     * Asks the permissions that are not granted yet, with permissionCode as the request code, and
     * calls onPermissionsGranted(requestCode) once all are granted.
     */
    protected void handleRequest(int requestCode, int permissionCode) {
        // Recorded before asking, since the answer arrives later in onRequestPermissionsResult;
        // requestCode must be non-zero, as 0 means no request.
        pendingRequest = requestCode;
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onPermissionsGranted(requestCode);
        } else {
            // Only the missing permissions are asked for, e.g. with camera already granted, just
            // WRITE_EXTERNAL_STORAGE.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), permissionCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int permissionCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(permissionCode, permissions, grantResults);
        // An empty result array, which Android gives when the request is interrupted, counts as
        // refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        // permissionCode is not compared: whichever request is pending runs, and it stays pending
        // until resetRequest.
        if (granted && pendingRequest != 0) {
            onPermissionsGranted(pendingRequest);
        }
    }

    /**
     * Forgets the request that was run.
     */
    protected void resetRequest() {
        pendingRequest = 0;
    }

    /**
     * The ad slot is a placeholder: no ad network is contacted. It shows only while not pro.
     */
    protected void refreshAds() {
        View adView = findViewById(R.id.ad_view);
        if (adView != null) {
            adView.setVisibility(ProStatus.from(this).isProValid() ? View.GONE : View.VISIBLE);
        }
    }
}
