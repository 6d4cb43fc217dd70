/*
 * First step of saving the user profile: on a successful update it logs the reply, fills the
 * progress bar and asks for the updated user data, passing itself to UserDataRefreshResponse so
 * the second step reaches the same fragment. On error it hides progress, sets the bar to 100 and
 * shows the message in a short toast.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.network.CoreController;

public final class UserProfileUpdateResponse implements CoreController.ParsedResponse {

    public final UserProfileFragment fragment;

    @Override
    public void onError(String error) {
        Log.d("UpdateProfile", error);
        fragment.showProgress(false);
        fragment.progressBar.setProgress(100);
        Log.d(UserProfileUpdateResponse.class.getSimpleName(), error);
        Toast.makeText(fragment.getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object response) {
        String responseString = (String) response;
        Log.d(UserProfileUpdateResponse.class.getSimpleName(), responseString);
        fragment.progressBar.setProgress(100);

        fragment.userDataController.getUpdatedUserData(new UserDataRefreshResponse(UserProfileUpdateResponse.this));
    }

    public UserProfileUpdateResponse(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

}
