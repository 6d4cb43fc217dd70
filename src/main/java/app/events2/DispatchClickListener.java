/*
 * Dispatches a tap to one of seven actions picked by kind, casting the shared target to the type
 * that kind expects. Some kinds forward the click, some start work on a fragment, and the default
 * one dismisses a Tooltip. Only kind 1 reads the tapped view, taking its tag as the content type.
 * A target that does not match its kind throws ClassCastException.
 */
package app.events2;

import android.view.View;

import app.listeners.SettingsResponseListener;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.map.ChannelMapViewCtrl;
import it.qualebex.qualebex.ui.tooltip.Tooltip;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * Kinds 1 to 6 each expect their own target type (kind 0 was a video player's, a library the app does not use). Any higher kind expects a Tooltip and dismisses
 * it.
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DispatchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void onClick(View view) {
        switch (kind) {
            case 1:
                ((NewEventAdapter.NewEventFormListener) target).onItemSelected((NewContent.ContentType) view.getTag()); break;
            case 2: {
                View textView = (QualeBexTextView) target;
                // callOnClick runs the text view's own click listener, so this tap behaves like
                // one on that view.
                textView.callOnClick();
                break;
            }
            case 3: {
                SettingsFragment fragment = (SettingsFragment) target;
                // The progress container is made visible before the guest-token request starts.
                // The fragment is handed to SettingsResponseListener, which receives the response.
                fragment.progressContainer.setVisibility(View.VISIBLE);
                fragment.guestSessionCtrl.fetchGuestToken(new SettingsResponseListener(fragment));
                break;
            }
            case 4:
                ((SignUpFragment) target).listener.signIn(); break;
            case 5: {
                UserProfileFragment fragment = (UserProfileFragment) target;
                // A disabled confirmButton also blocks this path, so save() runs only while the
                // button is enabled.
                if (fragment.confirmButton.isEnabled()) {
                    fragment.save();
                }
                break;
            }
            case 6: {
                ChannelMapViewCtrl ctrl = (ChannelMapViewCtrl) target;
                ChannelMapViewCtrl.OnActionListener listener = ctrl.actionListener;
                // With no action listener set, the tap is ignored; otherwise the current item is
                // loaded with false as the second argument.
                if (listener != null) {
                    listener.loadItem(ctrl.currentItem, false);
                }
                break;
            }
            default:
                ((Tooltip) target).dismiss(); break;
        }
    }

}
