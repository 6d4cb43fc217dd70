/*
 * Builds a new DefaultMediaSourceFactory on each get call, using the stored context and a fresh
 * default extractors factory. Callers therefore never share a factory instance.
 */
package app.exo;

import android.content.Context;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.common.base.Supplier;

public final class MediaSourceFactorySupplier implements Supplier {
    public final Context context;

    public MediaSourceFactorySupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        Context context = this.context;
        return new DefaultMediaSourceFactory(context, new DefaultExtractorsFactory());
    }
}
