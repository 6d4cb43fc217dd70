/*
 * Click handler for a button in a SplashActivity dialog. It dismisses the dialog, then opens the
 * given URL with a VIEW intent. If no installed app can handle the intent, it shows a short
 * server-error toast instead.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;

public final class OpenUrlClickListener implements View.OnClickListener {

    public final SplashActivity activity;
    public final AlertDialog dialog;
    public final String url;

    public OpenUrlClickListener(SplashActivity activity, AlertDialog dialog, String url) {

        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(View view) {

        // Dismissing first closes the dialog even when starting the activity throws.
        dialog.dismiss();

        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {

            // Only ActivityNotFoundException is caught here; it is the case where nothing can view
            // the URL.
            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
