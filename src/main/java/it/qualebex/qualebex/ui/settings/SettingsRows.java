/*
 * Builds a screen of fixed rows: the constructor replaces the activity's content view and sets the
 * toolbar, then each add call appends one tappable row in call order.
 */
package it.qualebex.qualebex.ui.settings;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;

/**
 * A screen of a few fixed rows (activity_settings_rows) under a toolbar with a title and a back
 * arrow.
 */
public class SettingsRows {

    public final Activity activity;
    public final LinearLayout container;

    public SettingsRows(Activity activity, @StringRes int title) {
        this.activity = activity;
        // This replaces the activity's whole content view, so build one SettingsRows per activity
        // and add rows only afterwards.
        activity.setContentView(R.layout.activity_settings_rows);
        CNToolbar.build(activity).setTitle(title, CNToolbar.GRAVITY_CENTER).showBack();
        container = activity.findViewById(R.id.rows_container);
    }

    public UserRowView add(@StringRes int title, View.OnClickListener listener) {
        // Inflated with the container as parent to get its layout params but not attached, so the
        // addView below adds it exactly once.
        UserRowView row = (UserRowView) activity.getLayoutInflater().inflate(R.layout.item_settings_row, container, false);
        row.setTitle(activity.getString(title));
        row.setOnSectionClickListener(listener);
        container.addView(row);
        // The row is returned so callers can change it further.
        return row;
    }
}
