/*
 * Returns the LoadControl given at construction on every get call, so code expecting a Guava
 * Supplier gets one fixed instance.
 */
package app.exo;

import com.google.android.exoplayer2.LoadControl;
import com.google.common.base.Supplier;

public final class LoadControlSupplier implements Supplier {
    public final LoadControl loadControl;

    public LoadControlSupplier(LoadControl loadControl) {
        this.loadControl = loadControl;
    }

    @Override
    public final Object get() {
        return this.loadControl;
    }
}
