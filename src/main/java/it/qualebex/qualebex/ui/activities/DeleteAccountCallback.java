package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

/**
 * The reply to an account deletion: a deleted account is signed out and the app starts over as a
 * guest; on failure the server's reason shows and the user may try again.
 */
public final class DeleteAccountCallback implements CoreController.ParsedResponse<UserModel> {

    public final DeleteAccountActivity activity;

    public DeleteAccountCallback(DeleteAccountActivity activity) {
        this.activity = activity;
        activity.isDeleting = true;
    }

    @Override
    public void onSuccess(UserModel user) {
        QualeBexSession.getInstance(activity).logout(activity);
        Toast.makeText(activity, R.string.account_deleted, Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    @Override
    public void onError(String error) {
        activity.isDeleting = false;
        activity.progressView.setVisibility(View.GONE);
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
    }
}
