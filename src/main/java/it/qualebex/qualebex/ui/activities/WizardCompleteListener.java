/*
 * Logs the result of the wizard completion call at debug level, either the returned Boolean or the
 * error message. Each entry is prefixed with Wizard complete and tagged with the class name, and
 * no state is changed.
 */
package it.qualebex.qualebex.ui.activities;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

public final class WizardCompleteListener extends CoreResponseListener {
    @Override
    public void onSuccess(Object obj) {
        Boolean response = (Boolean) obj;
        String text = String.format("%s %s", "Wizard complete", response);
        Log.d(WizardCompleteListener.class.getSimpleName(), text);
    }

    @Override
    public void onError(VolleyError error) {
        String text = String.format("%s %s", "Wizard complete", error.getMessage());
        Log.d(WizardCompleteListener.class.getSimpleName(), text);
    }
}
