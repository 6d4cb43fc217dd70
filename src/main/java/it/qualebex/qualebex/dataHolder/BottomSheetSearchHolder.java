/*
 * Shows one recent search string as a row of the bottom-sheet search list, inflating the same row
 * layout as the map holder. bind writes the string and installs a SearchDialogClickListener built
 * from this holder, the string and 0. That listener replaces the one from any earlier bind of this
 * recycled row.
 */
package it.qualebex.qualebex.dataHolder;

import it.qualebex.qualebex.utils.ViewInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.BottomSheetSearchAdapter;

import app.listeners3.SearchDialogClickListener;

/**
 * Bottom Sheet Search Holder
 */
public class BottomSheetSearchHolder extends RecyclerView.ViewHolder
{
    public final TextView text;

    public final BottomSheetSearchAdapter.OnDialogClickListener listener;

    public BottomSheetSearchHolder( final ViewGroup viewGroup, @NonNull final BottomSheetSearchAdapter.OnDialogClickListener listener )
    {
        super( ViewInflater.inflate(viewGroup, R.layout.item_bottom_sheet_search, viewGroup, false ) );
        text = itemView.findViewById( R.id.bottom_sheet_search_text );
        this.listener = listener;
    }

    public void bind(final String recentSearch )
    {
        text.setText( recentSearch );
        itemView.setOnClickListener( new SearchDialogClickListener( this, recentSearch, 0 ) );
    }
}
