package it.qualebex.qualebex.ui.utils.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * One input of a code typed a character per input: once the input holds its character, focus
 * moves on to the next one.
 */
public class UserCodeTextWatcher implements TextWatcher {

    public final EditText next;
    public final EditText current;

    public UserCodeTextWatcher(EditText next, EditText current) {
        this.next = next;
        this.current = current;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 1 && current.hasFocus()) {
            next.requestFocus();
        }
    }
}
