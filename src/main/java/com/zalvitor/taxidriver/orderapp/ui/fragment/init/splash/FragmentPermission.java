/*
 * Asks for fine location permission as soon as the view is created and sends the splash activity
 * on to sign-in once it is granted. After a denial it shows a dialog whose button either asks
 * again or opens the app's system settings page. Coming back from settings (request code 2) asks
 * again, so the user keeps returning to the prompt until the permission is granted.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.init.splash;

import app.res.StringIds;
import app.res.StyleIds;

import app.base.MapBaseFragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvitor.taxidriver.orderapp.ui.activity.SplashScreenActivity;

public class FragmentPermission extends MapBaseFragment {
    private static final int PERMISSION_REQUEST_CODE = 1;

    private void requestLocationPermission() {
        requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, PERMISSION_REQUEST_CODE);
    }

    private void handlePermissionResult() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ((SplashScreenActivity) requireActivity()).navigateToSignIn();
        } else {
            // After a denial, false here means the system will no longer show the prompt, so only
            // the settings page can grant the permission.
            boolean openSettings = !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);

            activity.showDialogWithPositive(
                    0,
                    StyleIds.locationPermissionMessage,
                    getString(android.R.string.ok),
                    (dialog, which) -> {
                        if (openSettings) {
                            openAppSettings();
                        } else {
                            requestLocationPermission();
                        }
                    });
        }

    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
        intent.setData(uri);
        // Request code 2 is what onActivityResult matches on. The result code is ignored because
        // asking again re-checks the permission anyway.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code passes through untouched.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            requestLocationPermission();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request is made before the layout exists, and the answer arrives later in
        // onRequestPermissionsResult.
        requestLocationPermission();
        return inflater.inflate(StringIds.fragmentPermission, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored, so only this fragment's own request drives the dialog
        // flow.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            handlePermissionResult();
        }
    }
}
