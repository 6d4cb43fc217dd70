/*
 * Inflates a zone row. On bind it shows the option's title and checked state, then attaches a
 * CheckedChangeListener built from this holder, the option and 1.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.CheckedChangeListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.SubscriptionOption;

/**
 * A zone the user can follow (EditZoneActivity): its title and a switch; checking an enabled one
 * reports the row to listener.
 */
public class EditZoneHolder extends RecyclerView.ViewHolder {

    /**
     * Implemented by the code that creates the holder; it receives the option of the row.
     */
    public interface OnRowClickListener {
        void onRowClick(SubscriptionOption option);
    }

    public final OnRowClickListener listener;
    public final TextView title;
    public final CompoundButton zoneSwitch;

    public EditZoneHolder(@NonNull ViewGroup parent, OnRowClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_zone, parent, false));
        this.listener = listener;
        title = itemView.findViewById(R.id.edit_zone_title);
        zoneSwitch = itemView.findViewById(R.id.edit_zone_switch);
    }

    public void bind(SubscriptionOption option) {
        title.setText(option.getTitle());
        // The old listener is removed first, so setChecked on a recycled row does not fire it for
        // the previous option. It is set again only after the new state is shown.
        zoneSwitch.setOnCheckedChangeListener(null);
        zoneSwitch.setChecked(option.isChecked());
        zoneSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, option, 1));
    }
}
