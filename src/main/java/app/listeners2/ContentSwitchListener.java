/*
 * Toggles a text row between free typing and a fixed choice as the switch changes, storing the
 * state as "true" or "false" in the content's value.
 */
package app.listeners2;

import android.widget.CompoundButton;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

public final class ContentSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final NewContent content;
    public final NewEventAdapter.ContentSwitchHolder holder;

    public ContentSwitchListener(NewEventAdapter.ContentSwitchHolder holder, NewContent content) {
        this.holder = holder;
        this.content = content;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        content.setValue(String.valueOf(isChecked));
        if (isChecked) {
            // Checked locks the field and moves the typed text into the hint, keeping it as the
            // description, then hides the keyboard; for example, typed "Room A" becomes hint "Room
            // A" with empty text.
            holder.input.setFocusable(false);
            holder.input.setFocusableInTouchMode(false);
            holder.input.setClickable(false);
            //swap hint with text
            holder.input.setHint(holder.input.getText());
            holder.input.setText("");
            content.setValue("true");
            content.setDescription(holder.input.getHint().toString());
            holder.listener.onHideKeyboard();
        } else {
            holder.input.setFocusable(true);
            holder.input.setFocusableInTouchMode(true);
            holder.input.setClickable(true);
            //swap back text with hint
            holder.input.setText(holder.input.getHint());
            holder.input.setHint("");
            // Removing before adding keeps the error listener registered once;
            // addTextChangedListener alone would add another copy on every toggle.
            holder.input.removeTextChangedListener(holder.errorListener);
            holder.input.addTextChangedListener(holder.errorListener);
            // Reports the restored text to the form listener under this content's id.
            holder.listener.onTextChange(holder.input, content.getContentId());
        }
    }
}
