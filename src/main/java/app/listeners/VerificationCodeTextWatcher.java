/*
 * Watches one field of a row of single-character code fields and spreads multi-character input,
 * such as a pasted code, across the row.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

public final class VerificationCodeTextWatcher implements TextWatcher {

    /**
     * Position of the watched field within texts.
     */
    public final int index;
    public final AppCompatEditText[] texts;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Spreads a pasted code over the single-character fields
        if (s.toString().length() > 1 && (index + 1) < texts.length && (index + 1) < s.length() && !String.valueOf(s.charAt(index + 1)).isEmpty()) {
            // Character i goes into field i and extra characters are dropped, so "12345678" over
            // six fields fills them with 1 to 6. Input no longer than index+1 is not spread, so
            // "12" in field 3 stays as typed, and setting a field to one character cannot trigger
            // another spread.
            for (int i = 0; i < s.length(); i++) {
                if (i < texts.length) {
                    texts[i].clearFocus();
                    texts[i].setText(String.valueOf(s.charAt(i)));
                }
            }
        }
    }

    public VerificationCodeTextWatcher(int index, AppCompatEditText[] texts) {
        this.index = index;
        this.texts = texts;
    }
}
