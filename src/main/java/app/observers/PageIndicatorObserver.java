/*
 * DataSetObserver that calls g on the held PageIndicatorView whenever the observed data set
 * reports a change.
 */
package app.observers;

import android.database.DataSetObserver;

import com.rd.PageIndicatorView;

public final class PageIndicatorObserver extends DataSetObserver {

    public final PageIndicatorView view;

    public PageIndicatorObserver(PageIndicatorView view) {
        super();
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.g();
    }
}
