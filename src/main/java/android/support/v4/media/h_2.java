package android.support.v4.media;

/**
 * String-building helper the first commit's classes call: a StringBuilder that already holds the
 * given text, for the caller to append to.
 */
public final class h_2 {

    public static StringBuilder b(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }
}
