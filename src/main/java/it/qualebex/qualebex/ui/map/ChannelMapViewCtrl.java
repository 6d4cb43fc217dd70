/*
 * Holds one panel view and fills it from a ContentDetails on show. hide only sets the panel GONE
 * and leaves currentItem as the last content shown. The back arrow and the panel's own clicks are
 * handed to listeners built with this controller.
 */
package it.qualebex.qualebex.ui.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.events2.DispatchClickListener;
import app.listeners2.NavigationClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The panel over the map channel's map with the content of the tapped marker: a tap opens the
 * content, the back arrow closes the panel.
 */
public class ChannelMapViewCtrl {

    public interface OnActionListener {
        void onBack();

        /**
         * keep: the panel stays shown under the opened content.
         */
        void loadItem(ContentDetails item, boolean keep);
    }

    public final View panel;
    public final TextView title;
    public final ImageView image;
    @Nullable
    public OnActionListener actionListener;
    @Nullable
    public ContentDetails currentItem;

    public ChannelMapViewCtrl(View panel, @Nullable OnActionListener actionListener) {
        this.panel = panel;
        this.actionListener = actionListener;
        title = panel.findViewById(R.id.channel_map_item_title);
        image = panel.findViewById(R.id.channel_map_item_image);
        panel.findViewById(R.id.channel_map_item_back).setOnClickListener(new NavigationClickListener(this, 5));
        panel.setOnClickListener(new DispatchClickListener(this, 6));
    }

    public void show(ContentDetails item) {
        currentItem = item;
        title.setText(item.getTitle());
        // Clearing first keeps the previous content's image from showing while the new one loads,
        // or at all when the new content has no image.
        image.setImageDrawable(null);
        // The landscape crop at mid quality; a content without an image leaves the view empty.
        if (item.getImage() != null) ImageLoader.load(item.getImage().getLandscape(ContentImage.Quality.MID), image);
        panel.setVisibility(View.VISIBLE);
    }

    public void hide() {
        panel.setVisibility(View.GONE);
    }
}
