package callbacks;

import android.view.KeyEvent;
import android.widget.TextView;

import it.qualebex.qualebex.ui.utils.CNToolbar;

/**
 * The keyboard's search key submits the toolbar's search text, once it is at least the toolbar's
 * minimum search length.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final CNToolbar toolbar;

    public SearchEditorActionListener(CNToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String text = view.getText().toString();
        if (text.length() < toolbar.minSearchLength) return true;
        toolbar.keyboardUtil.hideKeyboard();
        if (toolbar.searchListener != null) toolbar.searchListener.onSubmit(text);
        return true;
    }
}
