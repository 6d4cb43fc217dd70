/*
 * Holds the state of the account-deletion screen for the listeners and callback that act on it.
 * onCreate reads the session user's sign-in type, email and whether the account has a password. It
 * shows the password field only in that case and copies whatever is typed into pending.
 * Delete-button clicks go to a ToolbarClickListener of kind 1. DeleteAccountCallback sets
 * isDeleting while a request runs, and on failure clears it and hides progressView.
 */
package it.qualebex.qualebex.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.listeners2.ToolbarClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Deletes the signed-in user's account. The delete button asks for confirmation
 * (ToolbarClickListener kind 1), then DeleteAccountClickListener sends the deletion with the
 * account's sign-in type and value, and the password when the account has one.
 */
public class DeleteAccountActivity extends CoreActivity {

    public static final int DEFAULT_VALUE = 0;

    public UserController userController;
    public View progressView;
    public EditText passwordInput;
    public KeyboardUtil keyboardUtil;
    /**
     * Copied from the session user once in onCreate and not refreshed afterwards.
     */
    public String signUpType, userEmail;
    public boolean requiresPassword;
    /** Whether a password must be typed before the deletion is asked. */
    public boolean canDelete;
    /** The password typed so far. */
    public String pending = "";
    /**
     * True from the moment a DeleteAccountCallback is built until it reports an error; on success
     * the activity finishes instead.
     */
    public boolean isDeleting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        CNToolbar.build(this).setTitle(R.string.account_delete, CNToolbar.GRAVITY_CENTER).showBack();

        userController = new UserController(this);
        keyboardUtil = new KeyboardUtil(this);
        progressView = findViewById(R.id.progress_container);
        passwordInput = findViewById(R.id.delete_password);

        UserModel user = QualeBexSession.getInstance(this).getUser();
        signUpType = user.getType();
        userEmail = user.getEmail();
        requiresPassword = user.isHasPassword();
        // canDelete starts equal to requiresPassword and is not changed anywhere in this class.
        canDelete = requiresPassword;
        passwordInput.setVisibility(requiresPassword ? View.VISIBLE : View.GONE);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every edit, pending holds the field's whole current text; it stays ""
                // until the user types.
                pending = s.toString();
            }
        });
        findViewById(R.id.delete_button).setOnClickListener(new ToolbarClickListener(this, 1));
    }

    public void hideKeyboard() {
        keyboardUtil.hideKeyboard();
    }
}
