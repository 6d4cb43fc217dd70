/*
 * Builds a two-row settings screen with SettingsRows, titled with the privacy string, and no
 * layout of its own. The privacy policy row is handled by a SwitchClickListener2 of kind 3. The
 * cookie preferences row is handled by a PrivacyEventUploadClickListener given the analytics
 * singleton. PRIVACY_APP_URL is public and is not read inside this class.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.listeners2.SwitchClickListener2;
import app.listeners3.PrivacyEventUploadClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.ui.settings.SettingsRows;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Privacy: the app's privacy policy (in the browser) and the consent preferences of the consent
 * SDK.
 */
public class CookiesPrivacyActivity extends CoreActivity {

    public static final String PRIVACY_APP_URL = "https://news.example/privacy-applicazioni";

    public static void start(Context context) {
        context.startActivity(new Intent(context, CookiesPrivacyActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsRows rows = new SettingsRows(this, R.string.privacy);
        rows.add(R.string.privacy_policy, new SwitchClickListener2(this, 3));
        rows.add(R.string.cookie_preferences, new PrivacyEventUploadClickListener(this, QualeBexAnalytics.getInstance(this), 1));
    }
}
