/*
 * Runs the map channel screen. The ChannelMapFragment reports each camera stop through
 * loadPosition, which fetches the contents around that point and fills three shared collections.
 * Taps on a marker or a list row come back through showChannel to fill the panel. ids holds only
 * the last response, in its order, and drives the list; items and zones keep every content loaded
 * so far, keyed by id, so markers from earlier positions still resolve. The panel's actions arrive
 * through onBack and loadItem, which closes the panel unless asked to keep it and opens the
 * content's source URL.
 */
package it.qualebex.qualebex.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map channel: the contents placed around the map's centre (item/list/map), as markers on the
 * map and as a list under it. A marker or a row shows its content in the panel; the panel opens it.
 */
public class ChannelMapActivity extends PermissionsActivity implements ChannelMapFragment.Listener, ChannelMapViewCtrl.OnActionListener {

    public static final int FROM_MAP = 0;

    public UICtrl ctrl;
    public ChannelMapFragment fragment;
    public ChannelMapViewCtrl viewCtrl;
    /**
     * Insertion-ordered and never cleared here, so an id seen in an earlier response keeps its
     * latest details.
     */
    public final Map<String, ContentDetails> items = new LinkedHashMap<>();
    public final Map<String, String> zones = new LinkedHashMap<>();
    /**
     * The ids of the current list rows, replaced on each response; adapter position i shows
     * ids.get(i).
     */
    public final List<String> ids = new ArrayList<>();
    public RecyclerView.Adapter<MapListHolder> listAdapter;

    public static void open(Context context) {
        context.startActivity(new Intent(context, ChannelMapActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_map);
        CNToolbar.build(this).showBack().setTitle(R.string.channel_map_title);
        ctrl = new UICtrl(this);
        viewCtrl = new ChannelMapViewCtrl(findViewById(R.id.channel_map_item), this);
        listAdapter = new RecyclerView.Adapter<MapListHolder>() {
            @NonNull
            @Override
            public MapListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // A row tap passes center true, so the map also moves onto that content's marker.
                return new MapListHolder(parent, details -> showChannel(details.getId(), true));
            }

            @Override
            public void onBindViewHolder(@NonNull MapListHolder holder, int position) {
                String id = ids.get(position);
                // Title and zone come from the two maps, which the same loop iteration fills for
                // each id.
                holder.bind(items.get(id), zones.get(id));
            }

            @Override
            public int getItemCount() {
                return ids.size();
            }
        };
        RecyclerView list = findViewById(R.id.channel_map_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(listAdapter);
        fragment = new ChannelMapFragment();
        // The fragment casts this activity to its Listener in onAttach, which is how loadPosition
        // and showChannel get called.
        getSupportFragmentManager().beginTransaction().replace(R.id.map_fragment, fragment).commit();
    }

    /**
     * The contents around position, nearest first, replace the list; markers are added for those
     * not yet on the map.
     */
    @Override
    public void loadPosition(LatLng position) {
        ((APICtrl) ctrl.rest).getMap(position.latitude, position.longitude, new CoreDefaultErrorResponseListener<JSONObject>(null) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                JSONArray objects = response.getJSONArray("objects");
                // Clearing first makes the list show only this response; the maps stay filled.
                ids.clear();
                for (int i = 0; i < objects.length(); i++) {
                    JSONObject json = objects.getJSONObject(i);
                    JSONObject location = json.getJSONObject("data").getJSONObject("location");
                    ContentDetails details = new ContentDetails(json.getString("id"), json);
                    ids.add(details.getId());
                    items.put(details.getId(), details);
                    // optString tolerates a missing zone, while the latitude and longitude reads
                    // throw JSONException when absent.
                    zones.put(details.getId(), location.optString("zone"));
                    // setMarker skips ids already on the map, so repeated loads over the same area
                    // add no duplicate markers.
                    fragment.setMarker(details.getId(), new LatLng(location.getDouble("latitude"), location.getDouble("longitude")), details.getTitle());
                }
                // One full refresh after the loop, since the list may have changed both length and
                // order.
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(ChannelMapActivity.this, R.string.error_loading, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * center: the map moves onto the content's marker (a row was tapped, not the marker).
     */
    @Override
    public void showChannel(String id, boolean center) {
        ContentDetails details = items.get(id);
        // An id with no loaded details leaves the panel as it is.
        if (details == null) return;
        viewCtrl.show(details);
        if (center) fragment.centerOn(id);
    }

    @Override
    public void onBack() {
        viewCtrl.hide();
    }

    @Override
    public void loadItem(ContentDetails item, boolean keep) {
        if (item == null) return;
        // keep false closes the panel first, so coming back to this screen shows the map without
        // it.
        if (!keep) viewCtrl.hide();
        ContentActivity.openUrl(item.getSourceUrl(), FROM_MAP, this);
    }
}
