package it.qualebex.qualebex.ui.content;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.CNToolbar;

/**
 * A content's toolbar: back, and sharing the content's web address once it is known.
 */
public class ToolbarViewController {

    public final Activity activity;
    public final CNToolbar toolbar;
    @Nullable
    public String shareUrl;

    public ToolbarViewController(Activity activity) {
        this.activity = activity;
        toolbar = CNToolbar.build(activity).showBack().setAction(v -> share()).setActionText((String) null);
    }

    public void setShareUrl(@Nullable String url) {
        shareUrl = url;
        toolbar.setActionText(url == null ? null : activity.getString(R.string.content_share));
    }

    public void share() {
        if (shareUrl == null) return;
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, shareUrl).setType("text/plain");
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.content_share)));
    }
}
