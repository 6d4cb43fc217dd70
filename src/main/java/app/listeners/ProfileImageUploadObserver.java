/*
 * Follows a profile image upload for the user profile fragment and, when it completes, reloads the
 * user from the server before leaving the screen. Progress updates are pushed to the UI thread; a
 * body whose success field is "false", or which is not JSON, ends the progress with a toast; a
 * transport error is shown as a toast. Completion fetches fresh user data, stores it in the
 * session and closes the screen.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.network.CoreController;

import app.runnables.DispatchRunnable;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileImageUploadObserver implements RequestObserverDelegate {

    public final UserProfileFragment fragment;

    /**
     * The context is cast to ProfileActivity, so the upload must be started from that activity;
     * DispatchRunnable receives this observer, the upload info and the selector 4.
     */
    @Override
    public void onProgress(@NotNull final Context context, @NotNull final UploadInfo uploadInfo) {
        ((ProfileActivity) context).runOnUiThread(new DispatchRunnable(this, uploadInfo, 4));
    }

    @Override
    public void onSuccess(@NotNull Context context, @NotNull UploadInfo uploadInfo, @NotNull ServerResponse serverResponse) {
        Log.d(ProfileImageUploadObserver.class.getSimpleName(), serverResponse.getBodyString());
        try {
            JSONObject response = new JSONObject(serverResponse.getBodyString());
            String successResponse = response.optString("success");
            String errorMessage = response.optString("code");
            // optString gives "" for a missing key, so only an explicit "false" in any case counts
            // as failure, and its toast shows the "code" field; any other body is left for
            // completion.
            if (successResponse.equalsIgnoreCase("false")) {
                fragment.showProgress(false);
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            fragment.showProgress(false);
            Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(@NotNull Context context, @NotNull UploadInfo uploadInfo, @NotNull Throwable exception) {
        Toast.makeText(context, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompletedWhileNotObserving() {

    }

    @Override
    public void onCompleted(@NotNull final Context context, @NotNull UploadInfo uploadInfo) {
        fragment.userDataController.getUpdatedUserData(new CoreController.ParsedResponse() {
            @Override
            public void onError(String error) {
                Log.d("GetUserProfile", error);
                fragment.showProgress(false);
                fragment.progressBar.setProgress(100);
                Log.d(getClass().getSimpleName(), error);
                Toast.makeText(fragment.getContext(), error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response) {
                UserModel user = (UserModel) response;
                // A null user changes nothing; otherwise the session is updated before progress is
                // hidden and the screen closes.
                if (user != null) {
                    fragment.sessionController.updateSessionDetails(fragment, user, context);
                    fragment.showProgress(false);
                    if (fragment.getActivity() != null) {
                        // Opened from navigation, the host activity just finishes; otherwise
                        // MainActivity starts first so the user lands on the main screen.
                        if (!fragment.fromNavigation) {
                            Intent mainActivityIntent = new Intent(fragment.getContext(), MainActivity.class);
                            fragment.startActivity(mainActivityIntent);
                        }
                        fragment.getActivity().finish();
                    }
                }

            }
        });
    }

    public ProfileImageUploadObserver(UserProfileFragment fragment) {
        this.fragment = fragment;
    }
}
