/*
 * Builds the screen for writing a message to a user. onCreate reads the recipient id, reference
 * object id and display name from the extras set by open. It titles the centred toolbar with the
 * name, then wires the send button, the sent banner and the message input to listener objects,
 * each built with this activity and a kind number. The fields are public because
 * ContactMessageCallback acts on them directly: it shows and hides progressContainer, clears
 * messageInput, shows sentView and sets closeOnDismiss.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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
 * A message to the author of an item (an ad's seller): sent with the item as reference, then a
 * banner confirms it and a tap on the banner closes the screen.
 */
public class ContactUserActivity extends CoreActivity {

    public static final String PARAM_USER_ID = "contact.user.id";
    public static final String PARAM_USER_NAME = "contact.user.name";
    public static final String PARAM_OBJECT_ID = "contact.object.id";

    public String recipientId, referenceId;
    public EditText messageInput;
    public View sentView, progressContainer;
    public KeyboardUtil keyboardUtil;
    public UserCtrl messageService;
    /** Set once the message is sent: dismissing the banner then closes the screen. */
    public boolean closeOnDismiss;

    /**
     * The three values are stored under the PARAM_ keys. The name is used only as the format
     * argument of the toolbar title, while the two ids are kept in recipientId and referenceId for
     * sending.
     */
    public static void open(Context context, String userId, String userName, String objectId) {
        context.startActivity(new Intent(context, ContactUserActivity.class).putExtra(PARAM_USER_ID, userId)
                .putExtra(PARAM_USER_NAME, userName).putExtra(PARAM_OBJECT_ID, objectId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_user);
        recipientId = getIntent().getStringExtra(PARAM_USER_ID);
        referenceId = getIntent().getStringExtra(PARAM_OBJECT_ID);
        CNToolbar.build(this).setTitle(getString(R.string.contact_user_title, getIntent().getStringExtra(PARAM_USER_NAME)), CNToolbar.GRAVITY_CENTER)
                .showBack().setOnIconClickListener(new ToolbarClickListener2(this, 2));

        messageService = new UserCtrl(this);
        keyboardUtil = new KeyboardUtil(this);
        messageInput = findViewById(R.id.contact_message);
        sentView = findViewById(R.id.contact_sent);
        progressContainer = findViewById(R.id.progress_container);
        findViewById(R.id.contact_send).setOnClickListener(new ContentActionDispatcher(this, 2));
        sentView.setOnClickListener(new ItemClickDispatcher(this, 3));
        messageInput.setOnClickListener(new SwitchClickListener(this, 1));
    }
}
