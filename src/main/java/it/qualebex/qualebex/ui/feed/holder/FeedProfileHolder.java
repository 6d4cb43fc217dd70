/*
 * Binds one feed entry about a user's action into a recycled row: the author's picture or
 * initials, the name, a relative date, the label text, and a content card with an HTML-stripped
 * title and an optional landscape image. The constructor inflates the layout and looks up every
 * view once. bind then fills those views for each FeedModel and, when the holder was given a click
 * listener, attaches click handlers that all receive this holder. showAuthor is static so other
 * rows can show an author the same way. Its image load finishes asynchronously and then chooses
 * between picture and initials.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.ChannelClickListener;
import app.listeners2.ListItemClickListener;
import app.listeners2.NavigationClickListener2;
import app.listeners3.ContentUploadClickListener;
import app.listeners3.MixedFeedClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import org.jsoup.Jsoup;

/**
 * Feed row of what a person did (published, followed): who and when, what it says, and a card of
 * the content. A tap on the person opens the profile, a tap elsewhere the content.
 */
public class FeedProfileHolder extends RecyclerView.ViewHolder {

    /**
     * Views are found once in the constructor and reused across binds, so bind must set or reset
     * any state a previous entry may have left.
     */
    public final ImageViewWithMask profileImage;
    public final TextView profilePlaceholderName;
    public final TextView profileName;
    public final TextView feedDate;
    public final TextView feedText;
    public final View feedContent;
    public final ImageView feedContentImage;
    public final TextView feedContentTitle;
    /**
     * May be null, and then bind sets no click handlers. It is fixed per holder, so every bind of
     * this holder takes the same branch.
     */
    public final FeedAdapter.OnFeedClickListener feedClickListener;

    public FeedProfileHolder(ViewGroup parent, FeedAdapter.OnFeedClickListener feedClickListener) {
        // attachToRoot is false because RecyclerView adds the row itself. parent is passed only so
        // the root's layout params are resolved.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_comment, parent, false));
        this.feedClickListener = feedClickListener;
        profileImage = itemView.findViewById(R.id.profile_image);
        profilePlaceholderName = itemView.findViewById(R.id.profile_placeholder_name);
        profileName = itemView.findViewById(R.id.profile_name);
        feedDate = itemView.findViewById(R.id.feed_date);
        feedText = itemView.findViewById(R.id.feed_user_comment);
        feedContent = itemView.findViewById(R.id.feed_content);
        feedContentImage = itemView.findViewById(R.id.feed_comment_content_image);
        feedContentTitle = itemView.findViewById(R.id.feed_comment_content_title);
        // The shared comment layout has a top menu that this row never shows.
        itemView.findViewById(R.id.profile_top_menu).setVisibility(View.GONE);
    }

    public void bind(FeedModel feedModel) {
        showAuthor(feedModel.getSourceUser(), feedModel.getSourceUserName(), profileImage, profilePlaceholderName);
        profileName.setText(feedModel.getSourceUserName());
        // The time is shown relative to now: a date two hours back shows as "2 hours ago".
        feedDate.setText(DateUtils.getRelativeTimeSpanString(feedModel.getDate().getTime()));
        feedText.setText(feedModel.getLabel());
        // The title may hold HTML. Jsoup parses it and wholeText keeps only the text with entities
        // decoded, so "A &amp; <b>B</b>" shows as "A & B".
        feedContentTitle.setText(Jsoup.parse(feedModel.getTitle()).wholeText());
        if (feedModel.getImage().isEmpty()) {
            feedContentImage.setVisibility(View.GONE);
        } else {
            // Set explicitly because a recycled holder may still have the image hidden from an
            // earlier entry that had none.
            feedContentImage.setVisibility(View.VISIBLE);
            ImageLoader.load(new ContentImage(feedModel.getImage()).getLandscape(ContentImage.Quality.MID), feedContentImage);
        }
        if (feedClickListener != null) {
            itemView.setOnClickListener(new ChannelClickListener(this, feedModel, 3));
            feedContent.setOnClickListener(new NavigationClickListener2(this, 2));
            // The author views get handlers only when the entry carries a source user id.
            if (feedModel.getSourceUserId() != null) {
                profileName.setOnClickListener(new MixedFeedClickListener(this, feedModel, 3));
                profileImage.setOnClickListener(new ContentUploadClickListener(this, feedModel, 2));
                profilePlaceholderName.setOnClickListener(new ListItemClickListener(this, feedModel, 4));
            } else {
                profileName.setOnClickListener(null);
                profileImage.setOnClickListener(null);
                profilePlaceholderName.setOnClickListener(null);
                // setOnClickListener(null) leaves a view clickable, so clickable is turned off
                // too. Otherwise a row recycled from one with an author would still consume taps.
                profileName.setClickable(false);
                profileImage.setClickable(false);
                profilePlaceholderName.setClickable(false);
            }
        }
    }

    /**
     * The person's picture, or the initials of name when there is none or it fails to load.
     */
    public static void showAuthor(User user, String name, ImageViewWithMask image, TextView placeholder) {
        // The initials are set even when a picture is expected, because the load callback may fall
        // back to them.
        placeholder.setText(UserUtils.getAuthorPlaceholder(name));
        // A null user counts as having no picture.
        boolean picture = user != null && user.isHasPicture();
        placeholder.setVisibility(picture ? View.GONE : View.VISIBLE);
        image.setVisibility(picture ? View.VISIBLE : View.GONE);
        if (picture) {
            ImageLoader.loadUrlWithMask(user.getImage(), R.drawable.placeholder_mask_40, image, (loaded, exception) -> {
                // This runs when the load ends: a success keeps the picture, and a failure swaps
                // back to the initials.
                image.setVisibility(loaded ? View.VISIBLE : View.GONE);
                placeholder.setVisibility(loaded ? View.GONE : View.VISIBLE);
            });
        }
    }
}
