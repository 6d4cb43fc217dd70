/*
 * Runs a three-step follow wizard. onCreate fetches the server's wizard topics and hands the
 * parsed list to a FeedWizardLoadListener. Each press of next raises step and calls showStep,
 * which fills the list for that step until step passes 2 and complete takes over. Taps reach
 * onItemClick, which edits selectedFeeds, or onListClick, which edits extraFeeds, while
 * subscribedFeeds holds what was followed at the start. complete compares these three lists to
 * send follow and unfollow requests, then asks the server to close the wizard and finishes on its
 * reply.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import app.events2.ViewActionClickListener;
import app.listeners2.ContentClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.SubscriptionCtrl;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.FeedWizardAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The follow wizard of a new user: step 0 the city's topics, step 1 the national ones (cards to
 * select, at least one to go on), step 2 the city's zones (rows to follow, none needed). Leaving
 * step 2 follows what was chosen, stops following what was deselected, and tells the server the
 * wizard is completed. The server's wizard lists the topics of both domains, with those the user
 * follows already.
 */
public class FeedWizardActivity extends CoreActivity implements FeedWizardAdapter.OnWizardClickListener {

    /**
     * Indexed by step, so it covers steps 0 to 2 only; showStep completes before indexing once
     * step exceeds 2.
     */
    public static final int[] STEP_TITLES = {R.string.feed_wizard_local, R.string.feed_wizard_national, R.string.feed_wizard_zones};

    public ArrayList<FeedModel> feeds = new ArrayList<>();
    /**
     * Shown on step 1 through a copy with a trailing row added, so showStep never changes this
     * list itself.
     */
    public ArrayList<FeedModel> todayFeeds = new ArrayList<>();
    /**
     * Topics followed before the wizard; complete follows only chosen topics absent from it and
     * unfollows its members no longer in selectedFeeds.
     */
    public final ArrayList<FeedModel> subscribedFeeds = new ArrayList<>();
    /**
     * Chosen cards; on step 1 next is enabled only while this is non-empty.
     */
    public final ArrayList<FeedModel> selectedFeeds = new ArrayList<>();
    /**
     * Rows ticked through onListClick; complete follows them, but its unfollow pass checks only
     * selectedFeeds.
     */
    public final ArrayList<FeedModel> extraFeeds = new ArrayList<>();
    /** The step shown, from 0; the next button raises it before showStep. */
    public int step;
    /** Where the topics shown are: 0 the city, 1 national, 2 the city's zones. */
    public int scope;

