package app.listeners;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

/**
 * A Google sign-up sent with its picture; like the Google sign-up without one, it finishes with
 * FacebookSignUpCompletionResponse.
 */
public final class GoogleUploadResponse extends FacebookUploadResponse {

    public GoogleUploadResponse(SignUpProfileFragment fragment, String[] responseHolder) {
        super(fragment, responseHolder);
    }

    @Override
    protected CoreController.ParsedResponse finisher() {
        return new FacebookSignUpCompletionResponse(fragment);
    }
}
