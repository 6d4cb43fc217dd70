/*
 * Adapts one target to four callbacks, and the target must match the role used. As an extractor
 * factory it wraps an ExtractorsFactory. As a ListenerSet event it passes the player's playlist
 * metadata to listeners. As a success listener it starts an ApiClient sync when messaging
 * auto-init is on. As a refresh listener it reloads a FeedFragment's subscription news.
 */
package app.exo;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.BundledExtractorsAdapter;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import callbacks.SubscriptionNewsCallback;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.ui.feed.FeedFragment;

import messaging.ApiClient;

public final class WrappedListener
		implements ListenerSet.Event, ProgressiveMediaExtractor.Factory, OnSuccessListener,
SwipeRefreshLayout.OnRefreshListener {
	public final Object target;

	public WrappedListener(Object target) {
		this.target = target;
	}

	@Override // ProgressiveMediaExtractor.Factory
	public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
		// Each call wraps the same target factory in a new adapter, and playerId is not used.
		return new BundledExtractorsAdapter((ExtractorsFactory) this.target);
	}

	@Override
	public void invoke(Object listener) {
		((Player.Listener) listener).onPlaylistMetadataChanged(
				((com.google.android.exoplayer2.ExoPlayerImpl) this.target).playlistMetadata);
	}

	@Override
	public void onSuccess(Object taskResult) {
		FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
		ApiClient distinctCiUserToken = (ApiClient) taskResult;
		// The sync starts only while Firebase Messaging auto-init is enabled; otherwise the result
		// is ignored.
		if (firebaseMessaging.isAutoInitEnabled()) {
			distinctCiUserToken.startSync();
		}
	}

	@Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
	public void onRefresh() {
		FeedFragment feedFragment = (FeedFragment) this.target;
		// A refresh already in progress, a load in progress or a logged-out user ends the gesture
		// at once without a request.
		if (feedFragment.isRefreshing || feedFragment.isLoading || !feedFragment.userCtrl.isLoggedIn()) {
			feedFragment.swipeRefreshLayout.setRefreshing(false);
			return;
		}
		// isRefreshing is set before the request so further pulls are turned away above; this
		// method does not clear it, and the spinner is hidden right away on both paths.
		feedFragment.isRefreshing = true;
		feedFragment.swipeRefreshLayout.setRefreshing(false);

		// Analytics are tracked only while the fragment still has a context.
		if (feedFragment.getContext() != null)
			((MainAppLauncher) feedFragment.getContext().getApplicationContext()).getAnalytics().trackEvent(4, 14, "");

		// Asks for page 1, with an empty subscription name when there is no context or no selected
		// option, and hands the result to a SubscriptionNewsCallback bound to this fragment.
		feedFragment.feedCtrl.getSubscriptionNews(1, (feedFragment.getContext() != null && feedFragment.subscriptionOption != null) ? feedFragment.subscriptionOption.getName() : "", new SubscriptionNewsCallback(feedFragment));
	}
}
