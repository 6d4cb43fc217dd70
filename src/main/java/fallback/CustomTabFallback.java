package fallback;

import android.content.Context;
import android.net.Uri;

import it.qualebex.qualebex.outbrain.RecommandationsLauncher;

/**
 * Opens an address in whatever app handles it, when no Custom Tab can.
 */
public final class CustomTabFallback {

    public final Context context;

    public CustomTabFallback(Context context) {
        this.context = context;
    }

    public void openUri(Uri uri) {
        RecommandationsLauncher.openUri(context, uri);
    }
}
