/*
 * Shows one filter as a badge that the user can toggle on and off. bind sets the starting state,
 * and each tap flips it, restyles the badge and reports the filter to the listener. The active
 * flag only controls the look: active uses the inverted card and the plain text colour, and
 * inactive uses the normal card and the selected text colour.
 */
package it.qualebex.qualebex.ui.filtered.holder;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class FilterBadgeHolder extends RecyclerView.ViewHolder
{
    public static final int DEFAULT_VALUE = 0;
    public final LinearLayout container;
    public final QualeBexTextView badge;
    public final Handler handler;
    /**
     * Inverted from the selection flag passed to bind: true means the unselected look.
     */
    public boolean active;

    public FilterBadgeHolder(ViewGroup parent){
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_badge, parent, false));
        container = itemView.findViewById(R.id.search_filter_badge_container);
        badge = itemView.findViewById(R.id.search_filter_badge);

        // The inverted style is applied at once so the badge has a look before its first bind.
        container.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.card_category_inverted));
        badge.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.onboarding_category_text_color));
        handler = new Handler(Looper.getMainLooper());
    }

    public void bind(Filter filter, boolean z, FiltersTypeAdapter.OnFilterTypeClickListener onFilterTypeClickListener){
        badge.setText(filter.getTitle());
        // Example: bind with z true sets active to false, which gives the card_category background
        // and the selected text colour.
        active = !z;
        setActiveBadge();
        // A new listener is set on every bind and replaces the old one, so a reused holder reports
        // the filter it was last bound to.
        itemView.setOnClickListener(v -> {
            active = !active;
            setActiveBadge();
            onFilterTypeClickListener.onFilterTypeClick(filter);
        });
    }

    public void setActiveBadge()
    {
        container.setBackground(ContextCompat.getDrawable(itemView.getContext(), active ? R.drawable.card_category_inverted : R.drawable.card_category));
        badge.setTextColor(ContextCompat.getColor(itemView.getContext(), active ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
    }
}
