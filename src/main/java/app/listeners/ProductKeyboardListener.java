/*
 * Copies keyboard visibility reports into the new-product fragment's isKeyboardVisible flag; the
 * reported height is not used.
 */
package app.listeners;

import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.utils.KeyboardUtil;

public final class ProductKeyboardListener implements KeyboardUtil.OnKeyboardActionListener {

    public final NewProductUploadFragment productFragment;

    @Override
    public void onKeyboard(boolean isVisible, int keyboardHeight) {
        productFragment.isKeyboardVisible = isVisible;
    }

    public ProductKeyboardListener(NewProductUploadFragment fragment) {
        this.productFragment = fragment;
    }
}
