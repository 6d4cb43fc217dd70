/*
 * Builds the Crashlytics instance when the Firebase component container asks for it. create pulls
 * the app, the installations API and the deferred native and analytics components from the
 * container, then wires them into a CrashlyticsCore that has its own exception-handler executor.
 * It then reads package data, starts the settings load and queues background initialization on a
 * separate startup executor. It returns a FirebaseCrashlytics wrapping the core, or null when
 * package info cannot be read.
 */
package app.crashlytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.media.h_2;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.DevelopmentPlatformProvider;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.AppData;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter;
import com.google.firebase.crashlytics.internal.common.ExecutorUtils;
import com.google.firebase.crashlytics.internal.common.IdManager;
import com.google.firebase.crashlytics.internal.network.HttpRequestFactory;
import com.google.firebase.crashlytics.internal.persistence.FileStore;
import com.google.firebase.crashlytics.internal.settings.SettingsController;
import com.google.firebase.inject.Deferred;
import com.google.firebase.installations.FirebaseInstallationsApi;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class CrashlyticsComponent implements ComponentFactory {

    public final CrashlyticsRegistrar registrar;


    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        CrashlyticsRegistrar crashlyticsRegistrar = this.registrar;
        Objects.requireNonNull(crashlyticsRegistrar);
        FirebaseApp firebaseApp = (FirebaseApp) componentContainer.get(FirebaseApp.class);
        // Native and analytics components are requested as Deferred, so they may be missing now
        // and arrive later; the proxies below hold them.
        Deferred<CrashlyticsNativeComponent> deferred = componentContainer.getDeferred(CrashlyticsNativeComponent.class);
        Deferred<AnalyticsConnector> deferred2 = componentContainer.getDeferred(AnalyticsConnector.class);
        FirebaseInstallationsApi firebaseInstallationsApi = (FirebaseInstallationsApi) componentContainer.get(FirebaseInstallationsApi.class);
        Context applicationContext = firebaseApp.getApplicationContext();
        String packageName = applicationContext.getPackageName();
        Logger.getLogger().i(h_2.b("Initializing Firebase Crashlytics ").append(CrashlyticsCore.getVersion()).append(" for ").append(packageName).toString());
        // The same FileStore goes to both CrashlyticsCore and SettingsController.
        FileStore fileStore = new FileStore(applicationContext);

        // This one DataCollectionArbiter instance is passed to IdManager, CrashlyticsCore and
        // SettingsController.
        DataCollectionArbiter dataCollectionArbiter = new DataCollectionArbiter(firebaseApp);
        IdManager idManager = new IdManager(applicationContext, packageName, firebaseInstallationsApi, dataCollectionArbiter);
        CrashlyticsNativeComponentDeferredProxy crashlyticsNativeComponentDeferredProxy = new CrashlyticsNativeComponentDeferredProxy(deferred);
        // analyticsDeferredProxy supplies both the breadcrumb source and the event logger handed
        // to the core.
        AnalyticsDeferredProxy analyticsDeferredProxy = new AnalyticsDeferredProxy(deferred2);
        // This executor is given only to the core; startup work uses the second executor created
        // below.
        ExecutorService buildSingleThreadExecutorService = ExecutorUtils.buildSingleThreadExecutorService("Crashlytics Exception Handler");
        CrashlyticsCore crashlyticsCore = new CrashlyticsCore(firebaseApp, idManager, crashlyticsNativeComponentDeferredProxy, dataCollectionArbiter, analyticsDeferredProxy.getDeferredBreadcrumbSource(), analyticsDeferredProxy.getAnalyticsEventLogger(), fileStore, buildSingleThreadExecutorService);
        String applicationId = firebaseApp.getOptions().getApplicationId();
        String mappingFileId = CommonUtils.getMappingFileId(applicationContext);
        Logger.getLogger().d("Mapping file ID is: " + mappingFileId);
        DevelopmentPlatformProvider developmentPlatformProvider = new DevelopmentPlatformProvider(applicationContext);
        AppData appData;
        try {
            // Package info is required: if AppData.create throws NameNotFoundException, the error
            // is logged and create returns null, so neither the settings load nor background init
            // starts.
            appData = AppData.create(applicationContext, idManager, applicationId, mappingFileId, developmentPlatformProvider);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.getLogger().e("Error retrieving app package info.", e);
            return null;
        }
        Logger.getLogger().v(h_2.b("Installer package name is: ").append(appData.installerPackageName).toString());
        ExecutorService buildSingleThreadExecutorService2 = ExecutorUtils.buildSingleThreadExecutorService("com.google.firebase.crashlytics.startup");
        // The version code and name from AppData, along with the shared IdManager, FileStore and
        // arbiter, configure the settings controller.
        SettingsController create = SettingsController.create(applicationContext, applicationId, idManager, new HttpRequestFactory(), appData.versionCode, appData.versionName, fileStore, dataCollectionArbiter);
        // The settings load and its SettingsLoadContinuation both run on the startup executor.
        create.loadSettingsData(buildSingleThreadExecutorService2).continueWith(buildSingleThreadExecutorService2, new SettingsLoadContinuation());

        // onPreExecute runs on the calling thread with appData and the controller, and its boolean
        // decides whether BackgroundInitCallable does any work.
        boolean onPreExecute = crashlyticsCore.onPreExecute(appData, create);
        // Background init is submitted to the same startup executor after the settings load call,
        // and the returned Task is not kept.
        Tasks.call(buildSingleThreadExecutorService2, new BackgroundInitCallable(onPreExecute, crashlyticsCore, create));
        // Returned at once, while background initialization may still be pending.
        return new FirebaseCrashlytics(crashlyticsCore);
    }

    public CrashlyticsComponent(CrashlyticsRegistrar crashlyticsRegistrar) {
        this.registrar = crashlyticsRegistrar;
    }
}
