/*
 * Screen with three toggle rows: the push-notification master switch, a dependent "today" switch,
 * and a newsletter switch that only logged-in users see. onCreate sets the rows from
 * PushNotificationCtrl state and starts loading the server preferences and the newsletter value.
 * Only then does it register this activity as the change listener of all three rows. Each toggle
 * is forwarded to PushNotificationCtrl with its own callback object. refreshSwitches makes the
 * today row usable only while pushCtrl reports notifications as enabled.
 */
package it.qualebex.qualebex.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import app.events2.SupportClickListener;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

public class NotificationSettingsActivity extends CoreActivity
		implements UserRowView.OnUserRowViewChanged {
	public static final int DEFAULT_INDEX = 0;

	public View progressContainer;
	public ProgressBar progressBar;
	public UserRowView globalNotificationRow, todayNotificationRow, newsLetterRow;
	public PushNotificationCtrl pushCtrl;
	public QualeBexSession session;

	/**
	 * Opens the screen with a plain explicit intent that carries no extras.
	 */
	public static void start(Context context) {
		final Intent intent = new Intent(context, NotificationSettingsActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_settings);

		// The controller and session must exist before the rows are set up, because the login
		// check and the switch states below read from them.
		pushCtrl = new PushNotificationCtrl(this);
		session = QualeBexSession.getInstance(this);

		globalNotificationRow = findViewById(R.id.notification_global);
		todayNotificationRow = findViewById(R.id.notification_today);
		newsLetterRow = findViewById(R.id.news_letter);

		findViewById(R.id.notification_system).setOnClickListener(
				new SupportClickListener(this, 2));

		// Guests do not see the newsletter row; it is still configured and still gets the
		// listener, it is only hidden.
		if (!session.isLoggedIn()) {
			newsLetterRow.setVisibility(View.GONE);
		}

		CNToolbar.build(this)
				.setTitle(R.string.notifications, CNToolbar.GRAVITY_CENTER)
				.showBack();

		progressContainer = findViewById(R.id.progress_container);
		progressBar = findViewById(R.id.progress);
		// The newsletter checkbox starts disabled while getNewsLetter below fetches its value.
		newsLetterRow.setChekBoxEnabled(false);

		// The master switch shows the locally stored enabled state at once, before any server
		// call.
		globalNotificationRow.setSwitchChecked(pushCtrl.isEnabled());

		// Shows progress and fetches preferences only when notifications are enabled; otherwise it
		// just greys out the today row.
		loadNotificationPreferences();

		pushCtrl.getNewsLetter(new NewsLetterLoadCallback(this));

		// Listeners are attached after the initial setSwitchChecked calls, so the state set from
		// code above does not reach onUserRowViewChanged and send requests.
		globalNotificationRow.setCheckBoxOnChange(this);
		todayNotificationRow.setCheckBoxOnChange(this);
		newsLetterRow.setCheckBoxOnChange(this);

		//analytics
		((MainAppLauncher) (getContext().getApplicationContext())).getAnalytics().trackScreen("Notification Settings");
	}

	/**
	 * Shows the progress overlay only if both views were found in the layout.
	 */
	public final void showProgress(boolean isEnabled) {

		getString(isEnabled ? R.string.enabling_notif : R.string.disabling_notif);

		if (progressContainer != null && progressBar != null) {
			progressContainer.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Static and takes the activity as an argument; the callbacks in loadNotificationPreferences
	 * pass NotificationSettingsActivity.this.
	 */
	public static void hideProgress(NotificationSettingsActivity activity) {
		if (activity.progressContainer != null && activity.progressBar != null) {
			activity.progressContainer.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * UserRowView changed
	 */
	@SuppressLint("NonConstantResourceId")
	@Override
	public void onUserRowViewChanged(UserRowView userRowView, CompoundButton compoundButton, boolean b) {
		// Dispatches on the row's view id and ignores any other id. Example: unchecking the master
		// row (b false) shows progress and calls disableNotifications with a callback that holds
		// false.
		switch (userRowView.getId()) {
			case R.id.notification_global:
				showProgress(b);

				// One callback class, given the requested state b, serves both the enable call and
				// the disable call.
				final NotificationsToggleCallback toggleCallback =
						new NotificationsToggleCallback(NotificationSettingsActivity.this, b);
				if (b) {
					pushCtrl.enableNotifications(toggleCallback);
				} else {
					pushCtrl.disableNotifications(toggleCallback);
				}
				break;
			case R.id.notification_today:
				showProgress(b);

				// The today row sends its new state as a parameter of a single call instead of
				// choosing between two calls.
				pushCtrl.
						enableGlobalNotifications(b, new GlobalNotificationsCallback(NotificationSettingsActivity.this));
				break;
			case R.id.news_letter:
				// The newsletter state goes to the server as an int, 1 for checked and 0 for
				// unchecked; no progress overlay is shown for it.
				pushCtrl.setNewsLetter(b ? 1 : 0, new NewsLetterSetCallback(NotificationSettingsActivity.this));
				break;
		}
	}

	/**
	 * Loads preferences on service
	 *
	 * @return preference state
	 */
	public final boolean loadNotificationPreferences() {
		// With push enabled, it shows the overlay and fetches preferences, then hides the overlay
		// on either outcome. With push disabled there is no request, and refreshSwitches greys out
		// the today row right away.
		if (pushCtrl.isEnabled()) {
			final String progressMessage = getString(R.string.loading_n_pref);

			if (progressContainer != null && progressBar != null) {
				progressContainer.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			}

			pushCtrl.fetchNotificationPreferences(new CoreController.ParsedResponse() {
				@Override
				public void onSuccess(Object rspObject) {
					// On success the today row takes the fetched global flag before the overlay is
					// hidden; on error the rows keep their current state.
					refreshSwitches();
					hideProgress(NotificationSettingsActivity.this);
				}

				@Override
				public void onError(String error) {
					hideProgress(NotificationSettingsActivity.this);
				}
			});
		} else {
			refreshSwitches();
		}

		// This is read right after the request starts, so it reports the local flag and not the
		// fetched result.
		return pushCtrl.isEnabled();
	}

	/**
	 * Refresh the enabled/disable state of the switch according to the pushCtrl
	 */
	public final void refreshSwitches() {
		// The today row is enabled and fully opaque only while push is on; otherwise it is
		// disabled and drawn at half alpha.
		todayNotificationRow.setChekBoxEnabled(pushCtrl.isEnabled());
		todayNotificationRow.setAlpha(pushCtrl.isEnabled() ? 1f : 0.5f);

		if (pushCtrl.isEnabled()) {
			// The listener is removed around setSwitchChecked so a state set from code does not
			// call onUserRowViewChanged and send enableGlobalNotifications; both branches reattach
			// it afterwards.
			todayNotificationRow.setCheckBoxOnChange((CompoundButton.OnCheckedChangeListener) null);
			todayNotificationRow.setSwitchChecked(pushCtrl.isGlobalEnabled());
			todayNotificationRow.setCheckBoxOnChange(this);
		} else {
			todayNotificationRow.setCheckBoxOnChange((CompoundButton.OnCheckedChangeListener) null);
			// With push off, the today row is forced to unchecked whatever the stored global flag
			// says.
			todayNotificationRow.setSwitchChecked(false);
			todayNotificationRow.setCheckBoxOnChange(this);
		}
	}

	// stats
	@Override
	public void onResume() {
		super.onResume();
		// This tracks the screen on every resume under a different name from the one onCreate
		// sends.
		QualeBexAnalytics.getInstance(getContext()).trackScreen(this, "Settings - Notification");
	}
}
