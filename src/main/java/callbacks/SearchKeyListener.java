package callbacks;

import android.view.KeyEvent;
import android.view.View;

import it.qualebex.qualebex.ui.utils.CNToolbar;

/**
 * Back while the toolbar's search is open closes the search instead of the screen.
 */
public final class SearchKeyListener implements View.OnKeyListener {

    public final CNToolbar toolbar;

    public SearchKeyListener(CNToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !toolbar.isSearchOpen()) return false;
        if (event.getAction() == KeyEvent.ACTION_UP) toolbar.endSearch();
        return true;
    }
}
