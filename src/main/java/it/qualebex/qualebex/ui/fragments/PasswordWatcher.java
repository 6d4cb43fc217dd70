/*
 * Drives a confirm button's look from a single field. After each edit it gives the button the
 * active colour and background when the field holds any text, and the deactivated ones when it is
 * empty.
 */
package it.qualebex.qualebex.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import it.qualebex.qualebex.utils.TextColors;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class PasswordWatcher implements TextWatcher {
    public final View rootView;

    public final LinearLayout container;

    public final QualeBexTextView confirmButton;

    public PasswordWatcher(QualeBexTextView confirm, View root, LinearLayout container) {
        confirmButton = confirm;
        rootView = root;
        this.container = container;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // One character, even a space, is enough to activate. Deleting the last character reverts
        // to deactivated on that same edit. Nothing is applied before the first edit, so the
        // initial look comes from the layout.
        if (!s.toString().isEmpty()) {
            TextColors.setTextColor(rootView, R.color.buttonActiveTextColor, confirmButton);
            container.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
        } else {
            TextColors.setTextColor(rootView, R.color.buttonDeactivatedTextColor, confirmButton);
            container.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
        }
    }
}
