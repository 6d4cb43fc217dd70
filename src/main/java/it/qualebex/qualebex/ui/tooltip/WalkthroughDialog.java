package it.qualebex.qualebex.ui.tooltip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import it.qualebex.qualebex.R;

import app.listeners2.NavigationClickListener2;

/**
 * A one-page walkthrough over the screen; its button closes it and tells walkthroughEvent.
 */
public class WalkthroughDialog extends DialogFragment {

    public interface WalkthroughDialogEvent {
        void onDismiss();
    }

    /**
     * Told when the user closes a walkthrough with its button.
     */
    @Nullable
    public static WalkthroughDialogEvent walkthroughEvent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_walkthrough, container, false);
        view.findViewById(R.id.walkthrough_button).setOnClickListener(new NavigationClickListener2(this, 6));
        return view;
    }
}
