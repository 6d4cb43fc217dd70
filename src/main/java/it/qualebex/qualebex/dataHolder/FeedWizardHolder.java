package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.MultiDataClickListener;
import app.listeners2.WizardClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.FeedWizardAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;

/**
 * A topic of the follow wizard: a card that a tap selects (or deselects), or, in a list, a row
 * with a follow button.
 */
public class FeedWizardHolder extends RecyclerView.ViewHolder {

    public final View cardView;
    public final TextView titleText;
    public final TextView followButton;
    public final FeedWizardAdapter.OnWizardClickListener listener;
    public boolean selected;
    public boolean isFollowing;

    public FeedWizardHolder(ViewGroup parent, FeedWizardAdapter.OnWizardClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_wizard, parent, false));
        this.listener = listener;
        cardView = itemView.findViewById(R.id.feed_wizard_card);
        titleText = itemView.findViewById(R.id.feed_wizard_title);
        followButton = itemView.findViewById(R.id.feed_wizard_follow);
    }

    /**
     * The trailing row (a topic without id) is an empty space under the last topic.
     */
    public void bind(FeedModel feed, boolean asList) {
        boolean trailing = feed.getId().isEmpty();
        cardView.setVisibility(trailing ? View.INVISIBLE : View.VISIBLE);
        titleText.setText(feed.getTitle());
        selected = feed.isSubscribe();
        isFollowing = feed.isSubscribe();
        cardView.setBackground(ContextCompat.getDrawable(itemView.getContext(), selected ? R.drawable.card_category_inverted : R.drawable.card_category));
        titleText.setTextColor(ContextCompat.getColor(itemView.getContext(), selected && !asList ? R.color.onboarding_category_text_color_selected : R.color.onboarding_category_text_color));
        followButton.setVisibility(asList && !trailing ? View.VISIBLE : View.GONE);
        if (asList) {
            cardView.setBackground(null);
            updateFollow(!isFollowing);
            followButton.setOnClickListener(new MultiDataClickListener(this, feed, 1));
            cardView.setOnClickListener(null);
        } else {
            cardView.setOnClickListener(trailing ? null : new WizardClickListener(this, feed, 1));
        }
    }

    /**
     * The button as it stands after a tap on a topic followed (or not) before it.
     */
    public void updateFollow(boolean wasFollowing) {
        followButton.setText(wasFollowing ? R.string.follow : R.string.unfollow);
    }
}
