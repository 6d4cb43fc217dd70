/*
 * Gates permission-dependent actions behind a runtime check and offers location and permission
 * prompts. A caller wraps the permissions it needs in a PermissionRequest subclass.
 * requestPermissions either answers at once or asks the system and parks the request in
 * pendingRequests under its request code. onRequestPermissionsResult later removes it and reports
 * whether every requested permission came back granted. Request codes come from a static counter
 * in PermissionRequest, so the map key ties the system's answer back to its request. The three
 * show*Dialog methods go through the inherited showDialog, with a title built from two string
 * resources around a fixed literal.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;

import java.util.HashMap;

public class PermissionsActivity extends DialogActivity implements PermissionRequestListener {
    /**
     * Holds requests that are waiting for the system's answer, keyed by request code. An entry is
     * added only when the system dialog is actually launched, and it is removed when the matching
     * result arrives.
     */
    public final HashMap<Integer, PermissionRequest> pendingRequests = new HashMap<>();

    @Override
    public boolean isGpsEnabled() {
        // Only the GPS provider is checked, so a device with network location alone still reports
        // false.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Questo metodo effettua la callback ({@link PermissionRequest#onPermissionsResult(boolean)})
     * verificando lo stato dei permessi richiesti.
     */
    public void requestPermissions(PermissionRequest request) {
        // Before API 23 permissions are granted at install time, so the callback fires
        // synchronously with true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            request.onPermissionsResult(true);
            return;
        }

        // With an empty permissions array the loop never runs and the request is answered true
        // without asking the system.
        boolean granted = true;
        for (String perm : request.permissions) {
            if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            request.onPermissionsResult(true);
            return;
        }

        // Calls the Activity overload that takes a String array and an int. This is not a
        // recursive call, and its answer arrives later in onRequestPermissionsResult.
        requestPermissions(request.permissions, request.requestCode);
        pendingRequests.put(request.requestCode, request);
    }

    @Override
    public void requestPermissionCallback(@NonNull PermissionRequest request) {
        // Routes listener callers into the PermissionRequest overload above, so they get the same
        // three outcomes: immediate true below API 23, immediate true if already granted, or a
        // deferred system answer.
        requestPermissions(request);
    }

    @Override
    public void showGpsDialog(final DialogEventListener listener) {
        super.showDialog(
                ContextCompat.getDrawable(getContext(), R.drawable.marker),
                String.format("%s %s %s", getString(R.string.gps_dialog_title_1), "MetroDaily", getString(R.string.gps_dialog_title_2)),
                getString(R.string.gps_dialog_desc),
                getString(R.string.gps_dialog_confirm_btn),
                getString(R.string.gps_dialog_skip_btn),
                new DialogEventListener() {
                    @Override
                    public void onDismiss() {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }

                    @Override
                    public void onConfirm() {
                        // Confirm only opens the system location settings and is not forwarded to
                        // the caller's listener; only dismiss reaches it, and only when it is
                        // non-null.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
    }

    @Override
    public void showGpsPermissionDialog(DialogEventListener listener) {
        // Shares the icon, description and buttons of showGpsDialog but uses the permission title,
        // and hands the caller's listener to showDialog unwrapped.
        super.showDialog(
                ContextCompat.getDrawable(getContext(), R.drawable.marker),
                String.format("%s %s %s", getString(R.string.permission_dialog_title_1), "MetroDaily", getString(R.string.permission_dialog_title_2)),
                getString(R.string.gps_dialog_desc),
                getString(R.string.gps_dialog_confirm_btn),
                getString(R.string.gps_dialog_skip_btn),
                listener);
    }

    @Override
    public void showStoragePermissionDialog(DialogEventListener listener) {
        // Passes an empty description, and reuses the GPS confirm and skip labels.
        super.showDialog(
                ContextCompat.getDrawable(getContext(), R.drawable.camera_black),
                String.format("%s %s %s", getString(R.string.permission_dialog_title_1), "MetroDaily", getString(R.string.permission_data_dialog_title_2)),
                "",
                getString(R.string.gps_dialog_confirm_btn),
                getString(R.string.gps_dialog_skip_btn),
                listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for codes this class never registered, such as those from other callers, are
        // left to the superclass.
        if (!pendingRequests.containsKey(requestCode)) {
            return;
        }

        PermissionRequest request = pendingRequests.remove(requestCode);
        if (request == null) {
            return;
        }

        // Each requested permission is looked up by name in the returned arrays. The request
        // counts as granted only if each one is present and granted. For example, asking for {A,
        // B} and getting back grants {GRANTED, DENIED} stops at B with false, and empty result
        // arrays yield false.
        boolean granted = true;
        for (String requestedPermission : request.permissions) {
            boolean found = false;
            for (int i = 0; i < permissions.length; ++i) {
                String permission = permissions[i];
                if (permission.equals(requestedPermission)) {
                    found = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    break;
                }
            }
            if (!found) {
                granted = false;
                break;
            }
        }
        request.onPermissionsResult(granted);
    }

    /**
     * Modello utilizzato nel metodo che gestisce la callback dei permessi {@link PermissionsActivity#requestPermissionCallback(PermissionRequest)}.
     * I permessi sono richiesti con {@link PermissionsActivity#requestPermissions(PermissionRequest)}.
     */
    public static abstract class PermissionRequest {
        /**
         * Shared by every request. It is pre-incremented, so the first request gets 11, the next
         * 12, and so on, and the codes stay distinct within a process.
         */
        public static int nextRequestCode = 10;

        public final int requestCode;
        public String[] permissions;

        public PermissionRequest(String[] perms) {
            permissions = perms;
            requestCode = ++nextRequestCode;
        }

        /**
         * Callback utilizzata per ritornare true se sono stati accettati i permessi, altrimenti false.
         */
        abstract public void onPermissionsResult(boolean granted);
    }
}
