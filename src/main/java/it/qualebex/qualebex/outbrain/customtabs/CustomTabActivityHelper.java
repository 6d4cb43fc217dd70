package it.qualebex.qualebex.outbrain.customtabs;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

import fallback.CustomTabFallback;

/**
 * Opens addresses in a Custom Tab of the browser that provides them.
 */
public class CustomTabActivityHelper {

    /**
     * Without a browser that offers Custom Tabs, the fallback opens the address.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent intent, Uri uri, CustomTabFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            fallback.openUri(uri);
            return;
        }
        intent.intent.setPackage(packageName);
        intent.launchUrl(activity, uri);
    }
}
