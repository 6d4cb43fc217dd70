package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.listeners2.ContentActionDispatcher;
import app.listeners2.ItemClickDispatcher;
import app.listeners2.SwitchClickListener;
import app.listeners2.ToolbarClickListener2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Writes a message to a person about one of their posts (the reference). The outcome shows over
 * the form; once the message is sent, dismissing it closes the screen.
 */
public class ContactUserActivity extends CoreActivity {

    public static final String PARAM_USER_ID = "activity.contact.user.id";
    public static final String PARAM_USER_NAME = "activity.contact.user.name";
    public static final String PARAM_REFERENCE_ID = "activity.contact.reference.id";

    public String recipientId;
    public String referenceId;
    public UserCtrl messageService;
    public KeyboardUtil keyboardUtil;
    public EditText messageInput;
    public TextView resultView;
    public boolean closeOnDismiss;

    public static void open(Context context, String userId, String userName, String referenceId) {
        context.startActivity(new Intent(context, ContactUserActivity.class)
                .putExtra(PARAM_USER_ID, userId)
                .putExtra(PARAM_USER_NAME, userName)
                .putExtra(PARAM_REFERENCE_ID, referenceId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_user);
        recipientId = getIntent().getStringExtra(PARAM_USER_ID);
        referenceId = getIntent().getStringExtra(PARAM_REFERENCE_ID);
        messageService = new UserCtrl(this);
        keyboardUtil = new KeyboardUtil(this);
        CNToolbar.build(this).showBack().setOnIconClickListener(new ToolbarClickListener2(this, 2))
                .setTitle(getString(R.string.contact_user_title, getIntent().getStringExtra(PARAM_USER_NAME)));
        messageInput = findViewById(R.id.contact_message);
        resultView = findViewById(R.id.contact_result);
        findViewById(R.id.contact_message_area).setOnClickListener(new SwitchClickListener(this, 1));
        findViewById(R.id.contact_send).setOnClickListener(new ContentActionDispatcher(this, 2));
        resultView.setOnClickListener(new ItemClickDispatcher(this, 3));
    }

    /**
     * Shows the outcome of a send; close says whether dismissing it ends the screen.
     */
    public void showResult(String message, boolean close) {
        closeOnDismiss = close;
        resultView.setText(message);
        resultView.setVisibility(View.VISIBLE);
    }
}
