/*
 * Binds one feed entry. The header shows the user who acted with picture or initials, or the
 * entry's label when no user acted, plus a relative date. Title and description are HTML converted
 * to text, an optional landscape image, and an author row handled by a FeedAuthorViewController
 * that lives as long as the holder. Click listeners are set only when the holder was given a
 * listener, on the row and on each header view separately.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.events2.MultiActionClickListener;
import app.listeners2.HolderClickListener;
import app.listeners2.MultiDataClickListener;
import app.listeners2.WizardClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.ContentActionClickListener;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.feed.controller.FeedAuthorViewController;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import org.jsoup.Jsoup;

/**
 * Row of a feed entry: who acted and when, then the content with its image and its author. A tap
 * opens the content, a tap on who acted (name, picture or initials) the profile; the author's row
 * has the menu of the author's magazine.
 */
public class FeedHolder extends RecyclerView.ViewHolder {

    public final View sourcePicture;
    public final ImageViewWithMask sourceImage;
    public final TextView sourceInitials;
    public final TextView sourceText;
    public final TextView dateText;
    public final ImageView image;
    public final TextView titleText;
    public final TextView descriptionText;
    public final View authorView;
    public final FeedAuthorViewController authorController;
    public final FeedAdapter.OnFeedClickListener listener;

    public FeedHolder(ViewGroup parent, FeedAdapter.OnFeedClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false));
        this.listener = listener;
        sourcePicture = itemView.findViewById(R.id.feed_source_picture);
        sourceImage = itemView.findViewById(R.id.feed_source_image);
        sourceInitials = itemView.findViewById(R.id.feed_source_initials);
        sourceText = itemView.findViewById(R.id.feed_source);
        dateText = itemView.findViewById(R.id.feed_date);
        image = itemView.findViewById(R.id.feed_image);
        titleText = itemView.findViewById(R.id.feed_title);
        descriptionText = itemView.findViewById(R.id.feed_description);
        authorView = itemView.findViewById(R.id.feed_author);
        // The controller finds its views inside the author row once; each bind only calls its
        // bind.
        authorController = new FeedAuthorViewController(authorView, listener);
    }

    public void bind(final FeedModel feedModel) {
        // The label says what happened when no user acted.
        boolean byUser = !feedModel.getSourceUserName().isEmpty();
        // getSourceUserName must be non-null; an empty name means no user acted, and the label
        // takes its place.
        sourceText.setText(byUser ? feedModel.getSourceUserName() : feedModel.getLabel());
        sourcePicture.setVisibility(byUser ? View.VISIBLE : View.GONE);
        // The picture views are filled only when they are visible; for an entry no user made they
        // stay hidden.
        if (byUser) FeedProfileHolder.showAuthor(feedModel.getSourceUser(), feedModel.getSourceUserName(), sourceImage, sourceInitials);
        // The date is shown relative to now, e.g. an entry from five minutes before reads as "5
        // minutes ago".
        dateText.setText(DateUtils.getRelativeTimeSpanString(feedModel.getDate().getTime()));
        // Jsoup removes markup but keeps whitespace as in the source: "<b>Hi</b>  there" shows as
        // "Hi  there".
        titleText.setText(Jsoup.parse(feedModel.getTitle()).wholeText());
        descriptionText.setText(Jsoup.parse(feedModel.getDescription()).wholeText());
        if (feedModel.getImage().isEmpty()) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            // Loads the medium-quality landscape variant that ContentImage derives from the
            // entry's image URL.
            ImageLoader.load(new ContentImage(feedModel.getImage()).getLandscape(ContentImage.Quality.MID), image);
        }
        // Without an author the row is hidden and the controller is not rebound, so it keeps the
        // previous entry's data out of sight.
        authorView.setVisibility(feedModel.getAuthor() != null ? View.VISIBLE : View.GONE);
        if (feedModel.getAuthor() != null) authorController.bind(feedModel.getAuthor(), feedModel.getAuthorUser());

        // listener is fixed per holder, so a holder built without one never gets click listeners
        // on any bind.
        if (listener != null) {
            itemView.setOnClickListener(new HolderClickListener(this, feedModel, 3));
            // the label of an entry no user made acts as the row
            sourceText.setOnClickListener(byUser ? new MultiDataClickListener(this, feedModel, 3) : new MultiActionClickListener(this, 4));
            // These listeners are set even when the picture views are hidden; they only matter for
            // entries a user made.
            sourceImage.setOnClickListener(new WizardClickListener(this, feedModel, 2));
            sourceInitials.setOnClickListener(new ContentActionClickListener(this, feedModel, 1));
        }
    }
}
