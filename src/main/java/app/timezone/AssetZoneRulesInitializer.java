/*
 * Loads ThreeTenBP time-zone rules from a named app asset and registers them as a zone rules
 * provider.
 */
package app.timezone;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

public final class AssetZoneRulesInitializer extends ZoneRulesInitializer {

    public final String assetName;
    public final Context context;

    public AssetZoneRulesInitializer(Context context, String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    @Override
    public final void initializeProviders() {
        InputStream assetFileStream = null;
        TzdbZoneRulesProvider provider;
        try {
            // Opening and parsing share one try, so a missing asset or a failed read both end in
            // the same IllegalStateException, and nothing gets registered.
            assetFileStream = context.getAssets().open(assetName);
            provider = new TzdbZoneRulesProvider(assetFileStream);
        } catch (IOException e) {
            throw new IllegalStateException(assetName + " missing from assets", e);
        } finally {
            // The stream is closed on both success and failure, and a failed close is ignored
            // because the provider has already been built from it.
            if (assetFileStream != null) {
                try {
                    assetFileStream.close();
                } catch (IOException e) {
                    // swallow
                }
            }
        }
        // Registration runs only after parsing succeeds and the stream has been closed.
        ZoneRulesProvider.registerProvider(provider);
    }

}
