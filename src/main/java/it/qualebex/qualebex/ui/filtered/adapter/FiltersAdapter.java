package it.qualebex.qualebex.ui.filtered.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;

import java.util.List;

/**
 * The single-choice filters (sort order, range, theater) as radio rows; a checked row becomes the
 * selection and the listener hears its position.
 */
public class FiltersAdapter extends RecyclerView.Adapter<FilterRadioHolder>
{
    public interface OnFilterClickListener
    {
        void onFilterClick(int position);
    }

    public final List<Filter> filters;
    public final OnFilterClickListener listener;
    public int selected;

    public FiltersAdapter(List<Filter> filters, int selected, OnFilterClickListener listener)
    {
        this.filters = filters;
        this.selected = selected;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FilterRadioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new FilterRadioHolder(parent, position -> {
            // bind's setChecked(true) reports the row already selected: nothing changes then
            if (position == selected || position == RecyclerView.NO_POSITION) return;
            int previous = selected;
            selected = position;
            // The row that was checked is unchecked on a later pass, not while its button reports
            notifyItemChanged(previous);
            listener.onFilterClick(position);
        });
    }

    @Override
    public void onBindViewHolder(@NonNull FilterRadioHolder holder, int position)
    {
        holder.bind(filters.get(position), position == selected);
    }

    @Override
    public int getItemCount()
    {
        return filters.size();
    }
}
