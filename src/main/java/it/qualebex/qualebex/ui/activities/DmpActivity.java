package it.qualebex.qualebex.ui.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import it.qualebex.qualebex.service.DMPJSInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The alert a DMP or ad page asks to show: its title and message ({title, message}, or plain text)
 * in a dialog; the screen closes with the dialog.
 */
public class DmpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String alert = getIntent().getStringExtra(DMPJSInterface.ALERT_OBJECT_EXTRA);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        try {
            JSONObject alertObject = new JSONObject(alert);
            dialog.setTitle(alertObject.optString("title")).setMessage(alertObject.optString("message"));
        } catch (JSONException | NullPointerException e) {
            dialog.setMessage(alert);
        }
        dialog.setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(d -> finish())
                .show();
    }
}
