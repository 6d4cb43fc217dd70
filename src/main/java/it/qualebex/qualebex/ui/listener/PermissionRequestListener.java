package it.qualebex.qualebex.ui.listener;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;

/**
 * Runtime permissions and the dialogs that explain them, asked of the hosting activity.
 */
public interface PermissionRequestListener {

    boolean isGpsEnabled();

    void requestPermissionCallback(@NonNull PermissionsActivity.PermissionRequest request);

    void showGpsDialog(DialogActivity.DialogEventListener listener);

    void showGpsPermissionDialog(DialogActivity.DialogEventListener listener);

    void showStoragePermissionDialog(DialogActivity.DialogEventListener listener);
}