    public UICtrl ctrl;
    public SubscriptionCtrl subscriptionCtrl;
    public FeedWizardAdapter feedAdapter;
    public RecyclerView feedRecycler;
    public ProgressBar progressBar;
    public TextView titleText;
    public View nextButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedWizardActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_wizard);
        ctrl = new UICtrl(this);
        subscriptionCtrl = new SubscriptionCtrl(this);
        titleText = findViewById(R.id.feed_wizard_step_title);
        feedRecycler = findViewById(R.id.feed_wizard_recycler);
        progressBar = findViewById(R.id.feed_wizard_progress);
        nextButton = findViewById(R.id.feed_wizard_next);
        feedAdapter = new FeedWizardAdapter(this);
        feedRecycler.setAdapter(feedAdapter);
        nextButton.setOnClickListener(new ViewActionClickListener(this, 3));
        findViewById(R.id.feed_wizard_skip).setOnClickListener(new ContentClickListener(this, 2));
        applyText(getString(STEP_TITLES[0]));
        // With false, selectedFeeds is kept and next stays disabled, since step is 0 here and only
        // step 2 is exempt.
        setHasSubscriptions(false);

        final FeedWizardLoadListener loadListener = new FeedWizardLoadListener(this);
        ((APICtrl) ctrl.rest).getSubscriptionWizard(ctrl.getToken(), new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // The topics sit under the key "response"; a missing key or a bad entry throws
                // JSONException before loadListener is called, so it never gets a partial list.
                JSONArray topics = response.getJSONArray("response");
                List<FeedModel> list = new ArrayList<>();
                for (int i = 0; i < topics.length(); i++) {
                    list.add(new FeedModel(topics.getJSONObject(i)));
                }
                loadListener.onSuccess(list);
            }

            @Override
            public void onError(VolleyError error) {
                loadListener.onError(error);
            }
        });
    }

    /**
     * Topics the user follows already start selected, and the user may go on with them.
     */
    public void setHasSubscriptions(boolean hasSubscriptions) {
        if (hasSubscriptions) {
            // Replaces rather than merges, so choices made before this call are dropped.
            selectedFeeds.clear();
            selectedFeeds.addAll(subscribedFeeds);
        }
        // On step 2 next is always usable, because zones are optional.
        nextButton.setEnabled(hasSubscriptions || step == 2);
    }

    /**
     * The empty last row, which keeps the last topic clear of the buttons.
     */
    public FeedModel createTrailingFeed() {
        return new FeedModel(new JSONObject());
    }

    public void applyText(String text) {
        titleText.setText(text);
    }

    @Override
    public void onItemClick(FeedModel feed) {
        // The feed's current isSubscribe flag decides the direction: true removes it from the
        // selection, false adds it; removal matches by FeedModel equality.
        if (feed.isSubscribe()) {
            selectedFeeds.remove(feed);
        } else {
            selectedFeeds.add(feed);
        }
        // Deselecting the last card disables next: one selected card tapped again leaves 0 and a
        // disabled button.
        nextButton.setEnabled(!selectedFeeds.isEmpty());
    }

    @Override
    public void onListClick(FeedModel feed) {
        // Same toggle as onItemClick but on extraFeeds, and it never changes the next button.
        if (feed.isSubscribe()) {
            extraFeeds.remove(feed);
        } else {
            extraFeeds.add(feed);
        }
    }

    public void showStep() {
        // Reached when next is pressed on step 2, which makes step 3.
        if (step > 2) {
            complete();
            return;
        }
        scope = step;
        // The step title goes to a runnable queued on the list's view instead of being set here.
        feedRecycler.post(new FeedWizardRunnable(this, getString(STEP_TITLES[step])));
        if (step == 1) {
            ArrayList<FeedModel> today = new ArrayList<>(todayFeeds);
            today.add(createTrailingFeed());
            feedAdapter.setData(today);
            nextButton.setEnabled(!selectedFeeds.isEmpty());
        } else {
            // Every step other than 1, that is 0 or 2, switches the adapter to list mode, clears
            // the rows and asks for zone suggestions with an empty query; next stays enabled with
            // nothing chosen.
            nextButton.setEnabled(true);
            feedAdapter.asList = true;
            feedAdapter.setData(new ArrayList<FeedModel>());
            subscriptionCtrl.getSuggestions("", FeedModel.getFeedType(FeedModel.FeedType.ZONE), new CoreController.ParsedResponse<List<FeedModel>>() {
                @Override
                public void onSuccess(List<FeedModel> zones) {
                    onItemsLoaded(zones);
                }

                @Override
                public void onError(String error) {
                    // A failed request becomes null, which onItemsLoaded treats as an error.
                    onItemsLoaded(null);
                }
            });
        }
    }

    public void onItemsLoaded(@Nullable List<FeedModel> items) {
        if (items == null) {
            // On failure the list stays empty, because showStep cleared it before asking.
            Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<FeedModel> rows = new ArrayList<>(items);
        // The copy gets one extra row at the end: 4 zones give 5 rows.
        rows.add(createTrailingFeed());
        feedAdapter.setData(rows);
    }

    /**
     * Follows the chosen topics, stops following the deselected ones, then completes the wizard
     * and closes; the bar fills meanwhile.
     */
    public void complete() {
        // Disabled first, so the button can't start another completion while requests are out.
        nextButton.setEnabled(false);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        final WizardProgressRunnable progress = new WizardProgressRunnable(this, new AtomicInteger(5));
        // A background thread runs the progress runnable until the bar reports its maximum, so the
        // loop depends on the runnable advancing the bar.
        new Thread(() -> {
            while (progressBar.getProgress() < progressBar.getMax()) progress.run();
        }).start();

        List<FeedModel> follow = new ArrayList<>(selectedFeeds);
        follow.addAll(extraFeeds);
        for (FeedModel feed : follow) {
            // A topic already in subscribedFeeds is skipped, so it isn't followed again.
            if (!subscribedFeeds.contains(feed)) setSubscribed(feed, true);
        }
        // For example, followed {A, B} and selected {A} sends one unfollow, for B.
        for (FeedModel feed : subscribedFeeds) {
            if (!selectedFeeds.contains(feed)) setSubscribed(feed, false);
        }
        ((APICtrl) ctrl.rest).completeSubscriptionWizard(ctrl.getToken(), new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                nextButton.setEnabled(true);
                // Back to 2 with next enabled, so the next press raises step to 3 and retries
                // complete, which resends follows for topics still missing from subscribedFeeds.
                step = 2;
                Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setSubscribed(FeedModel feed, boolean subscribe) {
        // Uses the feed's own domain and type; a success needs no handling, and a failure only
        // shows its message.
        subscriptionCtrl.setSubscribed(feed.getDomain(), FeedModel.getFeedType(feed.getFeedType()), feed, subscribe, new CoreController.ParsedResponse<FeedModel>() {
            @Override
            public void onSuccess(FeedModel updated) {
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
