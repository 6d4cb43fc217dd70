package it.qualebex.network;

/**
 * Base of the app's controllers: keeps the view the controller works for. A public method whose
 * last parameter is a ParsedResponse can also be run by MultipleCoreRequests, which finds it by
 * name.
 */
public abstract class CoreController<T> {

    /**
     * Outcome of a controller call: the parsed result, or an error text.
     */
    public interface ParsedResponse<T> {
        void onSuccess(T response);

        void onError(String error);
    }

    private final T view;

    public CoreController(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }
}
