/*
 * Hosts the profile flow in one container, swapping among a sign-up profile fragment, a user
 * profile fragment and a thank-you fragment. openProfile starts it after sign-up with the sign-up
 * details, and editProfile starts it straight on the user profile; PROFILE_KEY picks the branch in
 * onCreate. The fragment fields record which screens have been created. onActivityResult and
 * onBackPressed branch on them, forwarding picker results and choosing between confirm dialogs and
 * returning to MainActivity. Analytics events get a navigation value derived from fromNavigation,
 * and the dialogs come from the inherited PermissionsActivity chain.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.ui.fragments.ProfileThankYouFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;
import it.qualebex.qualebex.utils.ActivityRunning;

public class ProfileActivity extends PermissionsActivity implements ProfileEventListener {
    /**
     * True opens the user profile, and false opens the sign-up fragment. The same key also carries
     * the sendProfile flag into UserProfileFragment.
     */
    public static final String PROFILE_KEY = "profile.key";
    public static final String NAVIGATION_KEY = "navigation_key";

    /**
     * These stay null until their screen is shown and are never reset to null. A fragment created
     * earlier still counts in the checks below after another one replaces it.
     */
    public SignUpProfileFragment signUpProfileFragment;
    public ProfileThankYouFragment thankYouFragment;
    public UserProfileFragment userProfileFragment;

    /**
     * Read from NAVIGATION_KEY and passed on to each fragment. It becomes analytics navigation 0
     * when true and 1 when false.
     */
    public boolean fromNavigation;

    /**
     * Sets no NAVIGATION_KEY, so onCreate reads false and analytics later sends navigation 1.
     */
    public static void editProfile(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(PROFILE_KEY, true);
        context.startActivity(intent);
    }

    /**
     * The string keys here must match those read in onCreate. The type travels as name() and is
     * restored with valueOf.
     */
    public static void openProfile(Context context, String emailAddress, String socialId, String typeSize, SignActivity.SignUpType type, boolean isNavigation) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("data.key", emailAddress);
        intent.putExtra("pin.key", socialId);
        intent.putExtra("pass.key", typeSize);
        intent.putExtra(PROFILE_KEY, false);
        intent.putExtra("data.type.key", type.name());
        intent.putExtra(NAVIGATION_KEY, isNavigation);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are dropped before any fragment is called.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Each known code is forwarded to both fragments when both exist, which happens after a
        // sign-up is followed by showUserProfileFragment.
        switch (requestCode) {
            // Only this code calls captureImage, which takes no Intent; the other two pass the
            // result data on.
            case 1:
                if (signUpProfileFragment != null) {
                    signUpProfileFragment.captureImage();
                }
                if (userProfileFragment != null) {
                    userProfileFragment.captureImage();
                }
                break;
            case 0:
                if (signUpProfileFragment != null) {
                    signUpProfileFragment.photoPicker(data);
                }
                if (userProfileFragment != null) {
                    userProfileFragment.photoPicker(data);
                }
                break;
            case 103:
                if (signUpProfileFragment != null) {
                    signUpProfileFragment.selectAvatar(data);
                }
                if (userProfileFragment != null) {
                    userProfileFragment.selectAvatar(data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Assumes extras are present, as editProfile and openProfile always add them; any other
        // launch would fail here on a null Bundle.
        boolean isProfileBuilt = getIntent().getExtras().getBoolean(PROFILE_KEY, false);
        fromNavigation = getIntent().getExtras().getBoolean(NAVIGATION_KEY);

        if (isProfileBuilt) {
            showUserProfileFragment(true, fromNavigation);
        } else {
            String emailAddress = getIntent().getExtras().getString("data.key");
            String socialId = getIntent().getExtras().getString("pin.key");
            String typeSize = getIntent().getExtras().getString("pass.key");
            // valueOf throws for a missing or unknown name. openProfile writes type.name(), so
            // values sent through it round-trip.
            SignActivity.SignUpType type = SignActivity.SignUpType.valueOf(getIntent().getExtras().getString("data.type.key"));

            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            if (getContext() != null) {
                QualeBexWebAnalytics analytics = ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics();
                // For example, an openProfile call with isNavigation true sends navigation 0 and
                // action 7 here.
                int navigation = !fromNavigation ? 1 : 0;
                int action = 7;
                String type2 = "";

                // A SignUpType not listed leaves type2 empty, and the event is still sent.
                switch (type) {
                    case EMAIL:
                        type2 = "e_mail";
                        break;
                    case FACEBOOK:
                        type2 = "oauth_facebook";
                        break;
                    case GOOGLE:
                        type2 = "oauth_google";
                        break;
                    case MSISDN:
                        type2 = "msisdn";
                        break;
                }

                analytics.trackEvent(navigation, action, type2);
            }

            signUpProfileFragment = new SignUpProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data.key", emailAddress);
            bundle.putString("pass.key", typeSize);
            bundle.putString("pin.key", socialId);
            bundle.putString("data.type.key", type.name());
            signUpProfileFragment.setArguments(bundle);
            // All three fragments replace the same container, so only the latest one is on screen.
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_intro_container, signUpProfileFragment, "SignUpProfileFragment").commit();
        }
    }

    @Override
    public void onSkipButton() {
        // MainActivity is started only when not already running, and this activity finishes either
        // way.
        if (!ActivityRunning.isMainActivityRunning(getContext())) {
            Intent intent = new Intent(this, MainActivity.class);
            ActivityCompat.startActivityForResult(this, intent, 1023, new Bundle());
        }

        this.finish();
    }

    @Override
    public void onTracking(String action, String token) {
        // Uses action 8, unlike the 7 sent in onCreate, and tracks the fragment's token as a
        // separate call.
        int navigation = !fromNavigation ? 1 : 0;
        ((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(navigation, 8, action);
        ((MainAppLauncher) getApplicationContext()).getAnalytics().trackToken(token);
    }

    public void showEditAddressDialog() {
        // Has no icon, no second button and no listener, so it only informs and closes.
        super.showDialog(
                null,
                getString(R.string.profile_dialog_address_title),
                String.format("%s %s", "MetroDaily", getString(R.string.profile_dialog_address_desc)),
                getString(R.string.profile_thank_skip_btn),
                null,
                null);
    }

    @Override
    public void showThankYouPage() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        thankYouFragment = new ProfileThankYouFragment();
        Bundle bundle = new Bundle();
        // Forwards the navigation flag so the thank-you fragment can tell where the flow began.
        bundle.putBoolean(NAVIGATION_KEY, fromNavigation);
        thankYouFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_intro_container, thankYouFragment, "ProfileThankYouFragment").commit();
    }

    @Override
    public void showUserProfileFragment(boolean sendProfile, boolean isNavigation) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        userProfileFragment = new UserProfileFragment();
        Bundle bundle = new Bundle();
        // sendProfile is true when opened through editProfile.
        bundle.putBoolean(PROFILE_KEY, sendProfile);
        bundle.putBoolean(NAVIGATION_KEY, isNavigation);
        userProfileFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_intro_container, userProfileFragment, "UserProfileFragment").commit();
    }

    @Override
    public void onBackPressed() {
        // Once a sign-up fragment exists it decides back handling, even after another fragment
        // replaced it. Before the thank-you page it asks for confirmation; after it, the thank-you
        // page is rebuilt.
        if (signUpProfileFragment != null) {
            if (thankYouFragment == null) {
                super.showDialog(
                        null,
                        getString(R.string.sign_in_dialog_title),
                        null,
                        getString(R.string.sign_in_dialog_confirm),
                        getString(R.string.sign_in_dialog_dismiss),
                        new ProfileToMainListener(this));
            } else {
                showThankYouPage();
            }

        } else if (userProfileFragment != null && !userProfileFragment.isUserAddress()) {
            showEditAddressDialog();

        } else if (userProfileFragment != null && userProfileFragment.isDataUpdated()) {
            super.showDialog(
                    null,
                    getString(R.string.profile_dialog_title),
                    getString(R.string.profile_dialog_desc),
                    getString(R.string.sign_in_dialog_confirm),
                    getString(R.string.sign_in_dialog_dismiss),
                    new ProfileCloseListener(this));

        } else {
            // Reached when no dialog applies. Unlike onSkipButton, this starts MainActivity
            // without checking whether it is running, and super.onBackPressed is never called.
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }
    }

    @Override
    public void onThankYouSkip(boolean isNavigation) {
        // The isNavigation argument is ignored; the flag already held in fromNavigation is what
        // tracking uses.
        onSkipButton();
    }
}
