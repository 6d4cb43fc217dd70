/*
 * Shows zones offered for following in the SettingsListActivity list, with a header leading to
 * other follow screens. load inflates the header, shows progress and asks APICtrl for the
 * suggested subscriptions of the zone feed type. The reply's "response" array becomes
 * SubscriptionOption objects, which are added to options and shown through ZoneAdapter, which
 * reads options directly. A row click sends addSubscription for that zone's name and title; only a
 * failure is shown to the user.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.events2.TypedClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ReplyListener;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.settings.SettingsListActivity;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The zones and neighbourhoods the user follows, each with its switch (EditZoneHolder); checking
 * one follows it. The header leads to the followed topics and users.
 */
public class EditZoneActivity extends SettingsListActivity implements EditZoneHolder.OnRowClickListener {

    public UICtrl ctrl;
    /**
     * Shared by load and ZoneAdapter; load appends to it without clearing it first.
     */
    public final List<SubscriptionOption> options = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditZoneActivity.class));
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.edit_zone_title);
    }

    @Override
    public void load() {
        ctrl = new UICtrl(this);
        // With attachToRoot true, inflate returns the list_header container rather than the
        // inflated view; findViewById on that container still reaches the two rows.
        View header = getLayoutInflater().inflate(R.layout.view_edit_zone_header, findViewById(R.id.list_header), true);
        // Each header row hands its clicks to a listener object built with this activity and a
        // kind number.
        header.findViewById(R.id.edit_zone_contents).setOnClickListener(new TypedClickListener(this, 3));
        header.findViewById(R.id.edit_zone_users).setOnClickListener(new DispatchClickListener(this, 0));
        setDescription(R.string.edit_zone_desc);
        // Progress stays visible until the reply ends in showList or showMessage.
        showProgress(true);
        CoreController.ParsedResponse<List<SubscriptionOption>> shown = new CoreController.ParsedResponse<List<SubscriptionOption>>() {
            @Override
            public void onSuccess(List<SubscriptionOption> response) {
                options.addAll(response);
                showList(new ZoneAdapter());
            }

            @Override
            public void onError(String error) {
                showMessage(error);
            }
        };
        // the city's zones, as the follow wizard's zone step asks for them
        ((APICtrl) ctrl.rest).getSubscriptionSuggested(ctrl.getToken(), "", FeedModel.getFeedType(FeedModel.FeedType.ZONE), new ReplyListener(shown) {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                // getJSONArray throws JSONException when "response" is missing or not an array;
                // onReply declares it, so the exception leaves onReply into ReplyListener.
                shown.onSuccess(list(reply.getJSONArray("response"), SubscriptionOption::new));
            }
        });
    }

    /**
     * Follows the zone; the feed reloads with it when shown again.
     */
    @Override
    public void onRowClick(SubscriptionOption option) {
        ((APICtrl) ctrl.rest).addSubscription(ctrl.getToken(), "", "zone", option.getName(), option.getTitle(),
                new ReplyListener(new CoreController.ParsedResponse<Object>() {
                    // Success needs no change on screen, and the empty onReply ignores the reply
                    // body; only errors reach the user, as a toast.
                    @Override
                    public void onSuccess(Object response) {
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(EditZoneActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    public void onReply(JSONObject reply) {
                    }
                });
    }

    /**
     * Created only after options is filled, so the first display needs no change notifications;
     * each position maps directly to options.get(position).
     */
    public class ZoneAdapter extends RecyclerView.Adapter<EditZoneHolder> {

        @NonNull
        @Override
        public EditZoneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder receives the activity as its OnRowClickListener, so row clicks come back
            // to onRowClick.
            return new EditZoneHolder(parent, EditZoneActivity.this);
        }

        @Override
        public void onBindViewHolder(@NonNull EditZoneHolder holder, int position) {
            holder.bind(options.get(position));
        }

        @Override
        public int getItemCount() {
            return options.size();
        }
    }
}
