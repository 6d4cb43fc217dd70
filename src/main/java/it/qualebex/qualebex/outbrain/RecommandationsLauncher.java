/*
 * Decides where Outbrain recommendations and related links open. Paid recommendations go to a
 * Custom Tab, and all others go to OBWebViewActivity inside the app. openUri sends a plain
 * ACTION_VIEW intent and only logs when no app can handle it. openPrivacyPolicy takes that same
 * path with the privacy URL from string resources.
 */
package it.qualebex.qualebex.outbrain;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Outbrain;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.outbrain.customtabs.CustomTabActivityHelper;

import fallback.CustomTabFallback;

public class RecommandationsLauncher {

    public static void handlePaidRecommendation(Context context, OBRecommendation recommendation) {
        // The paid flag alone picks the route, and both routes use the address from
        // Outbrain.getUrl.
        if (recommendation.isPaid()) {
            openInExternalBrowser(context, Outbrain.getUrl(recommendation));
        } else {
            context.startActivity(OBWebViewActivity.openRaccomandation(context, recommendation));
        }
    }

    public static void openUri(Context context, Uri uriString) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uriString);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing handler is logged and swallowed, so callers get no error.
            Log.e("openUriExternalBrowser", e.getMessage());
        }
    }

    /**
     * The context must be an Activity, because it is cast before being handed to
     * CustomTabActivityHelper along with a CustomTabFallback.
     */
    public static void openInExternalBrowser(Context context, String articleUrl) {
        Uri uri = Uri.parse(articleUrl);

        CustomTabsIntent intent = new CustomTabsIntent.Builder().build();
        CustomTabActivityHelper.openCustomTab((Activity) context, intent, uri,
                new CustomTabFallback(context));
    }

    public static void openPrivacyPolicy(Context context) {
        Uri uri = Uri.parse(context.getString(R.string.outbrain_privacy_url));
        openUri(context, uri);
    }
}
