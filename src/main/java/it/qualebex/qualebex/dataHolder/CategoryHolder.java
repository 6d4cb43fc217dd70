/*
 * Renders one Dislike as a category badge whose card background follows a selection flag held on
 * the holder. The constructor inflates the badge and gives it the unselected look. bind tags the
 * row with the category, picks the background, writes the title and installs a
 * CategoryClickListener built from this holder, the category and 0.
 */
package it.qualebex.qualebex.dataHolder;

import it.qualebex.qualebex.utils.ViewInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataAdapters.CategoryAdapter;

import app.listeners3.CategoryClickListener;

/**
 * Category Holder
 */
public class CategoryHolder extends RecyclerView.ViewHolder
{
    public final LinearLayout container;

    public final TextView title;

    public final CategoryAdapter.OnCategoryClickListener listener;

    /**
     * Read only in bind, so a change shows only after the row is bound again. It starts false and
     * bind never resets it, so a recycled holder keeps its value across categories.
     */
    public boolean selected;

    public CategoryHolder( final ViewGroup viewGroup, @NonNull final CategoryAdapter.OnCategoryClickListener listener )
    {
        super( ViewInflater.inflate(viewGroup, R.layout.item_category, viewGroup, false ) );
        container = itemView.findViewById( R.id.badge_category_container );
        title = itemView.findViewById( R.id.onboarding_badge_category );
        // The text colour is set once here, not in bind; bind restores the card background of the selection.
        container.setBackground( ContextCompat.getDrawable( itemView.getContext(), R.drawable.card_category_inverted ) );
        title.setTextColor( ContextCompat.getColor( itemView.getContext(), R.color.onboarding_category_text_color ) );
        this.listener = listener;
    }

    public void bind( final Dislike category )
    {
        itemView.setTag(category);
        // A title of exactly one space makes the card transparent. The title must not be null,
        // since the comparison is called on it.
        if ( category.getTitle().equalsIgnoreCase(" ") )
            container.setBackgroundColor( ContextCompat.getColor( itemView.getContext(), android.R.color.transparent ) );
        else
            container.setBackground( ContextCompat.getDrawable( itemView.getContext(), selected ? R.drawable.card_category : R.drawable.card_category_inverted ) );
        title.setText( category.getTitle() );
        itemView.setOnClickListener( new CategoryClickListener( this, category, 0 ) );
    }
}
