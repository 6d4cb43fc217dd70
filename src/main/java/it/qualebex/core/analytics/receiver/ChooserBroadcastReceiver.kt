/*
 * Turns the callback a system share chooser sends after the user picks a target into a Firebase
 * Analytics share event. onReceive needs both the item id and base URL extras and stops quietly if
 * either is missing. It then reads the chosen component to learn the target package, using
 * "unknown" if that fails. logShareEvent derives a brand from the base URL, builds the event
 * bundle and logs it. Every stage catches its own exceptions and only writes them to the log, so
 * the receiver never throws.
 */
package it.qualebex.core.analytics.receiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

class ChooserBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        try {
            if (intent == null) {
                Log.w("ChooserReceiver", "Received null intent")
                return
            }

            val itemId = intent.getStringExtra("ITEM_ID")
            val itemBaseUrl = intent.getStringExtra("ITEM_BASE_URL")

            if (itemId == null || itemBaseUrl == null) return

            // The chosen-component extra exists only from API 22, so on older devices nothing is
            // logged at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val componentName =
                    try {
                        // API 33 added the typed getParcelableExtra, and older releases fall back
                        // to the deprecated untyped call plus a cast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            (intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)
                                as ComponentName?)
                        }
                    } catch (e: Exception) {
                        Log.e("ChooserReceiver", "Error getting component name", e)
                        null
                    }

                val packageName = componentName?.packageName ?: "unknown"

                try {
                    val analytics = FirebaseAnalytics.getInstance(context)

                    logShareEvent(analytics, itemId, itemBaseUrl, packageName)

                    Log.d("ChooserReceiver", "App selected: $componentName")
                } catch (e: Exception) {
                    Log.e("ChooserReceiver", "Error logging analytics event", e)
                }
            }
        } catch (e: Exception) {
            Log.e("ChooserReceiver", "Error in ChooserBroadcastReceiver", e)
        }
    }

    @Suppress("KotlinConstantConditions")
    private fun logShareEvent(
        analytics: FirebaseAnalytics,
        itemId: String,
        itemBaseUrl: String,
        packageName: String,
    ) {
        try {
            val appBrand = "MetroDaily"
            val itemBrand = if (itemBaseUrl == "https://www.news.example") "Daily" else "MetroDaily"
            // For example, brand Daily and id "A12" give "daily_a12".
            val itemFinal = "${itemBrand}_$itemId".lowercase()

            val bundle = Bundle().apply {
                // Both values are cut to their first 99 characters.
                putString(FirebaseAnalytics.Param.ITEM_ID, itemFinal.take(99))
                putString("item_brand_custom", itemBrand)
                putString(FirebaseAnalytics.Param.METHOD, packageName.take(99))
                putString("app_brand", appBrand)
            }
            Log.i("FirebaseAnalytics", "Event: ${FirebaseAnalytics.Event.SHARE}: ${bundle}")
            analytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
        } catch (e: Exception) {
            // Handle analytics logging failure
            Log.e("FirebaseAnalytics", "Firebase error logShareEvent", e)
        }
    }
}
