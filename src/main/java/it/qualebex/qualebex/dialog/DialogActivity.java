package it.qualebex.qualebex.dialog;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.network.uielements.CoreActivity;

import app.listeners3.FeedClickListener;
import app.listeners3.SearchDialogClickListener;

/**
 * Activity base that can show the app's confirmation dialog: an optional icon, a title, a text and
 * up to two buttons.
 */
public class DialogActivity extends CoreActivity {

    /**
     * Told which button closed the dialog.
     */
    public interface DialogEventListener {
        void onConfirm();

        void onDismiss();
    }

    /**
     * A null icon or text hides its view; with a null listener the buttons only close the
     * dialog.
     */
    public void showDialog(@Nullable Drawable icon, @Nullable String title, @Nullable String description,
                             @Nullable String confirmText, @Nullable String dismissText,
                             @Nullable final DialogEventListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // AlertDialog builds its own content on show(), so the layout is set after it.
        dialog.show();
        View content = getLayoutInflater().inflate(R.layout.view_dialog, null);
        //noinspection ConstantConditions
        dialog.getWindow().setContentView(content);

        ImageView iconView = content.findViewById(R.id.dialog_icon);
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
        setText(content.findViewById(R.id.dialog_title), title);
        setText(content.findViewById(R.id.dialog_desc), description);
        setText(content.findViewById(R.id.dialog_confirm_btn), confirmText).setOnClickListener(new FeedClickListener(dialog, listener, 1));
        setText(content.findViewById(R.id.dialog_dismiss_btn), dismissText).setOnClickListener(new SearchDialogClickListener(dialog, listener, 1));
    }

    private static TextView setText(TextView view, @Nullable String text) {
        view.setText(text);
        view.setVisibility(text != null ? View.VISIBLE : View.GONE);
        return view;
    }
}
