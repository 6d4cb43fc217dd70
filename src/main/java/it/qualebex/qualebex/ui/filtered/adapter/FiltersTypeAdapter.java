package it.qualebex.qualebex.ui.filtered.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.holder.FilterBadgeHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The many-choice filters (types) as chips. The adapter shows the selection it is given; the
 * listener decides what a tap selects. Changes are shown by notifyDataSetChanged from the caller.
 */
public class FiltersTypeAdapter extends RecyclerView.Adapter<FilterBadgeHolder>
{
    public interface OnFilterTypeClickListener
    {
        void onFilterTypeClick(Filter filter);
    }

    public final List<Filter> filters;
    public final List<Filter> selected = new ArrayList<>();
    public final OnFilterTypeClickListener listener;

    public FiltersTypeAdapter(List<Filter> filters, OnFilterTypeClickListener listener)
    {
        this.filters = filters;
        this.listener = listener;
    }

    public void setSelected(List<Filter> filters)
    {
        selected.clear();
        selected.addAll(filters);
    }

    /**
     * Only filter stays selected.
     */
    public void clearSelected(Filter filter)
    {
        selected.clear();
        selected.add(filter);
    }

    /**
     * Filters are the same when their names are (they come from different replies and intents).
     */
    public static boolean contains(List<Filter> list, Filter filter)
    {
        for (Filter f : list)
            if (f.getName().equals(filter.getName())) return true;
        return false;
    }

    @NonNull
    @Override
    public FilterBadgeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new FilterBadgeHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterBadgeHolder holder, int position)
    {
        Filter filter = filters.get(position);
        holder.bind(filter, contains(selected, filter), listener);
    }

    @Override
    public int getItemCount()
    {
        return filters.size();
    }
}
