/*
 * Builds a content's toolbar with a back icon and an action whose label is empty until a share
 * address is known. setShareUrl stores the address and shows the share label, or clears it again
 * when given null.
 */
package it.qualebex.qualebex.ui.content;

import android.app.Activity;

import androidx.annotation.Nullable;

import app.listeners2.ProductDialogClickListener;
import app.listeners2.ToolbarClickListener2;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.CNToolbar;

/**
 * A content's toolbar: back, and sharing the content's web address (and id) once it is known.
 */
public class ToolbarViewController {

    public final Activity activity;
    public final CNToolbar toolbar;
    @Nullable
    public String shareUrl;
    @Nullable
    public String contentId;

    public ToolbarViewController(Activity activity) {
        this.activity = activity;
        // The icon and the action each get a listener built from this controller and a kind
        // number, so those listeners can reach shareUrl and contentId.
        toolbar = CNToolbar.build(activity).showBack().setOnIconClickListener(new ProductDialogClickListener(this, 2))
                .setAction(new ToolbarClickListener2(this, 4)).setActionText((String) null);
    }

    public void setShareUrl(@Nullable String url) {
        shareUrl = url;
        toolbar.setActionText(url == null ? null : activity.getString(R.string.content_share));
    }
}
