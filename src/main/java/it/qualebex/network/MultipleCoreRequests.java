/*
 * Runs several CoreController calls together and reports one combined outcome. Each CtrlRequest
 * resolves a controller method by reflection from its arguments' runtime classes. start executes
 * the requests in list order, and each call's CtrlResponseBridge fills that request's result or
 * error before notifying a callback made by start. Those callbacks share finishedCount and
 * finished, so onAllFinished fires at most once.
 */
package it.qualebex.network;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultipleCoreRequests {

    public interface MultipleCoreRequestsResponse {
        void onAllFinished(boolean allSuccess);
    }

    public interface RequestCallback {
        void onFinished(boolean success);
    }

    /**
     * Invokes a CoreController method by reflection, appending as last argument a
     * ParsedResponse that stores the result or the error of the call and reports
     * the completion to a RequestCallback.
     */
    public static class CtrlRequest<T> {
        public final Method method;
        public final CoreController<?> controller;
        public final ArrayList<Object> args = new ArrayList<>();

        public  T result;
        public String error;

        public String getError() {
            return error;
        }

        public T getResult() {
            return result;
        }

        /**
         * Each param must be non-null, because its getClass() is the exact type looked up. A
         * method declared with int or a supertype is not found for an Integer or subclass
         * argument.
         */
        public CtrlRequest(CoreController<?> controller, String controllerMethodName, Object... params) {
            args.addAll(Arrays.asList(params));

            Class[] paramTypesMinOneVararg = new Class[params.length + 1];
            for (int i = 0; i < params.length; i++) paramTypesMinOneVararg[i] = params[i].getClass();
            paramTypesMinOneVararg[params.length] = CoreController.ParsedResponse.class;

            try {
                method = controller.getClass().getMethod(controllerMethodName, paramTypesMinOneVararg);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
            this.controller = controller;
        }

        public static <TResponse> void execute(CtrlRequest<TResponse> request, final RequestCallback outResponse)
                throws IllegalAccessException, InvocationTargetException {
            CtrlResponseBridge<TResponse> innerResponse = new CtrlResponseBridge(request, outResponse);
            // The bridge becomes the trailing ParsedResponse argument. Each call appends one more,
            // so a request can be executed only once before invoke gets one argument too many.
            request.args.add(innerResponse);
            request.method.invoke(request.controller, request.args.toArray());
        }
    }

    public final List<CtrlRequest<?>> requests;

    public MultipleCoreRequests(CtrlRequest<?>... requests) {
        this.requests = Arrays.asList(requests);
    }

    /**
     * Shared by every callback from start and never reset, so one instance reports only once.
     */
    public int finishedCount = 0;

    public boolean finished = false;

    public void start(final MultipleCoreRequestsResponse outputResponse) {
        try {
            for (int i = 0; i < requests.size(); i++)
                //noinspection unchecked
                CtrlRequest.execute(requests.get(i), new RequestCallback() {
                    @Override
                    public void onFinished(boolean success) {
                        // Example with three requests: if the second fails, false is reported and
                        // the third is ignored. If all succeed, the third brings finishedCount to
                        // 3 and reports true. With no requests, onAllFinished is never called.
                        if (finished) return;
                        finishedCount++;
                        // reports once: on the first failure or when every request succeeded
                        if (!success || finishedCount == requests.size()) {
                            finished = true;
                            outputResponse.onAllFinished(success);
                        }
                    }
                });
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
