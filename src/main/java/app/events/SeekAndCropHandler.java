package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;

import it.qualebex.qualebex.ui.fragments.blocks.NewsSingleFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * owner is an EventTime, a proxy, a fragment or an entity string, depending on which callback
 * runs.
 */
public final class SeekAndCropHandler implements ListenerSet.Event, BreadcrumbSource, SuccessContinuation, QualeBexTextView.OnCroppedListener {

    public final Object owner;

    @Override
    public void invoke(Object t) {
        AnalyticsListener listener = (AnalyticsListener) t;
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) owner;
        listener.onSeekStarted(eventTime);
    }

    public SeekAndCropHandler(Object event) {
        owner = event;
    }


    /*** FROM BREADCRUMB SOURCE (Firebase) ***/

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        AnalyticsDeferredProxy proxy = (AnalyticsDeferredProxy) owner;
        // The check and the registration run under the proxy's monitor. Registration with the
        // current source happens whether or not it is disabled.
        synchronized (proxy) {
            if (proxy.c instanceof DisabledBreadcrumbSource) {
                proxy.d.add(handler);
            }
            proxy.c.registerBreadcrumbHandler(handler);
        }
    }


    /*** FROM NEWS SINGLE FRAGMENT ***/

    @Override
    public void onCrop(boolean isCropped, CharSequence text) {
        // Layouts are adjusted only when the text fit without cropping.
        if (!isCropped) {
            ((NewsSingleFragment) owner).adjustLayouts();
        }
    }


    /* FROM FCM */

    @Override
    public Task then(Object result) {
        String entity = (String) owner;

        messaging.ApiClient apiClient = (messaging.ApiClient) result;
        Task<Void> task = apiClient.schedule(new messaging.ApiRequest("U", entity));

        // The scheduled request's task is returned, not anything from the sync step.
        apiClient.syncIfNeeded();
        return task;
    }

}
