package app.listeners;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Prefills the sign-up form from a Google sign-in result. A non-OK result leaves the form
 * untouched.
 */
public final class GoogleSignInResultCallback implements ActivityResultCallback {

    public final SignUpProfileFragment signUpFragment;

    @Override
    public void onActivityResult(Object object) {
        ActivityResult result = (ActivityResult) object;
        SignUpProfileFragment signUpFragment = this.signUpFragment;

        if (result.getResultCode() == Activity.RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
            try {
                // Throws ApiException when sign-in failed; that is only logged with its status
                // code.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    signUpFragment.googleIdToken = account.getIdToken();
                    signUpFragment.emailInput.setText(account.getEmail());

                    if (account.getDisplayName() != null) {
                        try {
                            // Splits at the first space: "Ann Marie Smith" gives first name "Ann"
                            // and last name "Marie Smith". Two spaces in a row leave a leading
                            // space in the last name. A single word goes entirely into the first
                            // name.
                            String[] names = account.getDisplayName().split(" ", 2);
                            if (names.length > 1) {
                                signUpFragment.firstNameInput.setText(names[0]);
                                signUpFragment.lastNameInput.setText(names[1]);
                            } else signUpFragment.firstNameInput.setText(account.getDisplayName());
                        } catch (Exception e) {
                            signUpFragment.firstNameInput.setText(account.getDisplayName());
                        }
                        // A name field stays editable only if it is still empty, so filled values
                        // cannot be edited. This runs only when a display name exists.
                        signUpFragment.firstNameInput.setEnabled(signUpFragment.firstNameInput.getText().toString().isEmpty());
                        signUpFragment.lastNameInput.setEnabled(signUpFragment.lastNameInput.getText().toString().isEmpty());
                    }

                    if (account.getPhotoUrl() != null) {
                        // Loads the photo into the masked avatar view and keeps the file as the
                        // fragment's picture, sent with the sign-up. The placeholder is hidden only
                        // when a photo URL exists.
                        signUpFragment.setPicture(Uri.fromFile(ImageLoader.loadUrlToFileWithMask(account.getPhotoUrl().toString(),
                            R.drawable.placeholder_mask_80, R.drawable.default_user, (ImageViewWithMask) signUpFragment.imageView)));
                        signUpFragment.initialsView.setVisibility(View.GONE);
                    } else signUpFragment.initialsView.setVisibility(View.VISIBLE);
                }
            } catch (ApiException e) {
                Log.e(signUpFragment.getClass().getSimpleName(), "signInResult:failed code= " + e.getStatusCode());
            }
        }
    }

    public GoogleSignInResultCallback(SignUpProfileFragment fragment) {
        this.signUpFragment = fragment;
    }
}
