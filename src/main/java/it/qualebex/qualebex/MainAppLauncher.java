package it.qualebex.qualebex;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.apphud.sdk.Apphud;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.google.firebase.FirebaseApp;
import com.gartetro.iab.GartetroCMP;
import com.outbrain.OBSDK.Outbrain;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.service.DMPJSInterface;

/**
 * The application: starts the consent SDK, Firebase (push), the Facebook SDK (its login is the
 * main screen's), Apphud, Flurry and Outbrain (their keys in res/values/start.xml) and the DMP
 * page's interface, and holds the web analytics bridge, which is built again whenever the consent
 * changes. It gives WorkManager its configuration (the push token's worker), as the library's
 * start-up would.
 */
public class MainAppLauncher extends Application implements Configuration.Provider {

    /**
     * Set when the app is relaunched after a consent change, so the onboarding returns to the
     * page it left.
     */
    private static boolean isNavigateFromCMP;

    private QualeBexWebAnalytics analytics;

    private DMPJSInterface dmp;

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
        Apphud.INSTANCE.start(this, getString(R.string.apphud_api_key), false, null);
        new FlurryAgent.Builder().build(this, getString(R.string.flurry_api_key));
        Outbrain.register(this, getString(R.string.outbrain_partner_key));
        initConsentAnalytics();
        dmp = new DMPJSInterface(this);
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

    public DMPJSInterface getDmp() {
        return dmp;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
