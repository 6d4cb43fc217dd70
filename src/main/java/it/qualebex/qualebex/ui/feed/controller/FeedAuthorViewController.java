package it.qualebex.qualebex.ui.feed.controller;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.feed.dialog.AuthorImageLoadListener;
import app.listeners2.MixedClickListener;
import app.listeners3.DeleteAccountClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Fills an author row (view_feed_author): photo, or initials when it does not load, and name. The
 * menu icon, shown for an author with a magazine, opens the magazine's menu; a tap on the row
 * opens the author's public profile when the author is a user.
 */
public class FeedAuthorViewController {

    public final View rootView;
    public final ImageViewWithMask authorImage;
    public final TextView placeholderText;
    public final TextView nameText;
    public final View menuView;
    public final FeedAdapter.OnFeedClickListener feedClickListener;
    public final AuthorMenuHandler menuHandler;
    public Author author;

    public FeedAuthorViewController(View rootView, FeedAdapter.OnFeedClickListener feedClickListener) {
        this.rootView = rootView;
        this.feedClickListener = feedClickListener;
        authorImage = rootView.findViewById(R.id.feed_author_image);
        placeholderText = rootView.findViewById(R.id.feed_author_placeholder);
        nameText = rootView.findViewById(R.id.feed_author_name);
        menuView = rootView.findViewById(R.id.feed_author_menu);
        menuHandler = new AuthorMenuHandler(this);
    }

    /**
     * profile is the author as a user, or null for an author without a public profile.
     */
    public void bind(Author author, @Nullable CommentAuthor profile) {
        this.author = author;
        nameText.setText(author.getName());
        ImageLoader.loadUrlWithMask(author.getPictureUrl(), R.drawable.placeholder_mask_40, authorImage, new AuthorImageLoadListener(this, author.getName()));
        menuView.setVisibility(author.getMagazineUrl() != null ? View.VISIBLE : View.GONE);
        menuView.setOnClickListener(new MixedClickListener(menuHandler, 1));
        rootView.setOnClickListener(profile != null ? new DeleteAccountClickListener(menuHandler, profile, 2) : null);
    }
}
