package it.qualebex.qualebex;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.gartetro.iab.GartetroCMP;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;

/**
 * The application: starts the consent SDK, Firebase (push) and the Facebook SDK (its login is the
 * main screen's),
 * and holds the web analytics bridge, which is built again whenever the consent changes. It gives
 * WorkManager its configuration (the push token's worker), as the library's start-up would.
 */
public class MainAppLauncher extends Application implements Configuration.Provider {

    /**
     * Set when the app is relaunched after a consent change, so the onboarding returns to the
     * page it left.
     */
    private static boolean isNavigateFromCMP;

    private QualeBexWebAnalytics analytics;

    public static boolean isIsNavigateFromCMP() {
        return isNavigateFromCMP;
    }

    public static void setIsNavigateFromCMP(boolean navigateFromCMP) {
        isNavigateFromCMP = navigateFromCMP;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GartetroCMP.init(this);
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        initConsentAnalytics();
    }

    /**
     * Both analytics are built from the current consent: what was denied stays off.
     */
    public void initConsentAnalytics() {
        QualeBexAnalytics.createInstance(this);
        analytics = new QualeBexWebAnalytics(this);
    }

    public QualeBexWebAnalytics getAnalytics() {
        return analytics;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
