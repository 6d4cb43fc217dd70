/*
 * Shows one filter as a radio button with a label, and reports the row's adapter position when the
 * button becomes checked. Unchecking reports nothing, so the listener receives only selections.
 */
package it.qualebex.qualebex.ui.filtered.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.activities.DispatchClickListener;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class FilterRadioHolder extends RecyclerView.ViewHolder
{
    public static final int DEFAULT_VALUE = 0;
    public final AppCompatRadioButton radioButton;
    public final QualeBexTextView textView;

    public FilterRadioHolder(ViewGroup parent, @NonNull FiltersAdapter.OnFilterClickListener onFilterClickListener){
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_radio, parent, false));
        radioButton = itemView.findViewById(R.id.search_filter_radio);
        radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checking fires the report; unchecking doesn't. The position is read when the change
            // happens, not when the row is built.
            if (isChecked)
                onFilterClickListener.onFilterClick(getAdapterPosition());
        });
        textView = itemView.findViewById(R.id.search_filter_radio_text);

        // Tapping the label flips the button; checking it reports the click as above.
        textView.setOnClickListener(new DispatchClickListener(this, 4));
    }

    public void bind(Filter filter, boolean z){
        textView.setText(filter.getTitle());
        // The checked-change listener is already attached, so a bind with z true on an unchecked
        // button also reports the click.
        radioButton.setChecked(z);
    }
}
