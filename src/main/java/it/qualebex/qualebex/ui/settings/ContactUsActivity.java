/*
 * Collects a message and hands it to a mail app the user picks; the app sends nothing itself. The
 * send button calls send, which builds a mailto intent with the app name as the subject.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

/**
 * A message to the newsroom: the text typed here goes to the user's mail app, addressed to the
 * newsroom. An empty message sends nothing.
 */
public class ContactUsActivity extends CoreActivity {

    public EditText messageInput;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactUsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        CNToolbar.build(this).setTitle(R.string.contact_us, CNToolbar.GRAVITY_CENTER).showBack();

        messageInput = findViewById(R.id.contact_message);
        findViewById(R.id.contact_send).setOnClickListener(view -> send());
    }

    public void send() {
        // Trimmed so that a message of only spaces counts as empty and is dropped silently, with
        // no feedback.
        String message = messageInput.getText().toString().trim();
        if (message.isEmpty()) return;
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle mail addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_us_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // The chooser, titled with the send string, appears every time instead of a default app
        // opening.
        startActivity(Intent.createChooser(intent, getString(R.string.send)));
    }
}
