/*
 * Once every request in the batch finishes, walks them in array order and either passes on the
 * first error or hands over their concatenated results.
 */
package callbacks;

import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Joins the list results of several requests into one list, in request order; the first failed
 * request's error fails the whole.
 */
public final class MultipleRequestsResponse implements MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final MultipleCoreRequests.CtrlRequest[] requests;
    public final CoreController.ParsedResponse listener;

    public MultipleRequestsResponse(MultipleCoreRequests.CtrlRequest[] requests, CoreController.ParsedResponse listener) {
        this.requests = requests;
        this.listener = listener;
    }

    @Override
    public void onAllFinished(boolean allSuccess) {
        List<Object> results = new ArrayList<>();
        for (MultipleCoreRequests.CtrlRequest request : requests) {
            // Errors are checked before results, so if requests 2 and 3 both fail, only request
            // 2's error is reported and onSuccess is skipped.
            if (request.getError() != null) {
                listener.onError(request.getError());
                return;
            }
            // A null result adds nothing: results [a, b], null and [c] join to [a, b, c].
            if (request.getResult() != null) results.addAll((Collection<?>) request.getResult());
        }
        listener.onSuccess(results);
    }
}
