/*
 * Shows film results as a list of poster cards, where tapping a card opens the content screen for
 * that film. Items are kept in a public list that callers change with addAll and clear. Each bind
 * stores the item as the card's tag, and the click listener, set once per holder, reads that tag,
 * so a reused holder always opens whatever item it was last bound to. The title is only a fallback
 * that appears when there is no image or the image fails to load.
 */
package it.qualebex.qualebex.ui.filtered.films;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FilmsAdapter extends RecyclerView.Adapter<FilmsAdapter.FilmHolder>
{
    /**
     * getItemCount and onBindViewHolder both read this list, so after any change the adapter must
     * be told before the list redraws.
     */
    public ArrayList<ContentDetails> items = new ArrayList<>();

    public void addAll(List<ContentDetails> list)
    {
        items.addAll(list);
    }

    public void clear()
    {
        items.clear();
    }

    @NonNull
    @Override
    public FilmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new FilmHolder(parent);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FilmHolder holder, final int position)
    {
        final ContentDetails item = items.get(position);

        // The click handler in FilmHolder reads the item from this tag instead of from the
        // position.
        holder.itemView.setTag(item);
        // The title starts hidden on every bind and is shown again only in the no-image or
        // load-error cases below.
        holder.titleView.setVisibility(View.GONE);
        holder.titleView.setText(item.getTitle());
        // Clears any image left on a reused holder before the new one loads.
        holder.imageView.setImageDrawable(null);

        if(item.getImage() != null)
            ImageLoader.load(item.getImage().getOriginal(ContentImage.Quality.MID), holder.imageView, new ImageLoader.ImageLoaderCallbacks() {
                @Override
                public void onError() {
                    holder.titleView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoad() { }

                @Override
                public void onSuccess() { }
            });
        else
            holder.titleView.setVisibility(View.VISIBLE);
    }

    public final class FilmHolder extends RecyclerView.ViewHolder
    {
        public final FilmsAdapter outer = FilmsAdapter.this;
        public final ImageView imageView;
        public final TextView titleView;

        public FilmHolder(ViewGroup parent)
        {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_film, parent, false));
            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.film_title);

            itemView.findViewById(R.id.click_view).setOnClickListener(v -> {
                // The cast assumes the item tag has been set by onBindViewHolder before the card
                // can be tapped.
                ContentDetails data = (ContentDetails) itemView.getTag();
                Intent intent = new Intent(itemView.getContext(), ContentActivity.class);
                intent.putExtra(ContentActivity.PARAM_ID, data.getId());
                intent.putExtra(ContentActivity.PARAM_SOURCE_URL, data.getSourceUrl());
                itemView.getContext().startActivity(intent);
            });
        }
    }
}
