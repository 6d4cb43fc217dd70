package app.listeners;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

/**
 * A Google sign-up sent with its picture; like the Google sign-up without one, it finishes as
 * the Facebook sign-up does.
 */
public final class GoogleUploadResponse extends FacebookUploadResponse {

    public GoogleUploadResponse(SignUpProfileFragment fragment, String[] responseHolder) {
        super(fragment, responseHolder);
    }
}
