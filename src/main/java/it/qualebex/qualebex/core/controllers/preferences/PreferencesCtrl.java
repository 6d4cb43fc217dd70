/*
 * Opens the app's one private SharedPreferences file by a fixed name, from a plain Context or from
 * a view's context. Every instance reads and writes that same file.
 */
package it.qualebex.qualebex.core.controllers.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import it.qualebex.network.uielements.VolleyUi;

/**
 * The app's private preferences file, shared with the session and the launch bookkeeping.
 */
public class PreferencesCtrl {

    /**
     * Values already stored stay in the file under this name, so renaming it makes them
     * unreachable.
     */
    public static final String PREFERENCES_NAME = "qualebex.session.preferences";

    public final Context context;

    public PreferencesCtrl(Context context) {
        this.context = context;
    }

    public PreferencesCtrl(VolleyUi ui) {
        this(ui.getContext());
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A fresh editor on each call; its changes take effect only after the caller commits or
     * applies it.
     */
    public SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }
}
