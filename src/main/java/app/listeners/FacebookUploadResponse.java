package app.listeners;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

/**
 * A Facebook sign-up sent with its picture; it finishes as FacebookSignUpResponse does.
 */
public class FacebookUploadResponse extends SignUpUploadResponse {

    public FacebookUploadResponse(SignUpProfileFragment fragment, String[] responseHolder) {
        super(fragment, responseHolder);
    }

    @Override
    protected CoreController.ParsedResponse finisher() {
        return new FacebookSignUpResponse(fragment);
    }
}
