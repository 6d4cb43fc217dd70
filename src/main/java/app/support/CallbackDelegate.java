package app.support;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.apphud.sdk.internal.PurchasesUpdated;
import com.google.android.exoplayer2.ExoPlayerImplInternal;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver;
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import app.exo.PlaybackInfoUpdateRunnable;

import app.crashlytics.CrashlyticsAnalyticsListener;

import it.qualebex.qualebex.ui.fragments.blocks.NewsDoubleFragment;
import it.qualebex.qualebex.ui.utils.MeasureView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One class serves several unrelated callback interfaces. Each method casts target to its own
 * type, so an instance must only be called through the interface that matches its target.
 */
public final class CallbackDelegate implements CallbackToFutureAdapter.Resolver, PurchasesUpdatedListener, Deferred.DeferredHandler, ExoPlayerImplInternal.PlaybackInfoUpdateListener, ListenerSet.Event, MeasureView.OnMeasureListener {

    public final Object target;

    @Override
    public Object attachCompleter(final CallbackToFutureAdapter.Completer completer) throws Exception {
        ConnectionHolder holder = (ConnectionHolder) target;
        switch (holder.state) {
            case 1:
                if (holder.connection == null) {
                    throw new IllegalStateException("ConnectionHolder state is incorrect.");
                }
                completer.set(holder.connection);
                break;
            case 2:
                throw new IllegalStateException("Service has been disconnected.");
            case 3:
                throw holder.failure;
            case 0:
                // onServiceConnected completes queued completers once the connection arrives.
                holder.pendingCallbacks.add(completer);
                break;
            default:
                throw new IllegalStateException("Connection state is invalid");
        }
        // The returned string only labels the future for debugging.
        return "ConnectionHolder, state = " + holder.state;
    }

    @Override
    public void handle(final Provider provider) {
        AnalyticsDeferredProxy proxy = (AnalyticsDeferredProxy) target;
        Logger.getLogger().d("AnalyticsConnector now available.");
        final AnalyticsConnector connector = (AnalyticsConnector) provider.get();

        final CrashlyticsOriginAnalyticsEventLogger originAnalytics = new CrashlyticsOriginAnalyticsEventLogger(connector);

        final CrashlyticsAnalyticsListener analyticsListener = new CrashlyticsAnalyticsListener();

        // The "clx" origin is tried first. "crash" is the fallback, and a warning is logged when
        // only the fallback registers.
        AnalyticsConnector.AnalyticsConnectorHandle handle = connector.registerAnalyticsConnectorListener("clx", analyticsListener);
        if (handle == null) {
            Logger.getLogger().d("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            handle = connector.registerAnalyticsConnectorListener("crash", analyticsListener);
            if (handle != null) {
                Logger.getLogger()
                        .w(
                                "A new version of the Google Analytics for Firebase SDK is now available."
                                        + " For improved performance and compatibility with Crashlytics, please update to the"
                                        + " latest version.");
            }
        }

        final Logger logger = Logger.getLogger();

        if (handle != null) {
            logger.d("Registered Firebase Analytics listener.");
            final BreadcrumbAnalyticsEventReceiver breadcrumbEventReceiver = new BreadcrumbAnalyticsEventReceiver();
            // Each logged event waits at most 500 ms for analytics to take it.
            final BlockingAnalyticsEventLogger analyticsEventLogger = new BlockingAnalyticsEventLogger(originAnalytics, 500, TimeUnit.MILLISECONDS);
            // Holding the proxy's lock keeps the transfer of buffered handlers and the receiver
            // swap together as one step.
            synchronized (proxy) {
                // Register buffered handlers and set the analytics events receiver.
                for (BreadcrumbHandler breadcrumbHandler : (ArrayList<BreadcrumbHandler>) proxy.d) {
                    breadcrumbEventReceiver.registerBreadcrumbHandler(breadcrumbHandler);
                }
                analyticsListener.defaultReceiver = breadcrumbEventReceiver;
                analyticsListener.clxReceiver = analyticsEventLogger;

                proxy.c = breadcrumbEventReceiver;
                proxy.b = analyticsEventLogger;
            }
        } else {
            // A null handle here means neither origin could register.
            logger.w("Could not register Firebase Analytics listener; a listener is already registered.");
        }
    }

    public CallbackDelegate(Object target) {
        this.target = target;
    }

    @Override
    public void invoke(Object listener) {
        VideoSize videoSize = (VideoSize) target;
        ((Player.Listener) listener).onVideoSizeChanged(videoSize);
    }

    @Override
    public void onMeasure(int dir, int value) {
        AppCompatImageView imageView = (AppCompatImageView) target;
        int defaultValue = NewsDoubleFragment.DEFAULT_VALUE;
        // The measured value becomes the image height whatever dir is.
        imageView.getLayoutParams().height = value;
    }

    @Override
    public void onPlaybackInfoUpdate(final ExoPlayerImplInternal.PlaybackInfoUpdate playbackInfoUpdate) {
        com.google.android.exoplayer2.a_2 player = (com.google.android.exoplayer2.a_2) target;
        // The update is posted to player.h instead of being handled on the calling thread.
        player.h.post(new PlaybackInfoUpdateRunnable(player, playbackInfoUpdate));
    }

    @Override
    public void onPurchasesUpdated(final BillingResult result, final List list) {
        PurchasesUpdated.a((PurchasesUpdated) target, result, list);
    }
}
