package it.qualebex.qualebex.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events2.TypedClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.content.premium.ContentBillingViewController;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A content (article, event, report ...): picture, title, author and age, its body (with the
 * paywall when it stays locked), the related contents, and its comments, which a tap on the comments
 * row loads. The content comes from its API address (item/show), given as
 * PARAM_SOURCE_URL.
 */
public class ContentActivity extends CoreActivity {

    public static final String PARAM_ID = "content.id";
    public static final String PARAM_SOURCE_URL = "content.source.url";
    /**
     * Which screen opened the content (0 channels, 4 profile articles, 8 links, 9 notifications).
     */
    public static final String PARAM_FROM = "content.from";
    public static final int COMMENTS_LIMIT = 50;

    /**
     * The content on screen, reloaded by reloadUrl (e.g. once a purchase may have opened it).
     */
    @Nullable
    public static WeakReference<ContentActivity> shown;

    public UICtrl ctrl;
    public APICtrl api;
    public String id;
    public String sourceUrl;
    public ContentDetails details;
    public View progressContainer;
    public ImageView image;
    public TextView title;
    public TextView info;
    public TextView commentsRow;
    public ToolbarViewController toolbar;
    public ContentBillingViewController billing;
    public ContentAdapter related;

    public static void openUrl(String url, int from, Context context) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra(PARAM_SOURCE_URL, url);
        intent.putExtra(PARAM_FROM, from);
        context.startActivity(intent);
    }

    public static void open(ContentDetails content, int from, Context context) {
        openUrl(content.getSourceUrl(), from, context);
    }

    public static void reloadUrl() {
        ContentActivity activity = shown == null ? null : shown.get();
        if (activity != null && !activity.isFinishing()) activity.load();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        toolbar = new ToolbarViewController(this);
        ctrl = new UICtrl(this);
        api = (APICtrl) ctrl.rest;
        sourceUrl = getIntent().getStringExtra(PARAM_SOURCE_URL);
        id = getIntent().hasExtra(PARAM_ID) ? getIntent().getStringExtra(PARAM_ID) : APICtrl.getId(sourceUrl);
        progressContainer = findViewById(R.id.progress_container);
        image = findViewById(R.id.content_image);
        title = findViewById(R.id.content_title);
        info = findViewById(R.id.content_info);
        commentsRow = findViewById(R.id.content_comments);
        commentsRow.setOnClickListener(v -> loadComments());
        billing = new ContentBillingViewController(this, findViewById(R.id.content_paywall));
        related = new ContentAdapter(api, APICtrl.getBaseUrl(sourceUrl), id);
        RecyclerView relatedList = findViewById(R.id.content_related);
        relatedList.setLayoutManager(new LinearLayoutManager(this));
        relatedList.setAdapter(related);
        related.load();
        shown = new WeakReference<>(this);
        load();
    }

    /**
     * Tells a signed-out user that commenting needs a sign-in, and opens it.
     */
    public void isSign() {
        if (!QualeBexSession.getInstance(this).isLoggedIn()) {
            Toast.makeText(this, R.string.comment_sign_in, Toast.LENGTH_SHORT).show();
            login();
        }
    }

    public void login() {
        SignActivity.openSign(this, false, true);
    }

    public void showProgress(boolean show) {
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void load() {
        showProgress(true);
        api.getArticle(sourceUrl, new CoreDefaultErrorResponseListener<JSONObject>(null) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                showProgress(false);
                show(response.getJSONObject("response"));
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Toast.makeText(ContentActivity.this, R.string.error_loading, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void show(JSONObject json) {
        details = new ContentDetails(id, json);
        title.setText(details.getTitle());
        toolbar.setShareUrl(details.getWebPageURl());
        String age = DateUtils.getRelativeTimeSpanString(details.getCreated().getTime()).toString();
        info.setText(details.getAuthor() == null ? age : details.getAuthor().getName() + " · " + age);
        if (details.getImage() != null) {
            image.setVisibility(View.VISIBLE);
            ImageLoader.load(details.getImage().getLandscape(ContentImage.Quality.MID), image);
            image.setOnClickListener(new TypedClickListener(details, 6));
        }
        commentsRow.setText(getString(R.string.comments) + " (" + json.optInt("comments") + ")");
        new ContentBodyPresenter(this, findViewById(R.id.content_body)) {
            @Override
            public void onSuccess(ContentBody body) {
                super.onSuccess(body);
                billing.show(body);
            }
        }.show(id, json);
    }

    /**
     * The content's comments (CommentsFragment), once their options (reading, writing) are known.
     */
    public void loadComments() {
        String baseUrl = APICtrl.getBaseUrl(sourceUrl);
        api.getCommentsOption(baseUrl, id, new CoreDefaultErrorResponseListener<JSONObject>(null) {
            @Override
            public void onSuccess(JSONObject response) {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_comments_list,
                        CommentsFragment.getInstance(new CommentsOptions(baseUrl, id, response), COMMENTS_LIMIT, null)).commit();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(ContentActivity.this, R.string.error_loading, Toast.LENGTH_LONG).show();
            }
        });
    }
}
