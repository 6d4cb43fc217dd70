/*
 * Copies keyboard visibility reports into the new-event fragment's isKeyboardVisible flag; the
 * reported keyboard height is not used.
 */
package app.listeners;

import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.utils.KeyboardUtil;

public final class EventKeyboardListener implements KeyboardUtil.OnKeyboardActionListener {

    public final NewEventUploadFragment eventFragment;

    @Override
    public void onKeyboard(boolean isVisible, int keyboardHeight) {
        eventFragment.isKeyboardVisible = isVisible;
    }

    public EventKeyboardListener(NewEventUploadFragment fragment) {
        this.eventFragment = fragment;
    }
}
