/*
 * Inflates the password screen, wires a forgot-password action, and keeps the confirm button's
 * look in step with the password field through PasswordWatcher. The arguments are read in
 * onCreateView before the views are wired. The session, the controllers and the keyboard helper
 * are created in the same method, ahead of the listeners that receive this fragment.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import clicks.ForgotPasswordClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.PremiumUserCtrl;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreFragment;

import app.listeners3.SignInClickListener;

/**
 * A single-field password screen. initialData comes from the arguments, and sign-in goes through
 * SignInClickListener with the password view.
 */
public class SignInWithPasswordFragment extends CoreFragment {
    /**
     * Null when there are no arguments or the key is absent.
     */
    public String initialData;
    public SignEventListener listener;

    public View progressContainer;

    public QualeBexSession session;
    public KeyboardUtil keyboardUtil;
    public UserController userController;
    public PremiumUserCtrl premiumUserCtrl;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface makes the cast throw, which is caught
            // and leaves listener null.
            listener = (SignEventListener) context;
        } catch (Exception e) {
            listener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_in_with_password, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), rootView);
        if (toolbar != null) {
            // Only a back control is shown here, with no title set.
            toolbar.showBack();
        }
        if (getArguments() != null)
            initialData = getArguments().getString("data.key");

        progressContainer = rootView.findViewById(R.id.progress_container);

        session = QualeBexSession.getInstance(getContext());
        userController = new UserController(this);
        premiumUserCtrl = new PremiumUserCtrl(this);

        if(getActivity()!=null) {
            // Left null when no activity is available during view creation.
            keyboardUtil = new KeyboardUtil(getActivity());
        }

        //On Confirm button click, get password and username values
        final LinearLayout buttonContainer = (LinearLayout) rootView.findViewById(R.id.sign_in_password_confirm_btn_container);

        ((QualeBexTextView) rootView.findViewById(R.id.sign_in_password_forgot_btn)).setOnClickListener(new ForgotPasswordClickListener(this, 2));

        // The edit field is held as a TextView, which is also the form in which it is passed to
        // the listeners below.
        final TextView signPassword = (AppCompatEditText) rootView.findViewById(R.id.sign_in_password);
        signPassword.setTypeface(Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/Avenir-Medium.otf"));

        final QualeBexTextView confirmButton = (QualeBexTextView) rootView.findViewById(R.id.sign_in_password_confirm_btn);
        // The button's look is set only by the watcher. This click listener is attached whatever
        // that look is.
        confirmButton.setOnClickListener(new SignInClickListener(this, signPassword, 2));

        // Until the first edit the button keeps the look defined in the layout, because the
        // watcher only runs after a change.
        signPassword.addTextChangedListener(new PasswordWatcher(confirmButton, rootView, buttonContainer));

        return rootView;
    }

}
