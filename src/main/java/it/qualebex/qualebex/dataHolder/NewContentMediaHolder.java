/*
 * Holds one attached file's view. The tap and long-press listeners are set once in the constructor
 * with the adapter and this holder. bind only loads the file's path into the image and shows or
 * hides the remove mark.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.ListItemClickListener;
import app.listeners2.MediaLongClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * One attached file of an upload form: its picture, and while editing the remove mark; a tap then
 * removes it.
 */
public class NewContentMediaHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final View removeView;

    public NewContentMediaHolder(View itemView, NewContentMediaAdapter adapter) {
        super(itemView);
        imageView = itemView.findViewById(R.id.upload_media_image);
        removeView = itemView.findViewById(R.id.upload_media_remove);
        // These are set here rather than in bind because they depend only on the adapter and this
        // holder, which do not change when the holder is recycled.
        itemView.setOnClickListener(new ListItemClickListener(adapter, this, 0));
        itemView.setOnLongClickListener(new MediaLongClickListener(adapter, this));
    }

    public void bind(NewContentMediaAdapter.NewMedia media, boolean removable) {
        ImageLoader.load(media.path, imageView);
        // GONE, rather than INVISIBLE, frees the mark's space when the row is not removable.
        removeView.setVisibility(removable ? View.VISIBLE : View.GONE);
    }
}
