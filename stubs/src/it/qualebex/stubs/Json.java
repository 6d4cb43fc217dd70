package it.qualebex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/** JSON building and the reply envelope {success, code, description, response | objects+pages}. */
final class Json {

    private Json() {
    }

    /**
     * An object from alternating keys and values. A null value leaves its key out, as the app's
     * JSON reader would turn a JSON null into the text "null".
     */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) out.add((String) keysAndValues[i], of(keysAndValues[i + 1]));
        }
        return out;
    }

    static JsonElement of(Object value) {
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        return new JsonPrimitive(value.toString());
    }

    static JsonArray arr(Iterable<? extends JsonElement> elements) {
        JsonArray out = new JsonArray();
        for (JsonElement e : elements) out.add(e);
        return out;
    }

    static JsonArray strings(Iterable<String> values) {
        JsonArray out = new JsonArray();
        for (String v : values) out.add(v);
        return out;
    }

    static JsonObject ok(String description, JsonElement response) {
        JsonObject out = obj("success", true, "code", "OK", "description", description);
        if (response != null) out.add("response", response);
        return out;
    }

    static JsonObject ok(JsonElement response) {
        return ok("", response);
    }

    /** One page of a list: objects, the page number (from 1) and the number of pages. */
    static <T extends JsonElement> JsonObject page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        JsonObject out = obj("success", true, "code", "OK", "description", "");
        out.add("objects", arr(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
        out.addProperty("page", page);
        out.addProperty("pages", Math.max(1, (all.size() + size - 1) / size));
        return out;
    }

    /** A whole list as a single page. */
    static <T extends JsonElement> JsonObject list(List<T> all) {
        return page(all, 1, Math.max(1, all.size()));
    }

    static JsonObject fail(String code, String description) {
        return obj("success", false, "code", code, "description", description);
    }

    /** A string member, or null when it is absent or JSON null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
