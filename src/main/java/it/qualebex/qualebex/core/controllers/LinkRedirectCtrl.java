/*
 * Resolves an outside link to an in-app article. URLs containing one of two configured host names
 * are sent to the REST layer to find the article, and the result opens through ContentActivity.
 * When openLink gets an error, either for another host or for a failed lookup, it opens the
 * original URL in an external browser. A progress indicator on the activity covers the wait and is
 * cleared on both outcomes.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.outbrain.RecommandationsLauncher;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

public class LinkRedirectCtrl extends UICtrl {
    public final Context context;

    public LinkRedirectCtrl(VolleyUi view) {
        super(view);
        this.context = view.getContext();
    }

    /**
     * The view's context is cast to ContentActivity, so a view hosted in any other activity makes
     * the cast throw before the null check is reached.
     */
    public void openLink(@NonNull String url) {
        ContentActivity activity = (ContentActivity) context;
        if (activity != null) {
            activity.showProgress(true);
            getArticleUrl(url, new CoreController.ParsedResponse<String>() {
                @Override
                public void onSuccess(String data) {
                    activity.showProgress(false);
                    ContentActivity.openUrl(data, 8, getView().getContext());
                }

                @Override
                public void onError(String errorResponse) {
                    activity.showProgress(false);
                    RecommandationsLauncher.openInExternalBrowser(getView().getContext(), url);
                }
            });
        }
    }

    public void getArticleUrl(String url, CoreController.ParsedResponse<String> responseListener) {

        // A plain substring test on the whole URL against both host-name resources. A URL matching
        // neither fails at once, before this method returns and without a network call, so
        // openLink's error branch runs synchronously.
        if(!url.contains(getView().getContext().getResources().getString(R.string.host_name)) && !url.contains(getView().getContext().getResources().getString(R.string.today_host_name))){
            responseListener.onError("Articolo non disponibile");
        } else {
            ((APICtrl)rest).getArticleId(url, new ArticleUrlResponse(responseListener, url));
        }
    }
}
