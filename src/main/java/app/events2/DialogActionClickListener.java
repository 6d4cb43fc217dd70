/*
 * Dispatches a tap to one of six actions picked by the kind given at construction, casting the
 * shared target to the type that kind needs. Kinds 1 and 2 pass a holder's item tag to its
 * listener. Kind 3 opens a URL from PrivacyHelper in a browser. Kinds 4 and 5 call sign-in
 * listeners. The default branch centres a ChannelMapFragment on a position. The click's own View
 * is never read; every input comes from the target.
 */
package app.events2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import app.exo.DelegatingCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.PayBillingFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.map.ChannelMapFragment;
import it.qualebex.qualebex.utils.PrivacyHelper;

/**
 * Kinds 1 to 5 each expect their own target type (kind 0 was a video player's, a library the app does not use). Any higher kind expects a ChannelMapFragment.
 */
public final class DialogActionClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor; its runtime type must match what kind selects, or onClick
     * throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public DialogActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void onClick(View view) {
        switch (kind) {
            case 1: {
                NewContentAdapter.ContentLabelHolder holder = (NewContentAdapter.ContentLabelHolder) target;
                holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
                break;
            }
            case 2: {
                NewEventAdapter.ContentFormHolder holder = (NewEventAdapter.ContentFormHolder) target;
                // Input type 0 is InputType.TYPE_NULL, so the field takes no typed text before the
                // holder's listener receives the tag.
                holder.inputField.setInputType(0);
                holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
                break;
            }
            case 3: {
                PayBillingFragment fragment = (PayBillingFragment) target;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(PrivacyHelper.PRIVACY_CONDITION_APP_URL));
                    fragment.requireView().getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(fragment.requireView().getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 4:
                ((SignInWithEmailFragment) target).listener.onSkipButton(); break;
            case 5: {
                SignUpWithEmailFragment fragment = ((SignUpWithEmailFragment.SignUpWithEmailAdapter) target).fragment;
                // With no phone number stored, the tap does nothing.
                if (fragment.phoneNumber != null) {
                    // Characters other than digits and dots are stripped from the prefix before
                    // the number is appended, so prefix "+44" with number "123" sends "44123".
                    fragment.signEventListener.userGeneratedCode(fragment.prefixView.getText().toString().replaceAll("[^0-9.]", "")
                            + fragment.phoneNumber, SignActivity.SignUpType.MSISDN);
                }
                break;
            }
            default: {
                ChannelMapFragment fragment = (ChannelMapFragment) target;
                // With GPS off, the GPS dialog is shown and currentPosition is reset to a fresh
                // LatLng copied from defaultPosition.
                if (!fragment.locationHelper.isGpsEnabled()) {
                    fragment.locationHelper.showGpsDialog(null);
                    LatLng defaultPosition = fragment.defaultPosition;
                    fragment.currentPosition = new LatLng(defaultPosition.latitude, defaultPosition.longitude);
                } else if (fragment.getActivity() != null) {
                    // The last location arrives asynchronously, and DelegatingCallback receives
                    // it. Because the listener is registered with the activity, Play Services
                    // drops it once that activity stops.
                    LocationServices.getFusedLocationProviderClient(fragment.getActivity()).getLastLocation()
                            .addOnSuccessListener(fragment.getActivity(), new DelegatingCallback(fragment));
                }
                // This runs right away in both branches. With GPS on, it shows whatever
                // currentPosition held before the location lookup answers, and the same happens
                // when getActivity() is null.
                fragment.showPosition(fragment.currentPosition);
                break;
            }
        }
    }

}
