/*
 * Finds the author header's views and keeps them hidden until bind fills them from a content's
 * details. bind sets the relative time, name and masked picture, shows a magazine icon when
 * present, picks a click listener by author id or link, then fades the header in.
 */
package it.qualebex.qualebex.ui.content;

import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import links.AuthorLinkClickListener;
import app.listeners3.AuthorClickListener;

public class AuthorViewController
{
    public final View infoView;
    public final AppCompatImageView authorImage;
    public final ImageView magazineIcon;
    public final TextView authorName;
    public final TextView timeText;

    public AuthorViewController(View contentLayout)
    {
        infoView = contentLayout.findViewById(R.id.info_author);
        authorImage = infoView.findViewById(R.id.author_image);
        magazineIcon = infoView.findViewById(R.id.magazine_icon);
        authorName = infoView.findViewById(R.id.author_name);
        timeText = infoView.findViewById(R.id.content_detail_time);

        // INVISIBLE keeps the header's layout space so the page does not shift when bind reveals
        // it.
        infoView.setVisibility(View.INVISIBLE);
    }

    public void bind(ContentDetails contentDetails)
    {
        // Relative time such as "5 minutes ago", with each typographic apostrophe U+2019 turned
        // into a plain one.
        timeText.setText(DateUtils.getRelativeTimeSpanString(contentDetails.getCreated().getTime()).toString().replaceAll("\u2019", "'"));

        final Author author = contentDetails.getAuthor();
        authorName.setText(author.getName());
        // The cast requires the author_image view in the layout to be an ImageViewWithMask, or it
        // throws ClassCastException; the two drawables are the mask placeholder and the blank
        // fallback.
        ImageLoader.loadUrlWithMask(author.getPictureUrl(), R.drawable.placeholder_mask_50, R.drawable.com_facebook_profile_picture_blank_square, (ImageViewWithMask) authorImage);

        // bind only ever makes the icon visible; when there is no URL, its visibility stays as the
        // layout set it.
        if (author.getMagazineUrl() != null)
        {
            magazineIcon.setVisibility(View.VISIBLE);
            ImageLoader.load(author.getMagazineUrl(), magazineIcon);
        }

        // An author id takes precedence over an author URL; with neither, bind sets no listener.
        if (author.getId() != null && !author.getId().isEmpty())
        {
            infoView.setOnClickListener(new AuthorClickListener(this, author, 1));
        }
        else if (author.getAuthorUrl() != null && !author.getAuthorUrl().isEmpty())
        {
            infoView.setOnClickListener(new AuthorLinkClickListener(this, author, 0));
        }

        infoView.setVisibility(View.VISIBLE);
        // Fades from fully transparent to opaque over 250 ms.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(250L);
        infoView.startAnimation(fadeInAnimation);
    }
}
