/*
 * Switches the author area between the loaded image and a text placeholder built from the author's
 * name, depending on whether the image load fails or succeeds.
 */
package app.feed.dialog;

import android.view.View;

import it.qualebex.qualebex.ui.feed.controller.FeedAuthorViewController;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class AuthorImageLoadListener implements ImageLoader.ImageLoadListener {
    public final FeedAuthorViewController authorController;
    public final String authorName;

    public AuthorImageLoadListener(FeedAuthorViewController authorController, String authorName) {
        this.authorController = authorController;
        this.authorName = authorName;
    }

    @Override
    public final void onError() {
        // The placeholder text is set before the swap. The image is hidden with GONE, so it takes
        // no layout space while the placeholder shows.
        String placeholder = UserUtils.getAuthorPlaceholder(authorName);
        authorController.placeholderText.setText(placeholder);
        authorController.authorImage.setVisibility(View.GONE);
        authorController.placeholderText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        authorController.placeholderText.setVisibility(View.GONE);
        authorController.authorImage.setVisibility(View.VISIBLE);
    }
}
