/*
 * Each get call returns a newly made DefaultMediaSourceFactory. It uses the context kept at
 * construction and its own new DefaultExtractorsFactory.
 */
package app.exo;

import android.content.Context;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.common.base.Supplier;

public final class MediaSourceFactorySupplierCopy implements Supplier {
    public final Context context;

    public MediaSourceFactorySupplierCopy(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        Context context = this.context;
        return new DefaultMediaSourceFactory(context, new DefaultExtractorsFactory());
    }
}
