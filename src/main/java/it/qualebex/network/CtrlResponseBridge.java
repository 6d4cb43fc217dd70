/*
 * Adapts a controller callback to a CtrlRequest: success stores the value in the request's result
 * and reports true to the RequestCallback, while an error stores the message in its error and
 * reports false.
 */
package it.qualebex.network;

public final class CtrlResponseBridge<T>
        implements CoreController.ParsedResponse<T> {
    public final MultipleCoreRequests.CtrlRequest<T> request;
    public final MultipleCoreRequests.RequestCallback callback;


    public CtrlResponseBridge(MultipleCoreRequests.CtrlRequest<T> request, MultipleCoreRequests.RequestCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onError(String error) {
        request.error = error;
        callback.onFinished(false);
    }

    @Override
    public void onSuccess(T response) {
        request.result = response;
        callback.onFinished(true);
    }
}
