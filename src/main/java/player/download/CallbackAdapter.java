/*
 * Adapts one stored target object to six unrelated callback interfaces. Each callback casts the
 * target to the type it needs, so an instance serves only the callback that matches what it was
 * built with; any other callback fails with ClassCastException. Most callbacks pass work straight
 * to the target. The Graph response handler instead copies profile fields into a sign-up form, and
 * the cursor handler walks every row.
 */
package player.download;

import android.database.Cursor;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.maps.GoogleMap;

import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.map.ChannelMapFragment;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackAdapter implements RequirementsWatcher.Listener, SwipeRefreshLayout.OnRefreshListener, GraphRequest.GraphJSONObjectCallback, SQLiteEventStore.a_2, ListenerSet.Event, GoogleMap.OnMyLocationButtonClickListener {

    public final Object target;

    public CallbackAdapter(Object obj) {

        this.target = obj;
    }

    @Override
    public final boolean onMyLocationButtonClick() {

        // Returns true only while GPS is off; for Google Maps a true result consumes the click, so
        // the default move to the user's location happens only while GPS is on.
        return !((ChannelMapFragment) this.target).locationHelper.isGpsEnabled();
    }

    /**
     * Stops the refresh indicator at once, so a pull-to-refresh gesture ends without any other
     * work here.
     */
    @Override
    public final void onRefresh() {

        ((EditFollowSearchAdapter) this.target).swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int i) {

        DownloadManager downloadManager = (DownloadManager) this.target;
        int maxParallelDownloads = DownloadManager.DEFAULT_MAX_PARALLEL_DOWNLOADS;
        // Hands the watcher and its new requirements state straight to the manager.
        downloadManager.b(requirementsWatcher, i);
    }

    /**
     * Delivers the stored Metadata to each listener that the ListenerSet passes in.
     */
    @Override
    public final void invoke(Object listener) {

        ((Player.Listener) listener).onMetadata((Metadata) this.target);
    }

    @Override
    public final void onCompleted(JSONObject json, GraphResponse response) {

        SignUpProfileFragment signUpProfileFragment = (SignUpProfileFragment) this.target;
        int requestCode = SignUpProfileFragment.REQUEST_CODE;
        Objects.requireNonNull(signUpProfileFragment);
        // A null JSON object leaves the form and the profile id untouched.
        if (json != null) {
            try {
                String email = json.getString("email");
                String name = json.getString("name");
                // Splits on single spaces: "Jane Doe" gives first "Jane" and last "Doe". With
                // three parts, such as "Jane Ann Doe", only the first two are used ("Jane",
                // "Ann"). A one-word name goes whole into the first-name field.
                String[] split = name.split(" ");
                signUpProfileFragment.emailInput.setText(email);
                if (split.length > 1) {
                    signUpProfileFragment.firstNameInput.setText(split[0]);
                    signUpProfileFragment.lastNameInput.setText(split[1]);
                } else {
                    signUpProfileFragment.firstNameInput.setText(name);
                }
            } catch (JSONException e) {
                signUpProfileFragment.emailInput.clearComposingText();
                signUpProfileFragment.firstNameInput.clearComposingText();
                signUpProfileFragment.lastNameInput.clearComposingText();
            }
            // A name field stays editable only while it is still empty, so fields filled from the
            // profile become read-only.
            signUpProfileFragment.firstNameInput.setEnabled(signUpProfileFragment.firstNameInput.getText().toString().isEmpty());
            signUpProfileFragment.lastNameInput.setEnabled(signUpProfileFragment.lastNameInput.getText().toString().isEmpty());
            try {
                // The id is read in its own try, so a missing id does not undo the form fill, and
                // its JSONException is ignored.
                signUpProfileFragment.userProfile.setId(json.getInt("id"));
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public final Object apply(Object obj) {

        SQLiteEventStore eventStore = (SQLiteEventStore) this.target;
        Cursor cursor = (Cursor) obj;
        Encoding encoding = SQLiteEventStore.f;
        Objects.requireNonNull(eventStore);
        while (cursor.moveToNext()) {
            // Records one dropped-event entry per remaining cursor row, with column 0 as the int
            // argument, column 1 as the string argument and reason MAX_RETRIES_REACHED; the method
            // always returns null.
            eventStore.recordLogEventDropped(cursor.getInt(0), LogEventDropped.Reason.MAX_RETRIES_REACHED, cursor.getString(1));
        }
        return null;
    }
}
