/*
 * Shows a list of addresses in a RecyclerView, one BottomSheetMapHolder per row, and each holder
 * gets the listener that receives the tapped address. setItems replaces the whole list and redraws
 * it.
 */
package it.qualebex.qualebex.dataAdapters;

import android.location.Address;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataHolder.BottomSheetMapHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a map's search sheet: the addresses found for the typed place.
 */
public class BottomSheetMapAdapter extends RecyclerView.Adapter<BottomSheetMapHolder> {

    public interface OnDialogClickListener {
        void onItemClick(Address address);
    }

    /**
     * The adapter owns this list: setItems copies the given addresses into it, so later changes to
     * the caller's list show only when setItems is called again.
     */
    public final List<Address> items = new ArrayList<>();
    public final OnDialogClickListener listener;

    public BottomSheetMapAdapter(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<Address> addresses) {
        items.clear();
        items.addAll(addresses);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BottomSheetMapHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BottomSheetMapHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomSheetMapHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
