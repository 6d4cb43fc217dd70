/*
 * Binds a FeedModel into a feed comment row, looking its child views up once in the constructor
 * and refilling them on every bind. bind builds the avatar, trying the remote picture and falling
 * back to placeholder text. It then builds a spanned header joining the source user name, a styled
 * reply label and either the target user or a place label. For UB_USER feeds it shows only the
 * label text. Otherwise it fills a content preview with an image, a play marker, a title and a
 * description. When a feed listener was supplied it attaches click listeners, and it always
 * finishes with the relative date.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.content.Context;
import android.graphics.Typeface;
import it.qualebex.qualebex.utils.ViewInflater;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexExpandTextView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import callbacks.ProfileClickListener;

import handlers.ContentClickListener;

import org.jsoup.Jsoup;

import app.listeners2.ToolbarClickListener;
import app.listeners2.FeedClickListener;

import app.listeners3.ChannelEventClickListener;
import app.listeners3.FilmChannelClickListener;
import app.listeners3.PrivacyEventUploadClickListener;

public class FeedCommentHolder extends RecyclerView.ViewHolder {

    public static final int FEED_COMMENT_TYPE = 0;
    public final View profilePictureContainer;
    public final QualeBexTextView profileName;
    public final QualeBexTextView profilePlaceholderName;
    public final AppCompatImageView profileImage;
    public final View feedCommentImageContainer;
    public final AppCompatImageView feedCommentContentImage;
    public final View playButtonContainer;
    public final QualeBexExpandTextView feedUserComment;
    public final View commentContainer;
    public final View feedContentContainer;
    public final View feedContent;
    public final AppCompatImageView profileTopMenu;
    public final QualeBexTextView feedDate;
    public final QualeBexTextView feedCommentContentTitle;
    public final QualeBexTextView feedCommentContentDescription;
    /**
     * Only checked for null in bind, where it decides whether any click listener is attached; none
     * of its methods are called in this class.
     */
    public final FeedAdapter.OnFeedClickListener feedClickListener;

    public FeedCommentHolder (ViewGroup parent, FeedAdapter.OnFeedClickListener feedClickListener) {
        // The last argument is false because a RecyclerView row must not be attached to its parent
        // at inflation; RecyclerView adds it itself.
        super(ViewInflater.inflate(parent, R.layout.item_feed_comment, parent, false));
        this.profilePictureContainer = itemView.findViewById(R.id.profile_picture_container);
        this.profileName = itemView.findViewById(R.id.profile_name);
        this.profilePlaceholderName = itemView.findViewById(R.id.profile_placeholder_name);
        this.profileImage = itemView.findViewById(R.id.profile_image);
        this.feedCommentImageContainer = itemView.findViewById(R.id.feed_comment_image_container);
        this.feedCommentContentImage = itemView.findViewById(R.id.feed_comment_content_image);
        this.playButtonContainer = itemView.findViewById(R.id.play_button_container);
        this.feedUserComment = itemView.findViewById(R.id.feed_user_comment);
        this.commentContainer = itemView.findViewById(R.id.comment_container);
        this.feedContentContainer = itemView.findViewById(R.id.feed_content_container);
        this.feedContent = itemView.findViewById(R.id.feed_content);
        this.profileTopMenu = itemView.findViewById(R.id.profile_top_menu);
        this.feedDate = itemView.findViewById(R.id.feed_date);
        // Title and description are searched inside feedContent rather than itemView, so the
        // layout must keep them as descendants of feed_content.
        this.feedCommentContentTitle = feedContent.findViewById(R.id.feed_comment_content_title);
        this.feedCommentContentDescription = feedContent.findViewById(R.id.feed_comment_content_description);
        this.feedClickListener = feedClickListener;
    }

    /**
     * Views are refilled on every bind. qualeBexCity only changes how the city label is coloured
     * when the comment has no target user.
     */
    public void bind(final FeedModel feedModel, boolean qualeBexCity) {
        // Declared final so the image-load callback below can capture it.
        final String name;
        // With no source user the avatar views are not touched, so they keep the visibility and
        // text left by the previous bind of this recycled holder.
        if (feedModel.getSourceUser() != null) {
            User sourceUser = feedModel.getSourceUser();
            if (sourceUser.isHasPicture()) {
                String image = sourceUser.getImage();
                profileImage.setVisibility(View.VISIBLE);
                profilePlaceholderName.setVisibility(View.GONE);
                name = feedModel.getSourceUserName();
                // The picture is made visible before the load finishes; the callback hides it
                // again and shows placeholder text derived from the name only if loading fails.
                ImageLoader.loadUrlWithMask(image, R.drawable.placeholder_mask_40, (ImageViewWithMask) profileImage, (loaded, exception) -> {
                    if (!loaded) {
                        profileImage.setVisibility(View.GONE);

                        String profilePlaceholderText = UserUtils.getAuthorPlaceholder(name);
                        profilePlaceholderName.setText(profilePlaceholderText);
                        profilePlaceholderName.setVisibility(View.VISIBLE);
                    } else {
                        profilePlaceholderName.setVisibility(View.GONE);
                    }
                });
            } else {
                String profilePlaceholderText = UserUtils.getAuthorPlaceholder(feedModel.getSourceUserName());
                profilePlaceholderName.setText(profilePlaceholderText);
                profileImage.setVisibility(View.GONE);
                profilePlaceholderName.setVisibility(View.VISIBLE);
            }
        }

        // The reply label from resources gets the regular font and a fixed 14sp size over its
        // whole length, so it stays the same size whatever the surrounding header text uses.
        SpannableString spannableString = new SpannableString(itemView.getContext().getString(R.string.user_comment_reply));
        // The typeface is created from the asset on every bind rather than once per holder.
        Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/NHaasGroteskTXPro-55Rg.otf");
        CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan(typeface);
        spannableString.setSpan(customTypefaceSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(spToPx(14, itemView.getContext())), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With a target user the header reads source name, space, reply label, space, target name.
        if (feedModel.getUser() != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(feedModel.getSourceUserName());
            ssb.append(" ");
            ssb.append(spannableString);
            ssb.append(" ");
            ssb.append(feedModel.getUser().getName());

            profileName.setText(ssb);
        } else {
            // getContentId() must be non-null on this path; the comparison ignores case, so
            // "QUALEBEX-TODAY" also selects the Today label.
            boolean today = feedModel.getContentId().getDomain().equalsIgnoreCase("qualebex-today");
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(feedModel.getSourceUserName());
            ssb.append(" ");
            ssb.append(spannableString);
            ssb.append(" ");
            // Only the city name takes the primary colour, and only when qualeBexCity is set and
            // the domain is not the "today" one.
            if (qualeBexCity && !today) {
                SpannableString text = new SpannableString("ExampleCity");
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary));
                text.setSpan(foregroundSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(text);
            } else {
                // Without the colour span the label is plain text: "Today" for the today domain,
                // otherwise the city name.
                ssb.append(today ? "Today" : "ExampleCity");
            }

            profileName.setText(ssb);
        }

        // UB_USER rows replace the spanned header set above with the bare source name, use the
        // label as the comment text and hide the content preview.
        if (feedModel.getFeedType().equals(FeedModel.FeedType.UB_USER)) {
            profileName.setText(feedModel.getSourceUserName());
            feedUserComment.setText(feedModel.getLabel());
            feedContentContainer.setVisibility(View.GONE);
        }else{
            feedUserComment.setText(feedModel.getDestinationDescription());

            // An empty image string is treated like null, and the image container is hidden.
            if (feedModel.getImage() != null && !feedModel.getImage().isEmpty()) {
                ContentImage image = new ContentImage(feedModel.getImage());
                ImageLoader.load(image.getLandscape(ContentImage.Quality.MID), feedCommentContentImage);
                feedCommentImageContainer.setVisibility(View.VISIBLE);
            } else {
                feedCommentImageContainer.setVisibility(View.GONE);
            }

            // The video counts as missing when it is null, empty or the literal text "null" in any
            // letter case.
            if (feedModel.getVideo() != null && !feedModel.getVideo().isEmpty() && !feedModel.getVideo().equalsIgnoreCase("null")) {
                playButtonContainer.setVisibility(View.VISIBLE);
            } else {
                playButtonContainer.setVisibility(View.GONE);
            }

            // Jsoup parses the value as HTML and wholeText keeps only its text, so "<b>Hi</b>"
            // shows as "Hi".
            feedCommentContentTitle.setText(Jsoup.parse (feedModel.getTitle()).wholeText());
            // The visibility check that follows counts the stripped title: a 21-character title
            // beside a visible image hides the description, while a 20-character one keeps it.
            feedCommentContentDescription.setText(Jsoup.parse(feedModel.getDescription()).wholeText());
            // A long title next to an image leaves no room for the description
            feedCommentContentDescription.setVisibility(feedCommentContentTitle.getText().length() > 20 && feedCommentImageContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            feedContentContainer.setVisibility(View.VISIBLE);
        }

        // All listener wiring is skipped when the holder was built without a feed listener.
        if (feedClickListener != null) {
            profileTopMenu.setOnClickListener(new FeedClickListener(this, feedModel, 2));

            // setOnClickListener(null) does not reset clickability, so the views are also set
            // non-clickable explicitly; otherwise a recycled row would still react to taps.
            if (feedModel.getSourceUserId() != null) {
                profileName.setOnClickListener(new ChannelEventClickListener(this, feedModel, 1));
                profileImage.setOnClickListener(new FilmChannelClickListener(this, feedModel, 1));
                profilePictureContainer.setOnClickListener(new ProfileClickListener(this, feedModel, 0));
                profilePlaceholderName.setOnClickListener(new ActivityClickListener(this, feedModel, 2));
            } else {
                for (View view : new View[]{profileName, profileImage, profilePictureContainer, profilePlaceholderName}) {
                    view.setOnClickListener(null);
                    view.setClickable(false);
                }
            }

            // Content, comment and text tap targets are only wired for rows whose content preview
            // is visible, that is non-UB_USER rows.
            if (!feedModel.getFeedType().equals(FeedModel.FeedType.UB_USER)){
                feedContent.setOnClickListener(new ContentClickListener(this, feedModel, 1));
                commentContainer.setOnClickListener(new PrivacyEventUploadClickListener(this, feedModel, 2));
                feedUserComment.setOnClickListener(new ToolbarClickListener(this, 3));
            }
        }

        // getDate() must be non-null; its milliseconds become a phrase relative to now, such as "5
        // minutes ago".
        feedDate.setText(DateUtils.getRelativeTimeSpanString(feedModel.getDate().getTime()));
    }

    /**
     * Scales by the display's font density and truncates: 14sp at a density of 2.625 gives 36.75,
     * returned as 36.
     */
    public int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp,
                context.getResources().getDisplayMetrics());
    }
}
