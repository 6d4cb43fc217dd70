/*
 * Shows a list of ContentImage as a horizontal strip: the controller sets a horizontal
 * LinearLayoutManager and a GalleryAdapter on the given RecyclerView. Each bind loads the
 * picture's landscape mid-quality image into the holder. It also sets a GalleryClickListener built
 * with the adapter and the bound position.
 */
package it.qualebex.qualebex.ui.content;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import feed.GalleryClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

/**
 * A content's pictures in a row that scrolls sideways; a tap opens the gallery at that picture.
 */
public class GalleryViewController {

    public final RecyclerView recycler;
    public final GalleryAdapter adapter;

    public GalleryViewController(RecyclerView recycler, List<ContentImage> images) {
        this.recycler = recycler;
        adapter = new GalleryAdapter(images);
        // reverseLayout false keeps the first picture at the start edge.
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(adapter);
    }

    public static class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryHolder> {

        /**
         * The images as given; adapter positions index into this list.
         */
        public final List<ContentImage> host;

        public GalleryAdapter(List<ContentImage> host) {
            this.host = host;
        }

        @NonNull
        @Override
        public GalleryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GalleryHolder(parent, this);
        }

        @Override
        public void onBindViewHolder(@NonNull GalleryHolder holder, int position) {
            // Holders are reused, so the image and the listener are set again on every bind.
            ImageLoader.load(host.get(position).getLandscape(ContentImage.Quality.MID), holder.imageView);
            // The position is captured when bound, together with the adapter that holds the
            // images.
            holder.itemView.setOnClickListener(new GalleryClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return host.size();
        }

        public static class GalleryHolder extends ItemHolder {

            /**
             * Back reference to the adapter that created the holder.
             */
            public final GalleryAdapter owner;
            public final ImageView imageView;

            public GalleryHolder(ViewGroup parent, GalleryAdapter owner) {
                super(parent, R.layout.item_gallery_image);
                this.owner = owner;
                imageView = itemView.findViewById(R.id.scroll_image);
            }
        }
    }
}
