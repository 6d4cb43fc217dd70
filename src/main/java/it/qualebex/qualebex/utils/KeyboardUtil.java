package it.qualebex.qualebex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard of an activity.
 */
public class KeyboardUtil {

    /**
     * Told when the soft keyboard opens or closes, with its height in pixels.
     */
    public interface OnKeyboardActionListener {
        void onKeyboard(boolean isVisible, int keyboardHeight);
    }

    public final Activity activity;

    public KeyboardUtil(Activity activity) {
        this.activity = activity;
    }

    public final InputMethodManager inputMethodManager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void hideKeyboard() {
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        inputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens the keyboard for the view that has the focus.
     */
    public void showKeyboard() {
        View focus = activity.getCurrentFocus();
        if (focus != null) showKeyboard(focus);
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        inputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
