/*
 * Lists the users of the signed-in user's area in a RecyclerView, inside the frame that
 * SettingsListActivity provides. load() shows the progress overlay and asks UserCtrl for the
 * users. On success it hands a UsersAdapter to showList; on failure it passes the error text to
 * showMessage. Each row shows a name and a masked avatar, and its click goes to a
 * ViewActionClickListener built on the row's holder.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.settings.SettingsListActivity;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;

import java.util.List;

import app.events2.ViewActionClickListener;

/**
 * The users of the signed-in user's zone (UserCtrl.getUsersFromArea); a tap opens a user's public
 * profile. The progress overlay takes the touches while it shows.
 */
public class UsersListActivity extends SettingsListActivity {

    /**
     * Intent extra key for the title; start puts it and getScreenTitle reads it back.
     */
    public static final String PARAM_TITLE = "activity.users.title";

    public View overlayView;
    public UserCtrl userCtrl;

    public static void start(Context context, String title) {
        context.startActivity(new Intent(context, UsersListActivity.class).putExtra(PARAM_TITLE, title));
    }

    @Override
    public String getScreenTitle() {
        return getIntent().getStringExtra(PARAM_TITLE);
    }

    @Override
    public void load() {
        // The inherited progress container is kept as overlayView, so the touch listener set next
        // stays on the same view that showProgress toggles.
        overlayView = progressContainer;
        overlayView.setOnTouchListener(new UsersListTouchListener(this));
        userCtrl = new UserCtrl(this);
        // Progress goes up before the asynchronous request, so the screen is covered until one of
        // the two callbacks runs.
        showProgress(true);
        userCtrl.getUsersFromArea(new CoreController.ParsedResponse<List<User>>() {
            @Override
            public void onSuccess(List<User> users) {
                // The adapter keeps the received list itself, so the item count and positions
                // follow that list.
                showList(new UsersAdapter(users));
            }

            @Override
            public void onError(String error) {
                showMessage(error);
            }
        });
    }

    public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserViewHolder> {

        public final List<User> users;

        public UsersAdapter(List<User> users) {
            this.users = users;
        }

        public class UserViewHolder extends RecyclerView.ViewHolder {
            /**
             * Keeps the enclosing adapter reachable from the holder, which is the only object
             * handed to the click listener.
             */
            public final UsersAdapter adapter = UsersAdapter.this;
            public final ImageViewWithMask avatarView;
            public final TextView initialsView;
            public final TextView nameView;

            public UserViewHolder(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.user_avatar);
                initialsView = itemView.findViewById(R.id.user_initials);
                nameView = itemView.findViewById(R.id.user_name);
                // The listener is set once, when the holder is created, not on each bind; the same
                // holder is later reused for other positions.
                itemView.setOnClickListener(new ViewActionClickListener(this, 4));
            }

            public void bind(User user) {
                nameView.setText(user.getName());
                // A new listener is built on every bind, with this holder and the user being
                // bound.
                AuthorImageLoadListener imageListener = new AuthorImageLoadListener(this, user);
                // A user without a picture never starts a load: the listener's error path runs at
                // once, the same path a failed download would take, e.g. when isHasPicture() is
                // false.
                if (user.isHasPicture()) {
                    ImageLoader.loadUrlWithMask(user.getImage(), R.drawable.placeholder_mask_40, avatarView, imageListener);
                } else {
                    imageListener.onError();
                }
            }
        }

        @NonNull
        @Override
        public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
            // RecyclerView passes only positions below getItemCount, which is users.size().
            holder.bind(users.get(position));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
