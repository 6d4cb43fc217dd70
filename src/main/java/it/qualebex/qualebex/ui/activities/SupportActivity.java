/*
 * Builds a settings-style support screen: a titled SettingsRows list with two tappable rows, then
 * a version row and a hidden density row appended to the same container. The taps are handled by
 * listener objects, each built with this activity and a numeric code.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.events2.MultiActionClickListener;
import app.events2.TypedClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.settings.SettingsRows;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Support: the frequently asked questions (in the browser) and a mail to the support team. Four
 * taps on the app version show the screen density, for support requests.
 */
public class SupportActivity extends CoreActivity {

    public int tapCount;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SupportActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SettingsRows gets the screen title and owns the container; the two rows added by hand
        // below therefore come after its list rows.
        SettingsRows rows = new SettingsRows(this, R.string.support);
        rows.add(R.string.support_faq, new DispatchClickListener(this, 1));
        rows.add(R.string.support_email, new MultiActionClickListener(this, 3));

        // Inflated with attachToRoot false so the container's layout params apply, then added
        // explicitly a few lines later.
        TextView version = (TextView) getLayoutInflater().inflate(R.layout.item_support_version, rows.container, false);
        // The text is the app name, a space, then "v" and the version literal, following the "%s
        // v%s" pattern.
        version.setText(String.format("%s v%s", getString(R.string.app_name), "7.0.5"));
        version.setOnClickListener(new TypedClickListener(this, 4));
        rows.container.addView(version);

        TextView density = (TextView) getLayoutInflater().inflate(R.layout.item_support_version, rows.container, false);
        // The id lets other code find this row with findViewById and reveal it; it starts GONE, so
        // it takes no space until then.
        density.setId(R.id.main_density);
        // densityDpi is an integer such as 420; it is turned into a string and filled into the
        // support_density format.
        density.setText(getString(R.string.support_density, String.valueOf(getResources().getDisplayMetrics().densityDpi)));
        density.setVisibility(View.GONE);
        rows.container.addView(density);
    }
}
