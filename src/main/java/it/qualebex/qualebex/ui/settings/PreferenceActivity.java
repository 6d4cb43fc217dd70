/*
 * Shows the editorial channels as switch rows and turns each flip into adding or removing a
 * dislike. load fetches the topics and builds the adapter, and bindChannel sets each switch from
 * the "disliked" flag. setShown sends the change and, on success, stores the server's version of
 * the channel in the adapter's list.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.network.CoreController;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reading preferences: every channel with a switch, on while the channel shows in the news;
 * turning it off hides the channel (a dislike), turning it on shows it again.
 */
public class PreferenceActivity extends SettingsListActivity {

    public DislikesCtrl dislikesCtrl;
    public SettingsRowsAdapter<JSONObject> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PreferenceActivity.class));
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.preferences);
    }

    @Override
    public void load() {
        setDescription(R.string.preferences_desc);
        dislikesCtrl = new DislikesCtrl(this);
        showProgress(true);
        dislikesCtrl.getEditorialPrefs(new CoreController.ParsedResponse<List<JSONObject>>() {
            @Override
            public void onSuccess(List<JSONObject> topics) {
                // The adapter is kept because setShown reads and writes its items by position.
                adapter = new SettingsRowsAdapter<>(topics, R.layout.item_settings_switch, PreferenceActivity.this::bindChannel);
                showList(adapter);
            }

            @Override
            public void onError(String error) {
                showMessage(error);
            }
        });
    }

    public void bindChannel(UserRowView row, JSONObject channel, int position) {
        row.setTitle(channel.optString("title"));
        // The listener is removed before the switch is set, so a recycled row's old listener does
        // not call setShown for this bind's own change.
        row.setCheckBoxOnChange((CompoundButton.OnCheckedChangeListener) null);
        // On means shown, so a channel whose "disliked" is true gets its switch off.
        row.setSwitchChecked(!channel.optBoolean("disliked"));
        // The position is captured at bind time and passed on to setShown.
        row.setCheckBoxOnChange((button, shown) -> setShown(position, shown));
    }

    /**
     * On failure the row goes back to what the server has.
     */
    public void setShown(int position, boolean shown) {
        showProgress(true);
        dislikesCtrl.setDisliked(adapter.items.get(position), !shown, new CoreController.ParsedResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject channel) {
                showProgress(false);
                // No notify is needed: the switch already shows the new state, and the stored
                // object feeds the next bind.
                adapter.items.set(position, channel);
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Toast.makeText(PreferenceActivity.this, error, Toast.LENGTH_SHORT).show();
                // Rebinding from the unchanged item sets the switch back to the last state the
                // server confirmed.
                adapter.notifyItemChanged(position);
            }
        });
    }
}
