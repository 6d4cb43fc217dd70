package app.listeners;

import android.content.Context;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows a sign-up sent with its picture: keeps the server's reply in responseHolder and, once
 * the upload completes, finishes with the signed-up user as SignUpLoginResponse does.
 */
public class SignUpUploadResponse implements RequestObserverDelegate {

    public final SignUpProfileFragment fragment;
    public final String[] responseHolder;

    public SignUpUploadResponse(SignUpProfileFragment fragment, String[] responseHolder) {
        this.fragment = fragment;
        this.responseHolder = responseHolder;
    }

    /** Stores the session and shows the thank-you page, or reports the error. */
    protected CoreController.ParsedResponse finisher() {
        return new SignUpLoginResponse(fragment);
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        responseHolder[0] = serverResponse.getBodyString();
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
        finisher().onError(exception.getLocalizedMessage());
    }

    /**
     * A reply with "success" carries the user under "response"; otherwise its "description" is
     * the error. Without a reply the error was already reported.
     */
    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo) {
        if (responseHolder[0] == null) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(responseHolder[0]);
            if (reply.optBoolean("success")) {
                finisher().onSuccess(new UserModel(reply.getJSONObject("response")));
            } else {
                finisher().onError(reply.optString("description"));
            }
        } catch (JSONException e) {
            finisher().onError(context.getString(R.string.server_error));
        }
    }

    @Override
    public void onCompletedWhileNotObserving() {
    }
}
