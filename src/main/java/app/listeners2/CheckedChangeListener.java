/*
 * Reacts to a switch toggle in one of two ways chosen by kind. Kind 0 drives a form row whose text
 * input is locked while the switch is on; any other value applies a subscription option from a
 * zone editing row. The holder and target are cast on each call, so the kind must match the
 * objects passed in.
 */
package app.listeners2;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;
import it.qualebex.qualebex.dataModels.NewContent;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final Object target;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                NewProductAdapter.ContentSwitchHolder contentSwitchHolder = (NewProductAdapter.ContentSwitchHolder) this.holder;
                NewContent newContent = (NewContent) this.target;
                // Records the new state as the text "true" or "false"; the unchecked path below
                // relies on this line for its stored value.
                newContent.setValue(String.valueOf(isChecked));
                if (isChecked) {
                    contentSwitchHolder.valueInput.setFocusable(false);
                    contentSwitchHolder.valueInput.setFocusableInTouchMode(false);
                    contentSwitchHolder.valueInput.setClickable(false);
                    EditText editText = contentSwitchHolder.valueInput;
                    // The typed text is moved into the hint and the field emptied, so the text
                    // stays visible while the input is locked and can be stored as the
                    // description.
                    editText.setHint(editText.getText());
                    contentSwitchHolder.valueInput.setText("");
                    newContent.setValue("true");
                    newContent.setDescription(contentSwitchHolder.valueInput.getHint().toString());
                    contentSwitchHolder.listener.onHideKeyboard();
                    return;
                }
                contentSwitchHolder.valueInput.setFocusable(true);
                contentSwitchHolder.valueInput.setFocusableInTouchMode(true);
                contentSwitchHolder.valueInput.setClickable(true);
                TextView textView = contentSwitchHolder.valueInput;
                // Unlocking reverses the swap: the hint goes back into the field as editable text
                // and the hint is cleared.
                textView.setText(textView.getHint());
                contentSwitchHolder.valueInput.setHint("");
                // Removing before adding keeps the error watcher registered exactly once, however
                // often the switch is turned off.
                contentSwitchHolder.valueInput.removeTextChangedListener(contentSwitchHolder.errorListener);
                contentSwitchHolder.valueInput.addTextChangedListener(contentSwitchHolder.errorListener);
                contentSwitchHolder.listener.onTextChange(contentSwitchHolder.valueInput, newContent.getContentId());
                return;
            default:
                EditZoneHolder editZoneHolder = (EditZoneHolder) this.holder;
                SubscriptionOption subscriptionOption = (SubscriptionOption) this.target;
                // Enabled options only report being checked; unchecking one does nothing here.
                if (!subscriptionOption.isDisabled()) {
                    if (isChecked) {
                        editZoneHolder.listener.onRowClick(subscriptionOption);
                        return;
                    }
                    return;
                }
                // For a disabled option, setChecked below changes the button state and fires this
                // listener again; on that second call the state equals the model's, so it returns
                // here instead of reverting and showing the toast a second time.
                if (isChecked == subscriptionOption.isChecked()) {
                    return;
                }
                // Puts the button back to the option's stored state and tells the user with a
                // short toast.
                compoundButton.setChecked(subscriptionOption.isChecked());
                Toast.makeText(editZoneHolder.itemView.getContext(), editZoneHolder.itemView.getContext().getString(R.string.edit_zone_dialog_info), Toast.LENGTH_SHORT).show();
                return;
        }
    }

    public CheckedChangeListener(RecyclerView.ViewHolder holder, Object target, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.target = target;
    }
}
