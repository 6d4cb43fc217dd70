package it.qualebex.qualebex.ui.feed.holder;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.utils.ImageLoader;

import org.jsoup.Jsoup;

/**
 * Row of a feed entry: who acted and when, then the content with its image. A tap opens the content.
 */
public class FeedHolder extends RecyclerView.ViewHolder {

    public final TextView sourceText;
    public final TextView dateText;
    public final ImageView image;
    public final TextView titleText;
    public final TextView descriptionText;
    public final FeedAdapter.OnFeedClickListener listener;

    public FeedHolder(ViewGroup parent, FeedAdapter.OnFeedClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false));
        this.listener = listener;
        sourceText = itemView.findViewById(R.id.feed_source);
        dateText = itemView.findViewById(R.id.feed_date);
        image = itemView.findViewById(R.id.feed_image);
        titleText = itemView.findViewById(R.id.feed_title);
        descriptionText = itemView.findViewById(R.id.feed_description);
    }

    public void bind(final FeedModel feedModel) {
        // The label says what happened when no user acted.
        sourceText.setText(feedModel.getSourceUserName().isEmpty() ? feedModel.getLabel() : feedModel.getSourceUserName());
        dateText.setText(DateUtils.getRelativeTimeSpanString(feedModel.getDate().getTime()));
        titleText.setText(Jsoup.parse(feedModel.getTitle()).wholeText());
        descriptionText.setText(Jsoup.parse(feedModel.getDescription()).wholeText());
        if (feedModel.getImage().isEmpty()) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader.load(new ContentImage(feedModel.getImage()).getLandscape(ContentImage.Quality.MID), image);
        }

        if (listener != null) {
            itemView.setOnClickListener(v -> listener.onShowContent(feedModel.getFeedAction(), feedModel.getFeedModel(),
                    feedModel.getContentId().getDomain(), feedModel.getContentId().getId(), feedModel.getId()));
        }
    }
}
