package it.qualebex.qualebex.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.ItemsActivity;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The contents the signed-in user saved (liked), page by page from APICtrl.getLikes.
 */
public class SavedContentsActivity extends ItemsActivity {

    public UICtrl ctrl;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SavedContentsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ctrl = new UICtrl(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.saved_contents);
    }

    @Override
    public void loadPage() {
        ((APICtrl) ctrl.rest).getLikes(page, ctrl.getToken(), new CoreDefaultErrorResponseListener<JSONObject>(null) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                onPage(newsItems(response));
            }

            @Override
            public void onError(String error) {
                onPageError();
            }
        });
    }
}
