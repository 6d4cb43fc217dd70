/*
 * When the toolbar's search field gains focus, its keyboardUtil shows the keyboard; losing focus
 * hides it.
 */
package callbacks;

import android.view.View;

import it.qualebex.qualebex.ui.utils.CNToolbar;

/**
 * The keyboard follows the search field's focus.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {

    public final CNToolbar toolbar;

    public SearchFocusListener(CNToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The keyboard is opened for this focused view, while hiding needs no view.
            toolbar.keyboardUtil.showKeyboard(view);
        } else {
            toolbar.keyboardUtil.hideKeyboard();
        }
    }
}
