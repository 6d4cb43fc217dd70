/*
 * Collects a phone number for resetting a password. onCreateView sets up the toolbar and a prefix
 * view that starts at +39 and is changed through a bottom-sheet search dialog loaded with the
 * prefix list. It also adds a phone field whose watcher validates input and keeps the phoneNumber
 * field in step. The fragment is the dialog's BottomSearchSheetListener, so onSearchResult writes
 * the picked entry back into the prefix view. onAttach keeps the host as a
 * ResetPasswordEventListener, or null.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.listeners2.MultiActionClickListener2;
import app.listeners2.ProfileActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.ArrayList;

public class PhoneResetPasswordFragment extends CoreFragment implements BottomSearchSheetListener {

    /**
     * Built in onCreateView on the bottom-sheet container, with this fragment passed as the result
     * listener.
     */
    public BottomSearchSheetDialog searchDialog;
    public QualeBexTextView prefixView;
    public ResetPasswordEventListener listener;
    /**
     * The typed number with spaces removed and without the prefix; null while the input fails
     * validation.
     */
    public String phoneNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_phone_reset_password, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.setTitle(R.string.reset_password_toolbar_title, CNToolbar.GRAVITY_CENTER);
            toolbar.showBack();
        }

        prefixView = view.findViewById(R.id.sign_up_prefix);
        prefixView.setText("+39");
        // The listener reads the searchDialog field at click time. The dialog is created on the next
        // statement, so it exists before any tap can happen.
        prefixView.setOnClickListener(new MultiActionClickListener2(this, 4));

        searchDialog = new BottomSearchSheetDialog(getActivity(),
                (LinearLayout) view.findViewById(R.id.bottom_sheet_dialog_container), R.string.search_prefix, view.findViewById(R.id.container), this);
        // Without a context, or if reading the prefix list throws IOException, the dialog is left
        // without data and the screen still loads.
        if (getContext() != null) {
            try {
                ArrayList<String> prefixList = CityHelper.getPrefixList(getContext());
                searchDialog.setData(prefixList);
            } catch (IOException e) {
                // do nothing
            }
        }

        LinearLayout confirmContainer = view.findViewById(R.id.reset_password_phone_confirm_btn_container);
        QualeBexTextView confirmBtn = view.findViewById(R.id.reset_password_phone_confirm_btn);
        // Only the button's colors follow validity; its click listener stays attached whatever the
        // input.
        confirmBtn.setOnClickListener(new ProfileActionClickListener(this, 5));

        AppCompatEditText phoneNumber = view.findViewById(R.id.sign_up_phone_number);
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: if RegexUtil accepts "333 123 4567", phoneNumber becomes "3331234567"
                // and the button turns active, and a later invalid edit clears it back to null.
                // The local EditText named phoneNumber shadows the field, hence the qualified
                // assignment.
                if (RegexUtil.isValidPhoneNumber(s.toString())) {
                    PhoneResetPasswordFragment.this.phoneNumber = s.toString().replace(" ", "");
                    confirmBtn.setTextColor(ContextCompat.getColor(view.getContext(), R.color.buttonActiveTextColor));
                    confirmContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_active));
                } else {
                    PhoneResetPasswordFragment.this.phoneNumber = null;
                    confirmBtn.setTextColor(ContextCompat.getColor(view.getContext(), R.color.buttonDeactivatedTextColor));
                    confirmContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_deactivated));
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface throws ClassCastException, which leaves
            // listener null.
            listener = (ResetPasswordEventListener) context;
        }
        catch (Exception e) {
            listener = null;
        }
    }

    @Override
    public void onSearchResult(String phoneNumber) {
        prefixView.setText(phoneNumber);
    }
}
