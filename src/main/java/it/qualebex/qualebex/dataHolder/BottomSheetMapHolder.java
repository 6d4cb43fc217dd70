/*
 * Shows one geocoded Address as a single text row in a bottom-sheet list and makes the row
 * clickable with that address. bind composes the label from the street, house number and city,
 * then installs a FeedClickListener built from this holder, the address and 0. The adapter's
 * dialog listener is kept in a public field.
 */
package it.qualebex.qualebex.dataHolder;

import android.location.Address;
import it.qualebex.qualebex.utils.ViewInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;


import app.listeners3.FeedClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.BottomSheetMapAdapter;

/**
 * Bottom Sheet Map Holder
 */
public class BottomSheetMapHolder extends RecyclerView.ViewHolder
{
    public final TextView text;

    public final BottomSheetMapAdapter.OnDialogClickListener listener;

    public BottomSheetMapHolder( final ViewGroup container, @NonNull final BottomSheetMapAdapter.OnDialogClickListener listener )
    {
        super( ViewInflater.inflate( container, R.layout.item_bottom_sheet_search, container, false ) );
        text = itemView.findViewById( R.id.bottom_sheet_search_text );
        this.listener = listener;
    }

    public void bind( final Address bookmark )
    {
        if ( bookmark != null )
        {
            final String city = bookmark.getLocality();
            final String street = bookmark.getThoroughfare();
            final String number = bookmark.getSubThoroughfare();

            // Example: street "Via Roma", number "5", city "Milano" gives "Via Roma 5, Milano". A
            // number without a street is dropped, a city alone gives "Milano", and all three null
            // give an empty label.
            String location = "";
            if ( street != null )
            {
                location = location + street;
                if ( number != null )
                {
                    location = location + " " + number;
                }
            }

            if ( city != null )
            {
                if ( !location.isEmpty() )
                {
                    location = location + ", ";
                }
                location = location + city;
            }

            text.setText( location );
            itemView.setOnClickListener( new FeedClickListener( this, bookmark, 0 ) );
        }
    }
}
