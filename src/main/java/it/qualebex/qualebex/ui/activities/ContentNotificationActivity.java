/*
 * Opens a comments view from a notification. start packs title, content id, optional comment id, a
 * string-resource label and a link into extras, and onCreate reads them back through launchIntent.
 * The label titles the toolbar, defaulting to the comments string. The title text opens the
 * content through an ActivityClickListener given a ContentId, built from the content id and the
 * domain of the link's base URL. Comment options are then requested from that base URL.
 * CommentsResponseHandler receives them wrapped in a CommentsOptions, and errors reach it through
 * CoreDefaultErrorResponseListener.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import org.json.JSONObject;

/**
 * A notification about comments (a reply, a like): the content's title, which opens the content,
 * and its comments with the notified one in view. The comments' options come first
 * (CommentsResponseHandler then adds the comments).
 */
public class ContentNotificationActivity extends CoreActivity {

    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_CONTENT_ID = "KEY_CONTENT_ID";
    public static final String KEY_COMMENT_ID = "KEY_COMMENT_ID";
    public static final String KEY_LABEL = "KEY_LABEL";
    public static final String KEY_LINK = "KEY_LINK";

    public Intent launchIntent;
    public UICtrl ctrl;

    /**
     * commentId may be null and is not read by this class; it stays in the public launchIntent.
     * label is an int resource id, read back with getIntExtra.
     */
    public static void start(Context context, String title, String contentId, @Nullable String commentId, @StringRes int label, String link) {
        Intent intent = new Intent(context, ContentNotificationActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT_ID, contentId);
        intent.putExtra(KEY_COMMENT_ID, commentId);
        intent.putExtra(KEY_LABEL, label);
        intent.putExtra(KEY_LINK, link);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_notification);
        launchIntent = getIntent();
        CNToolbar.build(this).showBack().setTitle(launchIntent.getIntExtra(KEY_LABEL, R.string.comments));
        String link = launchIntent.getStringExtra(KEY_LINK);
        TextView title = findViewById(R.id.content_notification_title);
        title.setText(launchIntent.getStringExtra(KEY_TITLE));
        title.setOnClickListener(new ActivityClickListener(this, new ContentId(launchIntent.getStringExtra(KEY_CONTENT_ID), APICtrl.getDomain(APICtrl.getBaseUrl(link))), 0));
        ctrl = new UICtrl(this);
        // Options are requested only on a fresh start; when the activity is recreated with saved
        // state, the request is not repeated.
        if (savedInstanceState == null) loadOptions(APICtrl.getBaseUrl(link), launchIntent.getStringExtra(KEY_CONTENT_ID));
    }

    public void loadOptions(String url, String contentId) {
        CommentsResponseHandler handler = new CommentsResponseHandler(this);
        ((APICtrl) ctrl.rest).getCommentsOption(url, contentId, new CoreDefaultErrorResponseListener<JSONObject>(handler) {
            @Override
            public void onSuccess(JSONObject response) {
                handler.onSuccess(new CommentsOptions(url, contentId, response));
            }
        });
    }
}
