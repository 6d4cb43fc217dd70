package it.qualebex.qualebex.ui.filtered.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.ItemsActivity;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news that match a search, page by page from APICtrl.searchContents.
 */
public class SearchContentsActivity extends ItemsActivity {

    public static final String PARAM_QUERY = "search.query";

    public String query;
    public APICtrl api;

    public static void start(String query, Context context) {
        Intent intent = new Intent(context, SearchContentsActivity.class);
        intent.putExtra(PARAM_QUERY, query);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        query = getIntent().getStringExtra(PARAM_QUERY);
        api = new APICtrl(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenTitle() {
        return query;
    }

    @Override
    public void loadPage() {
        api.searchContents(page, null, new ArrayList<>(), query, new CoreDefaultErrorResponseListener<JSONObject>(null) {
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
