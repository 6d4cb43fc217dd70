package it.qualebex.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request: its parameters (query first, then body), uploaded files and the caller's session. */
final class Call {

    final String method;
    final String host;
    /** http://127.0.0.1:PORT, for addresses of files this server serves itself. */
    final String serverUrl;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final List<Store.Upload> files = new ArrayList<>();
    private final Store store;

    private Call(String method, String host, String serverUrl, Store store) {
        this.method = method;
        this.host = host;
        this.serverUrl = serverUrl;
        this.store = store;
    }

    static Call parse(HttpExchange exchange, String host, Store store) {
        Call call = new Call(exchange.getRequestMethod(), host,
                "http://" + exchange.getRequestHeaders().getFirst("Host"), store);
        call.form(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                call.multipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", ""));
            } else {
                // some bodies are built with the query builder and start with "?"
                call.form(new String(body, StandardCharsets.UTF_8).replaceFirst("^\\?", ""));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return call;
    }

    private void form(String text) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            add(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the delimiter's CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start > body.length) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2); // less the CRLF before the delimiter
            String name = header(headers, "name");
            String filename = header(headers, "filename");
            if (filename == null) {
                add(name, new String(content, StandardCharsets.UTF_8));
            } else {
                Matcher type = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(headers);
                files.add(store.addUpload(name, filename, type.find() ? type.group(1) : "application/octet-stream", content));
            }
            at = next;
        }
    }

    private static String header(String headers, String attribute) {
        Matcher m = Pattern.compile("[; ]" + attribute + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private void add(String key, String value) {
        params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /** The first value of a parameter, or null. */
    String get(String key) {
        List<String> values = params.get(key);
        return values == null ? null : values.get(0);
    }

    String get(String key, String fallback) {
        String value = get(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** A parameter that must be present and not empty. */
    String need(String key) throws ApiError {
        String value = get(key);
        if (value == null || value.trim().isEmpty()) throw ApiError.invalid(key);
        return value.trim();
    }

    int num(String key, int fallback) {
        try {
            return Integer.parseInt(get(key, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    boolean flag(String key) {
        String value = get(key, "0");
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    List<String> all(String key) {
        return params.getOrDefault(key, List.of());
    }

    /** Values of name[0]suffix, name[1]suffix, ... in index order (object[0][id], type[0], ...). */
    List<String> indexed(String name, String suffix) {
        Pattern p = Pattern.compile(Pattern.quote(name) + "\\[(\\d+)]" + Pattern.quote(suffix));
        TreeMap<Integer, String> found = new TreeMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            Matcher m = p.matcher(e.getKey());
            if (m.matches()) found.put(Integer.parseInt(m.group(1)), e.getValue().get(0));
        }
        return new ArrayList<>(found.values());
    }

    /**
     * The caller's session, or null when no token was sent. A token the server doesn't know, or a
     * guest token past its time, is refused with LOGIN_ERROR, the reply on which the app fetches a
     * new guest token and sends the request again.
     */
    Store.Session session() throws ApiError {
        String token = get("token");
        if (token == null || token.isEmpty() || token.equals("null")) return null;
        Store.Session session = store.sessions.get(token);
        if (session == null || session.expiresAt() < System.currentTimeMillis()) {
            throw new ApiError("LOGIN_ERROR", "Sessione scaduta");
        }
        return session;
    }

    /** The signed-in user, or null for a guest or no token. */
    Store.User optUser() throws ApiError {
        Store.Session session = session();
        return session == null || session.userId() == null ? null : store.users.get(session.userId());
    }

    /** The signed-in user; a guest is refused with LOGIN_REQUIRED. */
    Store.User user() throws ApiError {
        Store.User user = optUser();
        if (user == null) throw new ApiError("LOGIN_REQUIRED", "Accedi per continuare");
        return user;
    }
}
