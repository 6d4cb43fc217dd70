/*
 * Shows three rows, for tags, zones and channels, and gives each a section click listener built
 * with this fragment and an action code. The host activity is taken as a SettingsFollowListener
 * when the fragment attaches, which lets the listeners reach it through the listener field.
 */
package it.qualebex.qualebex.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listeners2.CommentActionDispatcher;
import app.listeners2.FormActionDispatcher;
import app.listeners2.SwitchClickListener2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.network.uielements.CoreFragment;

/**
 * The kinds of topics the user can follow (tags, zones, channels); a tap asks the host activity,
 * a {@link SettingsFollowListener}, to show that kind.
 */
public class SettingsFollowFragment extends CoreFragment {

    public interface SettingsFollowListener {
        void showEditFollow(FeedModel.FeedType type);
    }

    public SettingsFollowListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // An unchecked cast: attaching to an activity that does not implement
        // SettingsFollowListener throws ClassCastException here.
        listener = (SettingsFollowListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The three row ids are cast to UserRowView, so the layout must declare each of them with
        // that view class.
        View rootView = inflater.inflate(R.layout.fragment_settings_follow, container, false);
        ((UserRowView) rootView.findViewById(R.id.row_follow_tags)).setOnSectionClickListener(new CommentActionDispatcher(this, 3));
        ((UserRowView) rootView.findViewById(R.id.row_follow_zones)).setOnSectionClickListener(new FormActionDispatcher(this, 3));
        ((UserRowView) rootView.findViewById(R.id.row_follow_channels)).setOnSectionClickListener(new SwitchClickListener2(this, 6));
        return rootView;
    }
}
