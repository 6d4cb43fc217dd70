package it.qualebex.qualebex.ui.listener;

/**
 * Steps of the profile screens (the new user's profile, the thank-you page, the profile editor),
 * answered by ProfileActivity.
 */
public interface ProfileEventListener {

    void onSkipButton();

    void onTracking(String action, String token);

    void showThankYouPage();

    void showUserProfileFragment(boolean sendProfile, boolean isNavigation);

    void onThankYouSkip(boolean isNavigation);
}
