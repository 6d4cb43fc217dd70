/*
 * Shows a list of content items as rows with an image, a title and how long ago the item was
 * created. The layout is picked once per holder from lightTheme: the light layout, or the default
 * one. The public items list is read directly by getItemCount and onBindViewHolder, so a caller
 * that replaces or changes it must notify the adapter itself. Each row's click_view gets a
 * ProfileActionClickListener built from its holder and the value 2.
 */
package app.related;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.listeners2.ProfileActionClickListener;

public final class RelatedArticlesAdapter extends RecyclerView.Adapter {

    public final boolean lightTheme;

    public List<ContentDetails> items = new ArrayList<>();

    public RelatedArticlesAdapter(boolean lightTheme) {
        this.lightTheme = lightTheme;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArticleViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
        ContentDetails item = items.get(position);

        // A recycled holder keeps its old drawable, so an item without an image clears it rather
        // than showing the previous row's picture.
        if (item.getImage() != null) {
            ImageLoader.load(item.getImage().getSquare(ContentImage.Quality.MID), articleHolder.imView);
        } else {
            articleHolder.imView.setImageDrawable(null);
        }

        if (lightTheme) {
            articleHolder.tvTitle.setCroppedText(item.getTitle());
        } else {
            articleHolder.tvTitle.setText(item.getTitle());
        }

        TextView tvEventDate = articleHolder.tvEventDate;
        // findViewById gives null when the inflated layout has no event_date view, so the date is
        // set only for layouts that contain one.
        if (tvEventDate != null) {
            // The text is relative to the current time, for example "3 hours ago", and
            // getCreated() must not be null.
            CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(item.getCreated().getTime());
            // Replaces the typographic apostrophe in the formatted string with a plain ASCII one.
            tvEventDate.setText(relativeTime.toString().replaceAll("’", "'"));
        }

        // In the light theme a lone item is stretched to the parent's full width, for example when
        // items holds exactly one entry.
        if (lightTheme && getItemCount() == 1) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) articleHolder.itemView.getLayoutParams();
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            articleHolder.itemView.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ArticleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Gives code holding only the holder, such as its click listener, a path back to the
         * adapter.
         */
        public final RelatedArticlesAdapter adapter = RelatedArticlesAdapter.this;

        public final ImageView imView;

        public final QualeBexTextView tvTitle;

        public final TextView tvEventDate;

        public ArticleViewHolder(@NonNull ViewGroup parent) {
            // The parent supplies the context and layout params, and attachToRoot is false because
            // RecyclerView attaches the row itself.
            super(LayoutInflater.from(parent.getContext())
                    .inflate(lightTheme ? R.layout.item_related_article_light : R.layout.item_related_article, parent, false));

            imView = itemView.findViewById(R.id.channel_header_image);
            tvTitle = itemView.findViewById(R.id.title);
            tvEventDate = itemView.findViewById(R.id.event_date);
            itemView.findViewById(R.id.click_view).setOnClickListener(new ProfileActionClickListener(this, 2));
        }
    }
}
