/*
 * Holds one row of the map list: bind fills title and zone and remembers the content, and a row
 * tap hands that content to the listener.
 */
package it.qualebex.qualebex.ui.map;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;

/**
 * A content in the list under the map channel's map.
 */
public class MapListHolder extends RecyclerView.ViewHolder {

    public interface OnClickListener {
        void onClick(ContentDetails contentDetails);
    }

    public final TextView title;
    public final TextView zone;
    @Nullable
    public ContentDetails contentDetails;

    public MapListHolder(ViewGroup parent, @Nullable OnClickListener listener) {
        // Inflated against parent for its layout params but not attached; RecyclerView adds the
        // view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_list, parent, false));
        title = itemView.findViewById(R.id.map_list_title);
        zone = itemView.findViewById(R.id.map_list_zone);
        itemView.setOnClickListener(v -> {
            // contentDetails is read at tap time, so a recycled row reports the content bound
            // last; taps before any bind or with no listener do nothing.
            if (contentDetails != null && listener != null) listener.onClick(contentDetails);
        });
    }

    public void bind(ContentDetails details, String zoneName) {
        contentDetails = details;
        title.setText(details.getTitle());
        zone.setText(zoneName);
    }
}
