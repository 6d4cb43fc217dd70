package util;

/**
 * Joins URL and address parts as the callers write them: the parts are put one after the other,
 * so a base ending in "/" followed by a relative path gives the full address.
 */
public final class UrlPaths {

    public static String join(String first, String second) {
        return first + second;
    }

    public static String buildUrl(String base, String path) {
        return join(base, path);
    }
}
