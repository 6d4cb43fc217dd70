/*
 * Lists the kinds of content held in the adapter's own list, showing each one's title. setItems
 * replaces that list and redraws every row. A tap goes to a WizardClickListener built for the
 * row's kind.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.WizardClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of content the user can publish; a tap starts the upload of that kind.
 */
public class NewTypeUploadAdapter extends RecyclerView.Adapter<NewTypeUploadAdapter.UploadTypeHolder> {

    public interface UploadTypeListener {
        void uploadNewContent(String title, String name);
    }

    public static class UploadTypeHolder extends RecyclerView.ViewHolder {
        /**
         * WizardClickListener is given the holder, not this listener, so the holder carries it
         * along.
         */
        public final UploadTypeListener listener;
        public final TextView titleView;

        public UploadTypeHolder(View itemView, UploadTypeListener listener) {
            super(itemView);
            this.listener = listener;
            titleView = itemView.findViewById(R.id.upload_type_title);
        }
    }

    public final List<ContentTypeCategoryModel> items = new ArrayList<>();
    public final UploadTypeListener listener;

    public NewTypeUploadAdapter(UploadTypeListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ContentTypeCategoryModel> types) {
        // Copies the elements, so later changes to the caller's list show only after the next
        // setItems.
        items.clear();
        items.addAll(types);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UploadTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached to the parent here; RecyclerView adds the view itself.
        return new UploadTypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_type, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull UploadTypeHolder holder, int position) {
        ContentTypeCategoryModel type = items.get(position);
        holder.titleView.setText(type.getTitle());
        // Replaced on every bind: these holders are recycled, and a reused one must act for its
        // new row's type.
        holder.itemView.setOnClickListener(new WizardClickListener(holder, type, 0));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
