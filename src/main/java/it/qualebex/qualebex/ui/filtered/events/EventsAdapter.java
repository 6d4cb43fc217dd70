/*
 * Shows event search results as cards in a list, each bound from a content item's title, image and
 * event details. The list data and the like/dislike behaviour come from the parent adapter, and
 * this adapter only creates and fills the event cards. Each holder keeps references to its views
 * and fills them again on every bind. Because holders are reused, every field is either set or
 * hidden on each bind, and the image is cleared before any new load starts.
 */
package it.qualebex.qualebex.ui.filtered.events;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.listeners2.MixedClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.likedislike.LikeItemsAdapter;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreActivity;

public class EventsAdapter extends LikeItemsAdapter<EventsAdapter.EventHolder>
{
    /**
     * Kept so each EventHolder can pass the activity to the LikeItemHolder constructor.
     */
    public CoreActivity activity;

    public EventsAdapter(CoreActivity activity)
    {
        super(activity);
        this.activity = activity;
    }

    @NonNull
    @Override
    public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new EventHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull EventHolder holder, int position)
    {
        // contents is the list kept by the parent adapter; the position is used directly as its
        // index.
        holder.bind(contents.get(position));
    }

    public class EventHolder extends LikeItemHolder
    {
        public final EventsAdapter adapter = EventsAdapter.this;
        public final TextView titleView;
        public final TextView dateView;
        public final TextView whereView;
        public final TextView typeView;
        public final View freeView;
        public final RatingBar filterRatingBar;
        public final ImageView imageView;
        public final View whereLayout;

        /**
         * Inflates item_event without attaching it, because RecyclerView attaches the view itself.
         */
        public EventHolder(ViewGroup parent)
        {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false), EventsAdapter.this.activity);
            titleView = itemView.findViewById(R.id.event_title);
            dateView = itemView.findViewById(R.id.event_date);
            whereView = itemView.findViewById(R.id.event_where);
            typeView = itemView.findViewById(R.id.event_type);
            freeView = itemView.findViewById(R.id.event_free);
            filterRatingBar = itemView.findViewById(R.id.event_filter_rating);
            whereLayout = itemView.findViewById(R.id.event_where_layout);
            imageView = itemView.findViewById(R.id.item_event_image);

            itemView.findViewById(R.id.click_view).setOnClickListener(new MixedClickListener(this, 2));
        }

        @Override
        public void bind(@NonNull ContentDetails contentDetails)
        {
            super.bind(contentDetails);
            titleView.setText(contentDetails.getTitle());

            // The event fields below are read from this object without a null check, so every
            // bound item is expected to carry event info.
            EventInfo eventInfo = contentDetails.getEventInfo();

            // Dates with a start A and an end B give "<from> A <to> B", a start alone gives
            // "<from> A", and an end with no start gives an empty line.
            String date = "";

            if(eventInfo.getDateFrom() != null && !eventInfo.getDateFrom().isEmpty()){
                date = date + itemView.getContext().getString(R.string.from) + " " + eventInfo.getDateFrom();

                if(eventInfo.getDateTo() != null && !eventInfo.getDateTo().isEmpty())
                    date += " " + itemView.getContext().getString(R.string.to) + " " + eventInfo.getDateTo();
            }

            dateView.setText(date);
            // The same local variable is reused for the location, then the typology, then the
            // price.
            date = eventInfo.getLocation();

            whereView.setText(date != null ? date : "");
            // The whole "where" row is hidden, not just the text, when there is no location.
            whereLayout.setVisibility(date != null && !date.isEmpty() ? View.VISIBLE : View.GONE);
            date = eventInfo.getTypology();

            if(date == null || date.isEmpty()){
                typeView.setVisibility(View.GONE);
            }else{
                // The typology is always shown upper-cased, in the default locale.
                typeView.setText(date.toUpperCase());
                typeView.setVisibility(View.VISIBLE);
            }

            date = eventInfo.getPrice();

            // The "free" badge is shown only when no price is given
            freeView.setVisibility(date != null && !date.isEmpty() ? View.GONE : View.VISIBLE);
            // The value is scaled by 5 before reaching the bar, so a rating of 0.8 shows as 4.0
            // and 0.5 shows as 2.5.
            filterRatingBar.setRating((float) eventInfo.getRating() * 5.f);
            // Clears the old picture first, so a reused card doesn't show the previous item's
            // image while the new one loads or when this item has none.
            imageView.setImageDrawable(null);

            if(contentDetails.getImage() != null)
                ImageLoader.load(contentDetails.getImage().getLandscape(ContentImage.Quality.MID), imageView);
        }
    }
}
