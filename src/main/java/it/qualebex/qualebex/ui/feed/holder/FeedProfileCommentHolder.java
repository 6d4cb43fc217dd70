/*
 * Binds a feed entry about a comment on a post. The author is the post's user when the entry has
 * an object, otherwise the name of the user who acted. The date is relative to now, the comment
 * and title are HTML converted to text, and the title block is hidden when empty. Listeners are
 * set only when the holder has a listener and the entry has an object: the menu icon, the comment
 * block, the comment text, the row and the three author views each get their own.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.MultiActionClickListener2;
import app.listeners2.ProfileActionClickListener;
import app.listeners3.DislikeClickListener;
import app.listeners3.DossierChannelClickListener;
import app.listeners3.VideoClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;

import org.jsoup.Jsoup;

/**
 * Feed row of a comment on a person's post (the entry's object): the post's author and when, the
 * comment and the post's title. A tap shows the comment (on its text, once the text is whole), a
 * tap on the author the profile, the menu icon the entry's menu.
 */
public class FeedProfileCommentHolder extends RecyclerView.ViewHolder {

    public final ImageViewWithMask profileImage;
    public final TextView profilePlaceholderName;
    public final TextView profileName;
    public final TextView feedDate;
    public final View profileTopMenu;
    public final View commentView;
    public final TextView commentText;
    public final View feedContentContainer;
    public final TextView feedContentTitle;
    public final FeedAdapter.OnFeedClickListener listener;

    public FeedProfileCommentHolder(ViewGroup parent, FeedAdapter.OnFeedClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_comment, parent, false));
        this.listener = listener;
        profileImage = itemView.findViewById(R.id.profile_image);
        profilePlaceholderName = itemView.findViewById(R.id.profile_placeholder_name);
        profileName = itemView.findViewById(R.id.profile_name);
        feedDate = itemView.findViewById(R.id.feed_date);
        profileTopMenu = itemView.findViewById(R.id.profile_top_menu);
        commentView = itemView.findViewById(R.id.comment_container);
        commentText = itemView.findViewById(R.id.feed_user_comment);
        feedContentContainer = itemView.findViewById(R.id.feed_content_container);
        feedContentTitle = itemView.findViewById(R.id.feed_comment_content_title);
        // The comment layout's image block is hidden once here; no bind shows it again.
        itemView.findViewById(R.id.feed_comment_image_container).setVisibility(View.GONE);
    }

    public void bind(FeedModel feedModel) {
        // Example: with no object, author is null and name falls back to getSourceUserName, so
        // showAuthor gets a null user and that name.
        User author = feedModel.getObject() != null ? feedModel.getObject().getUser() : null;
        String name = author != null ? author.getName() : feedModel.getSourceUserName();
        FeedProfileHolder.showAuthor(author, name, profileImage, profilePlaceholderName);
        profileName.setText(name);
        feedDate.setText(DateUtils.getRelativeTimeSpanString(feedModel.getDate().getTime()));
        commentText.setText(Jsoup.parse(feedModel.getDescription()).wholeText());
        feedContentTitle.setText(Jsoup.parse(feedModel.getTitle()).wholeText());
        // An empty title hides the post's block; the text was already set, but it is not seen.
        feedContentContainer.setVisibility(feedModel.getTitle().isEmpty() ? View.GONE : View.VISIBLE);
        // without the commented object there is nothing to show or act on
        if (listener != null && feedModel.getObject() != null) {
            profileTopMenu.setOnClickListener(new DislikeClickListener(this, feedModel, 2));
            commentView.setOnClickListener(new DossierChannelClickListener(this, feedModel, 2));
            // The text gets its own listener, apart from the comment block's, so a tap on the text
            // is handled separately.
            commentText.setOnClickListener(new ProfileActionClickListener(this, 3));
            itemView.setOnClickListener(new MultiActionClickListener2(this, 3));
            // Name, picture and initials get equal listeners, so a tap on any part of the author
            // acts the same way.
            profileName.setOnClickListener(new VideoClickListener(this, feedModel, 3));
            profileImage.setOnClickListener(new VideoClickListener(this, feedModel, 3));
            profilePlaceholderName.setOnClickListener(new VideoClickListener(this, feedModel, 3));
        }
    }
}
