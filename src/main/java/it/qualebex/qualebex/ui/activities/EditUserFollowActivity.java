/*
 * Manages the people the user follows on two domains in one list, backed by a ConcatAdapter of two
 * EditFollowSearchAdapters. adapter holds the followed people; searchAdapter holds suggested and
 * found people plus the blocked ones. load creates the controllers and adapters, registers
 * profileLauncher and the toolbar search, then starts three independent loads: follows,
 * suggestions with empty search text, and blocked users. Multi-domain loads run their CtrlRequests
 * together through MultipleCoreRequests and pass them to a callback class that reads their
 * results. Following or unfollowing reloads the follows; blocking or unblocking reloads the
 * blocked list.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.ConcatAdapter;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.SubscriptionCtrl;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.settings.SettingsListActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.rest.CoreResponseListener;

/**
 * The people the user follows on the city's and the national domain (adapter), then people to
 * follow (suggested ones and, once the toolbar's search has text, those whose name holds it) and
 * the people the user blocks (searchAdapter). A person's profile opens for a result, which
 * FollowResultCallback applies.
 */
public class EditUserFollowActivity extends SettingsListActivity implements EditFollowSearchAdapter.OnFollowClickListener {

    /**
     * Shares the user type string with PublicProfileActivity.
     */
    public static final String TYPE_USER = PublicProfileActivity.TYPE_USER;

    public UserCtrl userCtrl;
    public SubscriptionCtrl subscriptionCtrl;
    public EditFollowSearchAdapter adapter;
    public EditFollowSearchAdapter searchAdapter;
    public ActivityResultLauncher<Intent> profileLauncher;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditUserFollowActivity.class));
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.users_you_follow);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void load() {
        userCtrl = new UserCtrl(this);
        subscriptionCtrl = new SubscriptionCtrl(this);
        adapter = new EditFollowSearchAdapter(R.string.users_you_follow, 0, this);
        searchAdapter = new EditFollowSearchAdapter(R.string.users_suggested, R.string.users_blocked, this);
        list.setAdapter(new ConcatAdapter(adapter, searchAdapter));
        // registerForActivityResult must be called before the activity reaches STARTED or it
        // throws IllegalStateException, so load has to run early in the lifecycle.
        profileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FollowResultCallback(this));
        // Every change of text reruns search. Closing the search runs it with "", which brings
        // back the plain suggestions.
        toolbar.enableSearch(R.string.search_user).setOnSearchListener(new CNToolbar.OnSearchListener() {
            @Override
            public void onType(String text) {
                search(text);
            }

            @Override
            public void onClose() {
                search("");
            }
        });
        // The three loads are independent and may complete in any order, each updating its own
        // part of the list.
        loadFollows();
        search("");
        loadIgnored();
    }

    public void loadFollows() {
        // Each CtrlRequest names a SubscriptionCtrl method as a string plus its arguments. Both
        // requests are the same except for the domain: "" for one and APICtrl.TODAY_DOMAIN for the
        // other.
        MultipleCoreRequests.CtrlRequest<?> city = new MultipleCoreRequests.CtrlRequest<>(subscriptionCtrl, "getSubscriptions", "", TYPE_USER);
        MultipleCoreRequests.CtrlRequest<?> today = new MultipleCoreRequests.CtrlRequest<>(subscriptionCtrl, "getSubscriptions", APICtrl.TODAY_DOMAIN, TYPE_USER);
        new MultipleCoreRequests(city, today).start(new FollowListsCallback(this, city, today));
    }

    public void loadIgnored() {
        // The blocked section shows progress until IgnoredUsersListener, built with this activity,
        // receives the list.
        searchAdapter.showDislikeProgress(true);
        userCtrl.getIgnoreUserList(new IgnoredUsersListener(this));
    }

    /**
     * The people suggested, and those whose name holds text.
     */
    public void search(String text) {
        // Four requests go out on every call: suggestions and a search for each domain. With empty
        // text the two searches are still sent.
        searchAdapter.showFollowProgress(true);
        MultipleCoreRequests.CtrlRequest<?> citySuggested = new MultipleCoreRequests.CtrlRequest<>(subscriptionCtrl, "getSuggestions", "", TYPE_USER);
        MultipleCoreRequests.CtrlRequest<?> todaySuggested = new MultipleCoreRequests.CtrlRequest<>(subscriptionCtrl, "getSuggestions", APICtrl.TODAY_DOMAIN, TYPE_USER);
        // The text is trimmed, so "  anna " searches "anna" and a string of only spaces searches
        // "".
        MultipleCoreRequests.CtrlRequest<?> cityFound = new MultipleCoreRequests.CtrlRequest<>(subscriptionCtrl, "search", "", TYPE_USER, text.trim());
        MultipleCoreRequests.CtrlRequest<?> todayFound = new MultipleCoreRequests.CtrlRequest<>(subscriptionCtrl, "search", APICtrl.TODAY_DOMAIN, TYPE_USER, text.trim());
        new MultipleCoreRequests(citySuggested, todaySuggested, cityFound, todayFound)
                .start(new FollowResultsListener(this, citySuggested, todaySuggested, cityFound, todayFound));
    }

    @Override
    public void onProfileClick(String userId) {
        // Opening the profile through profileLauncher routes its result to FollowResultCallback.
        profileLauncher.launch(PublicProfileActivity.intent(this, userId));
    }

    @Override
    public void onFollow(FeedModel user) {
        // Toggles from the tapped entry's state. On success, searchAdapter updates that id with
        // the server's returned state, and the followed list is reloaded because the person may
        // have entered or left it.
        subscriptionCtrl.setSubscribed("", TYPE_USER, user, !user.isSubscribe(), new CoreController.ParsedResponse<FeedModel>() {
            @Override
            public void onSuccess(FeedModel updated) {
                searchAdapter.updateFollowData(user.getId(), updated.isSubscribe(), false);
                loadFollows();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(EditUserFollowActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unblocks the person (or blocks them again), then reloads the people blocked.
     */
    @Override
    public void onUserIgnore(User user, boolean ignore) {
        // One listener serves both directions. Success reloads the blocked list from the server
        // instead of editing it in place. Failure shows the generic server-error string, not the
        // Volley error.
        CoreResponseListener<String> reload = new CoreResponseListener<String>() {
            @Override
            public void onSuccess(String description) {
                loadIgnored();
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(EditUserFollowActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
            }
        };
        if (ignore) userCtrl.addIgnoreUserList(user.getId(), reload);
        else userCtrl.removeIgnoreUserList(user.getId(), reload);
    }

    /**
     * Nothing to do for dislikes on this screen.
     */
    @Override
    public void onDisableDislike(Dislike dislike, boolean disable) {
    }
}
