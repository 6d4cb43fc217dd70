/*
 * Shows the avatars loaded through UserCtrl in a three-column grid inside the list that
 * SettingsListActivity provides. load() sets the layout, shows progress, then on success wraps
 * each Avatar in an AvatarItem, fills a new adapter and passes it to showList; on error the
 * message is shown instead. The adapter binds each item's image and selection marker, and each
 * holder attaches a MultiActionClickListener to its row.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.MultiActionClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.qualebex.ui.settings.SettingsListActivity;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars the user can take as profile picture. A tap chooses one and returns RESULT_OK with
 * AVATAR_ID and AVATAR_LINK (MultiActionClickListener kind 1).
 */
public class SelectAvatarActivity extends SettingsListActivity {

    /**
     * Null until the first successful load; each load replaces it.
     */
    public AvatarAdapter avatarAdapter;

    public static void start(Activity activity, int requestCode) {
        // The chosen avatar comes back to the caller's onActivityResult under this requestCode.
        activity.startActivityForResult(new Intent(activity, SelectAvatarActivity.class), requestCode);
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.choose_avatar);
    }

    @Override
    public void load() {
        // Three columns: nine avatars fill three rows.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        showProgress(true);
        new UserCtrl(this).getAvatars(new CoreController.ParsedResponse<List<Avatar>>() {
            @Override
            public void onSuccess(List<Avatar> response) {
                // A new adapter on each load, so loading again does not append to the old list.
                avatarAdapter = new AvatarAdapter(SelectAvatarActivity.this);
                // Items keep the order the server sends.
                for (Avatar avatar : response) {
                    avatarAdapter.avatars.add(new AvatarItem(avatar));
                }
                // The adapter is filled before it is attached, so the first layout already has
                // every item and needs no change notification.
                showList(avatarAdapter);
            }

            @Override
            public void onError(String error) {
                showMessage(error);
            }
        });
    }

    /**
     * An avatar and whether it is the chosen one; its small image names it, the large one is the
     * picture.
     */
    public static class AvatarItem {
        public final Avatar avatar;
        /**
         * False until a tap chooses the avatar; onBindViewHolder reads it for the marker.
         */
        public boolean selected;

        public AvatarItem(Avatar avatar) {
            this.avatar = avatar;
        }

        public String getId() {
            return avatar.getAvatar();
        }

        public String getLink() {
            return avatar.getPortrait();
        }
    }

    public static class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarHolder> {

        /**
         * The activity passed to the constructor, kept for the adapter's lifetime.
         */
        public final SelectAvatarActivity this$0;
        public final List<AvatarItem> avatars = new ArrayList<>();
        /** -1 while none is chosen. */
        public int selectedPosition = -1;

        public AvatarAdapter(SelectAvatarActivity activity) {
            this$0 = activity;
        }

        @NonNull
        @Override
        public AvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            return new AvatarHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AvatarHolder holder, int position) {
            AvatarItem item = avatars.get(position);
            // The grid shows the small image; the large one is only handed back as the link.
            ImageLoader.load(item.getId(), holder.image);
            // Set on every bind, because a recycled row would otherwise keep the marker of the
            // item it showed before.
            holder.selectedView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return avatars.size();
        }

        public static class AvatarHolder extends RecyclerView.ViewHolder {

            /**
             * The adapter that created this holder, handed in through onCreateViewHolder.
             */
            public final AvatarAdapter this$1;
            public final ImageView image;
            public final View selectedView;

            public AvatarHolder(AvatarAdapter adapter, View view) {
                super(view);
                this$1 = adapter;
                image = view.findViewById(R.id.avatar_image);
                selectedView = view.findViewById(R.id.avatar_selected);
                // The listener is made once per holder, not on each bind, and gets this holder and
                // kind 1.
                view.setOnClickListener(new MultiActionClickListener(this, 1));
            }
        }
    }
}
