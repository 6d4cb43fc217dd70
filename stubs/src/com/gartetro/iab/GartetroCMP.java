package com.gartetro.iab;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Gartetro consent SDK (com.gartetro.iab), which no registry serves; only the
 * members the app calls, plus init (the app's start-up gives it the context) and setConsent (the
 * user's answer, which a test gives). The user's choices per purpose are kept in
 * SharedPreferences; nothing counts as consented until the user says so. No consent screen is
 * rebuilt: asking for consent waits for the user's answer (setConsent, which tells the listeners);
 * opening the preferences tells the listeners at once, with the choices as stored.
 */
public final class GartetroCMP {

    private static final String PREFERENCES = "gartetro_cmp";
    private static final String ANSWERED = "answered";
    private static final List<GartetroCMPChangeListener> listeners = new CopyOnWriteArrayList<>();
    private static SharedPreferences preferences;

    private GartetroCMP() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isInitialized() {
        return preferences != null;
    }

    /** True until the user has answered. */
    public static boolean shouldGetConsent() {
        return preferences == null || !preferences.getBoolean(ANSWERED, false);
    }

    /** Whether the user consented to this purpose (IAB purpose number). */
    public static boolean isPurposeEnabled(int purpose) {
        return preferences != null && preferences.getBoolean("purpose_" + purpose, false);
    }

    /** Records the user's answer for a purpose and tells the listeners. */
    public static void setConsent(int purpose, boolean granted) {
        preferences.edit().putBoolean("purpose_" + purpose, granted).putBoolean(ANSWERED, true).apply();
        notifyListeners();
    }

    /** The consent screen is shown: the listeners hear of it once the user answers. */
    public static void askConsent(Activity activity) {
    }

    public static void openPreferences(Activity activity) {
        notifyListeners();
    }

    public static void registerChangeListener(GartetroCMPChangeListener listener) {
        listeners.add(listener);
    }

    public static void unregisterChangeListener(GartetroCMPChangeListener listener) {
        listeners.remove(listener);
    }

    private static void notifyListeners() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (GartetroCMPChangeListener listener : listeners) listener.onConsentChanged();
        });
    }
}
