/*
 * Shows one list that mixes hidden topics and ignored people. Each DislikeRow is built from either
 * a Dislike or a User, with the other left null, and that choice picks both the row's view type
 * and its holder class. The adapter only reads the public rows list and never adds to it. The
 * listener is passed to every holder it creates.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user hides: topics (channels, zones) and ignored people, one row each with the action
 * that undoes it. The listener hears each toggle.
 */
public class DislikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A hidden topic or an ignored person, and whether it still is.
     */
    public static class DislikeRow {

        public final Dislike dislike;
        public final User user;
        /**
         * Every row starts as true; nothing in this adapter changes it.
         */
        public boolean disliked = true;

        public DislikeRow(Dislike dislike) {
            this.dislike = dislike;
            this.user = null;
        }

        public DislikeRow(User user) {
            this.dislike = null;
            this.user = user;
        }

        public Dislike getDislike() {
            return dislike;
        }
    }

    static final int TOPIC = 0, PERSON = 1;

    public final List<DislikeRow> rows = new ArrayList<>();
    public final EditFollowSearchAdapter.OnFollowClickListener listener;

    public DislikeAdapter(EditFollowSearchAdapter.OnFollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A row whose user is set is a person; a row built from a Dislike has a null user and is a
        // topic, so DislikeRow built with a null User also shows as a topic.
        return rows.get(position).user != null ? PERSON : TOPIC;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == PERSON ? new EditUserDislikeHolder(parent, listener) : new EditDislikeHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the view type; the two agree because
        // onCreateViewHolder makes an EditUserDislikeHolder only for PERSON.
        if (holder instanceof EditUserDislikeHolder) {
            ((EditUserDislikeHolder) holder).bind(rows.get(position));
        } else {
            ((EditDislikeHolder) holder).bind(rows.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
