/*
 * Combines three roles keyed on how the object is used, with owner and payload reinterpreted for
 * each. As a ListenerSet event it reports an audio decoder release (kind 0) or a DRM session
 * manager error (any other kind). As a measure listener it crops a text view and lets the view
 * shrink to its content, and as a task continuation it drops a token from a RequestRegistry.
 */
package app.events;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import messaging.RequestRegistry;

public final class MeasureAndErrorEvent implements ListenerSet.Event, Continuation, MeasureView.OnMeasureListener {

    /**
     * 0 selects the decoder-released callback; any other value selects the DRM error callback.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    @Override
    public void invoke(Object t) {
        switch (this.kind) {
            case 0: {
                AnalyticsListener listener = (AnalyticsListener) t;
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) owner;
                String string = (String) payload;
                listener.onAudioDecoderReleased(eventTime, string);
                break;
            }
            default: {
                AnalyticsListener listener = (AnalyticsListener) t;
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) owner;
                Exception exception = (Exception) payload;
                listener.onDrmSessionManagerError(eventTime, exception);
            }
        }
    }

    public MeasureAndErrorEvent(Object event, Object eventTime, int kind) {
        this.kind = kind;
        owner = event;
        payload = eventTime;
    }


    /*** FROM QualeBexTextView ***/

    @Override
    public void onMeasure(int width, int height) {
        QualeBexTextView view = (QualeBexTextView) owner;
        CharSequence text = (CharSequence) payload;

        CharSequence newText = view.cropText(text, width, height);
        view.setText(newText);

        // Assumes the view already has layout params, that is, it has been attached to a parent.
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Setting height to wrap content and weight to zero keeps a LinearLayout from stretching
        // the view beyond its cropped text.
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lp).weight = 0;
        }

        // setLayoutParams requests a new layout so the changed height and weight take effect.
        view.setLayoutParams(lp);
    }


    /*** FROM RequestRegistry ***/

    @Override
    public Object then(Task task) throws Exception {
        RequestRegistry registry = (RequestRegistry) owner;
        String token = (String) payload;
        // Locks on the registry object itself, so other code touching pendingRequests must hold
        // the same lock for this removal to be atomic with it.
        synchronized (registry) {
            registry.pendingRequests.remove(token);
        }
        // The incoming task is returned unchanged after the removal.
        return task;
    }

}
