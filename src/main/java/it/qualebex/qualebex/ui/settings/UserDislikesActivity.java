/*
 * Lists the user's hidden topics and lets a tap show one again. load fetches the topics through
 * DislikesCtrl and builds the adapter from the result. showAgain asks DislikesCtrl to undo the
 * dislike and, on success, removes that topic from the adapter's list. showAgain is only reached
 * from rows built in load, after both the controller and the adapter are set.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;

import java.util.List;

import org.json.JSONObject;

/**
 * What the user hides (channels, people, zones); a tap shows the topic again and drops it from the
 * list.
 */
public class UserDislikesActivity extends SettingsListActivity {

    public DislikesCtrl dislikesCtrl;
    public SettingsRowsAdapter<JSONObject> adapter;

    public static void open(Context context) {
        context.startActivity(new Intent(context, UserDislikesActivity.class));
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.manage_disactivations);
    }

    @Override
    public void load() {
        setDescription(R.string.user_dislikes_desc);
        dislikesCtrl = new DislikesCtrl(this);
        showProgress(true);
        dislikesCtrl.getDislikes(new CoreController.ParsedResponse<List<JSONObject>>() {
            @Override
            public void onSuccess(List<JSONObject> topics) {
                // The click lambda keeps the topic object, not the position, so after other rows
                // are removed a tap still refers to the right topic.
                adapter = new SettingsRowsAdapter<>(topics, R.layout.item_settings_row, (row, topic, position) -> {
                    row.setTitle(topic.optString("label") + ": " + topic.optString("title"));
                    row.setOnSectionClickListener(view -> showAgain(topic));
                });
                showList(adapter);
            }

            @Override
            public void onError(String error) {
                showMessage(error);
            }
        });
    }

    public void showAgain(JSONObject topic) {
        showProgress(true);
        dislikesCtrl.setDisliked(topic, false, new CoreController.ParsedResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject shown) {
                // The topic is the same object held in the list, so indexOf finds its current
                // position even after earlier removals shifted it.
                int position = adapter.items.indexOf(topic);
                adapter.items.remove(position);
                adapter.notifyItemRemoved(position);
                showList(adapter);
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Toast.makeText(UserDislikesActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
