/*
 * Shared permission helper. chekPermissions requests only the permissions not yet granted, using
 * request code 100, and remembers the callback; if none are missing, it calls pass at once. The
 * activity must forward its onRequestPermissionsResult here so the callback gets pass or forbid.
 */
package com.quarotra.arrangeandroid.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
    private static PermissionsUtils instance;
    private final int mRequestCode = 100;
    /**
     * Only the latest callback is kept, so a second check before the first answer arrives replaces
     * it.
     */
    private IPermissionsResult mPermissionsResult;

    public static PermissionsUtils getInstance() {
        if (instance == null) instance = new PermissionsUtils();
        return instance;
    }

    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        mPermissionsResult = permissionsResult;
        List<String> need = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) need.add(p);
        }
        if (need.size() > 0) {
            ActivityCompat.requestPermissions(context, need.toArray(new String[0]), mRequestCode);
        } else {
            permissionsResult.passPermissons();
        }
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        // Answers to any other request code are ignored, so the activity can forward every result
        // here.
        if (requestCode != mRequestCode || mPermissionsResult == null) return;
        // An empty result, as when the dialog is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            // A single denied permission is enough to take the forbid path.
            if (r != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (granted) mPermissionsResult.passPermissons();
        else mPermissionsResult.forbitPermissons();
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
