package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

import java.util.HashMap;

/**
 * Changes the signed-in user's password: the current one and the new one typed twice go to
 * UserCtrl.changePassword, whose reply ChangePasswordResponse shows (and closes the screen on
 * success).
 */
public class ChangePasswordActivity extends CoreActivity {

    public EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    public View progressContainer;
    public ProgressBar progressBar;
    public UserCtrl userCtrl;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        CNToolbar.build(this).setTitle(R.string.change_password, CNToolbar.GRAVITY_CENTER).showBack();

        userCtrl = new UserCtrl(this);
        oldPasswordInput = findViewById(R.id.old_password);
        newPasswordInput = findViewById(R.id.new_password);
        confirmPasswordInput = findViewById(R.id.confirm_password);
        progressContainer = findViewById(R.id.progress_container);
        progressBar = findViewById(R.id.progress);
        findViewById(R.id.save_password).setOnClickListener(view -> save());
    }

    /**
     * A new password that the confirmation does not repeat is refused here; the server judges the
     * rest (the current password, the new one's length).
     */
    public void save() {
        String newPassword = newPasswordInput.getText().toString();
        if (newPassword.isEmpty() || !newPassword.equals(confirmPasswordInput.getText().toString())) {
            Toast.makeText(this, R.string.password_mismatch, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("old_password", oldPasswordInput.getText().toString());
        params.put("new_password", newPassword);
        progressContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        userCtrl.changePassword(params, new ChangePasswordResponse(this));
    }
}
