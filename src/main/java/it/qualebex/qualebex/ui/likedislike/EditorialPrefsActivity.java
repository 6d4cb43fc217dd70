/*
 * Loads the channels through DislikesCtrl.getEditorialPrefs while a progress view is shown.
 * TopicsAdapter turns each JSON channel into a Dislike chip, and each tap toggles that chip in or
 * out of the adapter's selected list. onCategoryClick keeps selectedCount equal to the size of
 * that list. The skip and save buttons are handed to dispatcher listeners built with this
 * activity. The screen's opening is reported to the tracker before loading starts.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.ProfileActionDispatcher;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataAdapters.CategoryAdapter;
import it.qualebex.qualebex.ui.activities.MultiActionClickListener;
import it.qualebex.qualebex.ui.settings.DislikesCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The editorial preferences: the channels (APICtrl.getEditorialPrefs), each one the user may
 * choose not to see. Save hides the chosen ones; skip closes the screen.
 */
public class EditorialPrefsActivity extends CoreActivity implements CategoryAdapter.OnCategoryClickListener
{
    public static final String COUNT = "app.editorialprefsscreen.count";

    /**
     * The skip and the save are reported to the same tracker.
     */
    public QualeBexAnalytics analytics;
    /**
     * Holds the same instance as analytics, because onCreate assigns both from one getInstance
     * call.
     */
    public QualeBexAnalytics preferencesTracker;
    public PreferencesCtrl preferences;
    public DislikesCtrl dislikeCtrl;
    /**
     * Stays null until the channels arrive; onCategoryClick reads it, so it must be set before any
     * chip can be tapped.
     */
    public TopicsAdapter dislikeAdapter;
    /**
     * Mirrors the size of the selected list after each tap, e.g. 2 after two different chips, 1
     * after one of them is tapped again.
     */
    public int selectedCount;
    public View progress;

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, EditorialPrefsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editorial_prefs);
        analytics = preferencesTracker = QualeBexAnalytics.getInstance(this);
        preferences = new PreferencesCtrl((Context) this);
        dislikeCtrl = new DislikesCtrl(this);
        progress = findViewById(R.id.editorial_prefs_progress);
        findViewById(R.id.editorial_prefs_skip).setOnClickListener(new ProfileActionDispatcher(this, 6));
        findViewById(R.id.editorial_prefs_save).setOnClickListener(new MultiActionClickListener(this, 5));
        RecyclerView list = findViewById(R.id.editorial_prefs_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        preferencesTracker.trackPreferences(false);
        showProgress(true);
        // The list gets an adapter only on success. On error the list stays empty and the message
        // is shown as a toast; in both cases the progress view is hidden first.
        dislikeCtrl.getEditorialPrefs(new CoreController.ParsedResponse<List<JSONObject>>() {
            @Override
            public void onSuccess(List<JSONObject> topics) {
                showProgress(false);
                dislikeAdapter = new TopicsAdapter(topics);
                list.setAdapter(dislikeAdapter);
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Toast.makeText(EditorialPrefsActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void showProgress(boolean show)
    {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The channels {id, type, name, title, disliked} as dislikes {object_id, object_type, title},
     * one category chip (CategoryHolder) each; a tapped chip is chosen, tapped again it is not.
     */
    public class TopicsAdapter extends CategoryAdapter
    {
        public final List<Dislike> selected = new ArrayList<>();

        public TopicsAdapter(List<JSONObject> topics)
        {
            super(EditorialPrefsActivity.this);
            List<Dislike> dislikes = new ArrayList<>();
            try {
                // Keeps only id, type and title, under the names object_id, object_type and title;
                // optString yields an empty string for a missing key rather than failing.
                for (JSONObject topic : topics)
                    dislikes.add(new Dislike(new JSONObject().put("object_id", topic.optString("id")).put("object_type", topic.optString("type")).put("title", topic.optString("title"))));
            } catch (JSONException e) {
                // The checked JSONException, whether from put or from the Dislike constructor, is
                // rethrown unchecked, so the constructor needs no throws clause and a failure
                // stops the whole build.
                throw new IllegalStateException(e);
            }
            setCategories(dislikes);
        }

        /**
         * The chosen channels.
         */
        public List<Dislike> getSelectedDislike()
        {
            return selected;
        }
    }

    @Override
    public void onCategoryClick(Dislike category)
    {
        // remove reports whether the category was already chosen. If it was not, it is added, so a
        // second tap on the same chip undoes the first. Matching uses Dislike.equals.
        if (!dislikeAdapter.selected.remove(category)) dislikeAdapter.selected.add(category);
        selectedCount = dislikeAdapter.selected.size();
    }
}
