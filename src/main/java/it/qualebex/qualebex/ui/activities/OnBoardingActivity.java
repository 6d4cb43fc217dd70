/*
 * Intro pager shown before sign-in. onCreate fills a ViewPager from the OnBoarding items, passes
 * this activity to the adapter and records the app start count. The activity implements the skip,
 * continue, notification and indicator callbacks of OnBoardingEventListener. Skipping and
 * successfully enabling notifications both store the intro as shown, open SignActivity and finish.
 * While GartetroCMP still needs consent, continuing asks for it. A consent change relaunches the
 * app, and once consent is granted a static flag in MainAppLauncher makes onResume jump to the
 * saved page.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.GartetroCMPChangeListener;
import com.rd.PageIndicatorView;

import tasks.ConsentReturnRunnable;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.dataAdapters.OnBoardingAdapter;
import it.qualebex.qualebex.dataModels.OnBoarding;
import it.qualebex.qualebex.ui.listener.OnBoardingEventListener;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.network.CoreController;
import transformers.PageTransformers;

import java.util.ArrayList;
import java.util.List;

/**
 * Intro pager. While Gartetro consent is still required, continuing asks for consent instead of
 * moving to the next page.
 */
public class OnBoardingActivity extends PermissionsActivity
		implements OnBoardingEventListener, GartetroCMPChangeListener {
	public static final int DEFAULT_INDEX = 0;

	public ViewPager pager;
	public PushNotificationCtrl pushCtrl;
	/**
	 * The page to return to after a consent relaunch: one past the item that was current when it
	 * was last set.
	 */
	public int currentPage;

	public static void openIntro(Context context) {

		final Intent intent = new Intent(context, OnBoardingActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onboarding);

		pager = findViewById(R.id.pager);

		// The pager has no adapter yet, so it reports item 0 and currentPage starts at 1.
		currentPage = pager.getCurrentItem() + 1;

		final ArrayList<OnBoarding> onBoardingList = new ArrayList<>(OnBoarding.getOnBoardingItemList(getContext()));

		final OnBoardingAdapter pagerAdapter = new OnBoardingAdapter(onBoardingList, this);
		pager.beginFakeDrag();
		pager.setAdapter(pagerAdapter);
		pager.setPageTransformer(false, PageTransformers.PAGE_TRANSFORMER);

		pushCtrl = new PushNotificationCtrl(this);

		final AppInfo appinfo = new AppInfo(this);
		// The app's start count is sent to analytics as a string label.
		final int startTime = appinfo.startsCount();
		((MainAppLauncher) (getApplicationContext())).getAnalytics().trackEvent(0, 0, String.valueOf(startTime));
	}

	@Override
	public void setViewPager(PageIndicatorView pagerIndicator) {
		pagerIndicator.setViewPager(pager);
	}

	@Override
	public void onSkipButton() {
		// A skip from item 1 is also recorded as an analytics event.
		if (pager.getCurrentItem() == 1) {
			((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(0, 1, "0");
		}
		saveOnBoardingShown();
		SignActivity.openSign(this.getContext(), true, false);
		finish();
	}

	/**
	 * Writes the SHOWED_ON_BOARDING flag asynchronously through apply(); both ways out of the
	 * intro call this before opening SignActivity.
	 */
	public final void saveOnBoardingShown() {
		new PreferencesCtrl(this.getContext())
				.getEditor()
				.putBoolean("SHOWED_ON_BOARDING", true)
				.apply();
	}

	/**
	 * Moves to the next page, or asks for consent first while it is still needed
	 */
	@Override
	public void onContinue() {
		// Consent is only checked when the library is initialised; if it is not, the pager just
		// moves forward.
		if (GartetroCMP.isInitialized() && GartetroCMP.shouldGetConsent()) {
			GartetroCMP.askConsent(this);
		} else {
			// currentPage is saved before moving, so onResume can return to the same page after a
			// consent relaunch. Example: on item 2 this sets currentPage to 3 and scrolls to 3.
			currentPage = pager.getCurrentItem() + 1;
			if (currentPage > DEFAULT_INDEX) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, true);
			}
		}
	}

	@Override
	public void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Registered in onPostCreate and removed in onDestroy, so consent changes reach this
		// activity for as long as it exists.
		GartetroCMP.registerChangeListener(this);
	}

	@Override
	public void onDestroy() {
		GartetroCMP.unregisterChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Runs only after onConsentChanged relaunched the app with consent now granted; clearing
		// the flag makes it fire once, and the pager jumps to currentPage.
		if (MainAppLauncher.isIsNavigateFromCMP() && GartetroCMP.isInitialized() && !GartetroCMP.shouldGetConsent()) {
			MainAppLauncher.setIsNavigateFromCMP(false);
			pager.setCurrentItem(currentPage, true);
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// While consent is pending, back leaves directly; otherwise it steps back one page, and on
		// the first page it also runs the default back handling.
		if (GartetroCMP.isInitialized() && GartetroCMP.shouldGetConsent()) {
			super.onBackPressed();
		} else {
			int newPosition = pager.getCurrentItem() - 1;
			if (newPosition < 0) {
				super.onBackPressed();
			}
			pager.setCurrentItem(newPosition, true);
		}
	}

	/**
	 * Called when the Gartetro consent changes: relaunches the app
	 */
	@Override
	public void onConsentChanged() {
		// Consent analytics start and the return flag is set only when no more consent is needed;
		// the relaunch happens in both cases.
		if (!GartetroCMP.shouldGetConsent()) {
			((MainAppLauncher) getContext().getApplicationContext()).initConsentAnalytics();
			MainAppLauncher.setIsNavigateFromCMP(true);
		}

		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
		// ConsentReturnRunnable is posted on the main looper 300 ms after the launch intent is
		// started.
		new Handler(Looper.getMainLooper()).postDelayed(new ConsentReturnRunnable(OnBoardingActivity.this, 1), 300L);
	}

	@Override
	public void enableNotification() {
		// Success ends the intro like skip but with event label 1; the isFinishing check keeps a
		// closing activity from opening SignActivity. On error only a toast is shown and the pager
		// stays where it is.
		pushCtrl.enableNotifications(new CoreController.ParsedResponse() {
			@Override
			public void onSuccess(Object rspObject) {
				if (!isFinishing()) {
					((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(0, 1, "1");
					saveOnBoardingShown();
					SignActivity.openSign(getContext(), true, false);
					finish();
				}
			}

			@Override
			public void onError(String error) {
				Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
