package it.qualebex.stubs;

/** A refused request: the reply carries success false, this code and the message as description. */
final class ApiError extends Exception {

    final String code;

    ApiError(String code, String description) {
        super(description);
        this.code = code;
    }

    static ApiError invalid(String field) {
        return new ApiError("INVALID_FIELDS", "Campo non valido: " + field);
    }

    static ApiError notFound(String what) {
        return new ApiError("NOT_FOUND", "Non trovato: " + what);
    }
}
