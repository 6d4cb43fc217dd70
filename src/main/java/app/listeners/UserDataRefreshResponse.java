/*
 * Second step of saving the user profile: receives the reloaded user after
 * UserProfileUpdateResponse succeeds, and reaches the profile fragment through that listener. A
 * success logs an analytics event, stores the user in the session and leaves the screen; an error
 * ends the progress at 100 and shows the message in a short toast.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.network.CoreController;

public final class UserDataRefreshResponse implements CoreController.ParsedResponse {

    public final UserProfileUpdateResponse profileUpdateListener;

    @Override
    public void onError(String error) {
        Log.d("GetUserProfile", error);
        profileUpdateListener.fragment.showProgress(false);
        profileUpdateListener.fragment.progressBar.setProgress(100);
        Log.d(UserDataRefreshResponse.class.getSimpleName(), error);
        Toast.makeText(profileUpdateListener.fragment.getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object response) {
        UserModel user = (UserModel) response;
        if (user != null) {
            // Analytics fires only for an attached fragment not opened from navigation; the first
            // argument is 1 outside edit mode and 0 in it, and the type is read from the session
            // user before updateSessionDetails replaces it.
            if (profileUpdateListener.fragment.getContext() != null && !profileUpdateListener.fragment.fromNavigation) {
                QualeBexWebAnalytics analytics = ((MainAppLauncher) profileUpdateListener.fragment.getContext().getApplicationContext()).getAnalytics();
                analytics.trackEvent(!profileUpdateListener.fragment.isEditMode ? 1 : 0, 9, profileUpdateListener.fragment.sessionController.getUser().getType());
            }
            profileUpdateListener.fragment.showProgress(false);
            profileUpdateListener.fragment.sessionController.updateSessionDetails(profileUpdateListener.fragment, user, profileUpdateListener.fragment.getContext());
            // Opened from navigation, the host activity just finishes; otherwise MainActivity
            // starts first. A null user skips all of this.
            if (profileUpdateListener.fragment.getActivity() != null) {
                if (!profileUpdateListener.fragment.fromNavigation) {
                    Intent mainActivityIntent = new Intent(profileUpdateListener.fragment.getContext(), MainActivity.class);
                    profileUpdateListener.fragment.startActivity(mainActivityIntent);
                }
                profileUpdateListener.fragment.getActivity().finish();
            }
        }
    }

    public UserDataRefreshResponse(UserProfileUpdateResponse profileUpdateListener) {
        this.profileUpdateListener = profileUpdateListener;
    }
}
