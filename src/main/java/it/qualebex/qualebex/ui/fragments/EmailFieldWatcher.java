/*
 * Switches a confirm button between its active and deactivated look after each edit of the field
 * it watches. The look depends on whether both that field and one partner field hold text. The
 * partner is only read here, never watched, so the partner needs a watcher of its own for the look
 * to follow edits made there as well.
 */
package it.qualebex.qualebex.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import it.qualebex.qualebex.utils.TextColors;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class EmailFieldWatcher implements TextWatcher {
    public final View rootView;

    public final QualeBexTextView confirmButton;

    public final AppCompatEditText otherField;

    public final LinearLayout container;

    public EmailFieldWatcher(AppCompatEditText other, QualeBexTextView confirm, View root, LinearLayout container) {
        otherField = other;
        confirmButton = confirm;
        rootView = root;
        this.container = container;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Active only when both fields are non-empty. For example, an edited text "a" with an
        // empty partner gives the deactivated look. A null partner Editable counts as empty, and
        // spaces count as text because only isEmpty is checked.
        if (!s.toString().isEmpty() && otherField.getText() != null && !otherField.getText().toString().isEmpty()) {
            TextColors.setTextColor(rootView, R.color.buttonActiveTextColor, confirmButton);
            container.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
        } else {
            TextColors.setTextColor(rootView, R.color.buttonDeactivatedTextColor, confirmButton);
            container.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
        }
    }
}
