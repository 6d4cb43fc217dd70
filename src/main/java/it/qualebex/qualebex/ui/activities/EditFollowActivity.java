/*
 * Lists topics of one kind (channels, tags or zones), each with a follow switch, in the
 * SettingsListActivity list. load adds the SettingsFollowFragment header once and shows channels.
 * Each showEditFollow call swaps in a new EditFollowSearchAdapter and chains two requests:
 * followed topics first, then suggestions. Both are gathered into one list before the adapter
 * receives it. onFollow flips a topic's subscription for the kind currently held in type.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.SubscriptionCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.settings.SettingsListActivity;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What the user follows, by kind (SettingsFollowFragment on top): the topics of the kind chosen,
 * followed ones first, each with its follow switch. Channels show first.
 */
public class EditFollowActivity extends SettingsListActivity
        implements SettingsFollowFragment.SettingsFollowListener, EditFollowSearchAdapter.OnFollowClickListener {

    public SubscriptionCtrl subscriptionCtrl;
    public EditFollowSearchAdapter adapter;
    public String type;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditFollowActivity.class));
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.edit_contents);
    }

    @Override
    public void load() {
        subscriptionCtrl = new SubscriptionCtrl(this);
        // The header is added only when its container is empty, so a recreated activity whose
        // fragment manager restored the header does not get a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.list_header) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.list_header, new SettingsFollowFragment()).commit();
        showEditFollow(FeedModel.FeedType.CHANNEL);
    }

    @Override
    public void showEditFollow(FeedModel.FeedType feedType) {
        // The enum name is lowercased with Locale.ROOT, so TAG always gives "tag" whatever the
        // device locale; a Turkish locale would otherwise produce a dotless i.
        type = feedType.name().toLowerCase(Locale.ROOT);
        // Header title: TAG maps to follow_tags, ZONE to follow_zones, and any other kind to
        // follow_channels.
        adapter = new EditFollowSearchAdapter(feedType == FeedModel.FeedType.TAG ? R.string.follow_tags
                : feedType == FeedModel.FeedType.ZONE ? R.string.follow_zones : R.string.follow_channels, 0, this);
        list.setAdapter(adapter);
        adapter.showFollowProgress(true);
        // Shared by both callbacks. Followed topics are added before suggestions, so followed ones
        // come first in the list handed to the adapter.
        List<FeedModel> topics = new ArrayList<>();
        CoreController.ParsedResponse<List<FeedModel>> suggested = new CoreController.ParsedResponse<List<FeedModel>>() {
            @Override
            public void onSuccess(List<FeedModel> others) {
                topics.addAll(others);
                adapter.setFollowData(topics);
                adapter.showFollowProgress(false);
            }

            @Override
            public void onError(String error) {
                adapter.showFollowProgress(false);
                Toast.makeText(EditFollowActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        };
        // Suggestions are asked for only after subscriptions succeed. If subscriptions fail, the
        // suggested callback's onError hides the progress and shows the error, and no suggestions
        // are requested.
        subscriptionCtrl.getSubscriptions("", type, new CoreController.ParsedResponse<List<FeedModel>>() {
            @Override
            public void onSuccess(List<FeedModel> followed) {
                topics.addAll(followed);
                subscriptionCtrl.getSuggestions("", type, suggested);
            }

            @Override
            public void onError(String error) {
                suggested.onError(error);
            }
        });
    }

    @Override
    public void onFollow(FeedModel topic) {
        // type is read when the tap happens, so the request uses the kind on screen at that
        // moment.
        String topicType = type;
        // Sends the opposite of the topic's current state. On success the adapter updates that id
        // with the state the server returns, not the state that was requested.
        subscriptionCtrl.setSubscribed("", topicType, topic, !topic.isSubscribe(), new CoreController.ParsedResponse<FeedModel>() {
            @Override
            public void onSuccess(FeedModel updated) {
                adapter.updateFollowData(topic.getId(), updated.isSubscribe(), false);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(EditFollowActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * These listener callbacks do nothing on this screen.
     */
    @Override
    public void onProfileClick(String id) {
    }

    @Override
    public void onUserIgnore(User user, boolean ignore) {
    }

    @Override
    public void onDisableDislike(Dislike dislike, boolean disable) {
    }
}
