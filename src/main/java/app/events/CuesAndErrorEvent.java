/*
 * Serves two roles chosen by the caller. As a ListenerSet event it delivers subtitle cues (kind 0)
 * or a transformation error (any other kind) to the matching listener type. As a
 * MultipleCoreRequestsResponse it reports which requests in an array produced a result, and data
 * and payload change meaning with the role.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.transformer.TransformationException;
import com.google.android.exoplayer2.transformer.Transformer;
import com.google.android.exoplayer2.util.ListenerSet;

import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;

public final class CuesAndErrorEvent implements ListenerSet.Event, MultipleCoreRequests.MultipleCoreRequestsResponse {

    /**
     * 0 selects the cues branch; every other value selects the transformation error branch, which
     * then needs Transformer.Listener objects in the set.
     */
    public final int kind;
    public final Object data;
    public final Object payload;

    @Override
    public void invoke(Object t) {
        switch (kind) {
            case 0: {
                AnalyticsListener listener = (AnalyticsListener) t;
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) data;
                CueGroup cueGroup = (CueGroup) payload;
                listener.onCues(eventTime, cueGroup);
                break;
            }
            default: {
                Transformer.b listenerInvocation = (Transformer.b) data;
                Transformer.Listener listener = (Transformer.Listener) t;
                TransformationException exception = (TransformationException) payload;
                listener.onTransformationError(listenerInvocation.a, exception);
            }
        }
    }

    public CuesAndErrorEvent(Object d1, Object d2, int kind) {
        this.kind = kind;
        data = d1;
        payload = d2;
    }


    @Override
    public void onAllFinished(boolean completedAll) {
        final ArrayList<Boolean> results = new ArrayList<>();
        // Here data must be a CtrlRequest array and payload a ParsedResponse. Flags follow array
        // order and are true where the result is non-null, e.g. [null, X, Y] gives [false, true,
        // true]; completedAll is not consulted.
        for (MultipleCoreRequests.CtrlRequest request: (MultipleCoreRequests.CtrlRequest[]) data) {
            results.add(request.getResult() != null);
        }
        ((CoreController.ParsedResponse) payload).onSuccess(results);
    }

}
