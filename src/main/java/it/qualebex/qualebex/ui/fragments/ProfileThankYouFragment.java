/*
 * Shows a thank-you screen with a confirm button and a skip button. onAttach keeps the host as a
 * ProfileEventListener, and onCreateView reads a navigation flag from the arguments and passes it
 * to the host when skip is tapped.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listeners2.ContentHolderClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

public class ProfileThankYouFragment extends CoreFragment {

    public ProfileEventListener listener;
    public boolean navigationFlag;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface leaves listener null.
            listener = (ProfileEventListener) context;
        }
        catch (Exception e) {
            listener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile_thank_you, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.showBack();
        }

        if (getArguments() != null) {
            // The flag defaults to false when the key is missing, and stays false when there are
            // no arguments.
            navigationFlag = getArguments().getBoolean("navigation_key");
        }

        QualeBexTextView confirmBtn = view.findViewById(R.id.profile_thank_you_confirm_btn);
        confirmBtn.setOnClickListener(new ContentHolderClickListener(this, 2));

        QualeBexTextView skipBtn = view.findViewById(R.id.profile_thank_you_skip);
        skipBtn.setOnClickListener(v -> {
            // Without a host listener, skip does nothing.
            if (listener != null) {
                listener.onThankYouSkip(navigationFlag);
            }
        });

        return view;
    }
}
