/*
 * Builds a sign-in screen from two swipeable tab pages, one for email and password and one for
 * phone number, plus a bottom sheet for picking a phone prefix. onCreateView sets up the toolbar,
 * prefix sheet and pager, then creates the controllers, session, analytics and keyboard helper.
 * The pages and the static signInWithEmail read those fields. The pages are inflated by the inner
 * adapter when the pager populates. The phone page receives the picked prefix through
 * onSearchResult and keeps a space-free phone number in a field.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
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
import it.qualebex.qualebex.utils.TextColors;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.PremiumUserCtrl;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.ArrayList;

import app.listeners.SignInEditorActionListener;
import app.listeners.SignInClickListener;

import app.events2.DialogActionClickListener;

import app.listeners2.ContentHolderClickListener;
import app.listeners2.FragmentNavClickListener;
import app.listeners2.ProfileActionClickListener;
import app.listeners.SignInResponseHandler;


public class SignInWithEmailFragment extends CoreFragment implements BottomSearchSheetListener {

    /**
     * Set only while the phone field passes the phone check, with spaces removed, and reset to
     * null otherwise, so null means no usable number.
     */
    public String phoneNumber;
    public View progressContainer;
    /**
     * Host activity seen as a SignEventListener, or null when the host does not implement it.
     */
    public SignEventListener listener;
    /**
     * Assigned only when the phone page is instantiated, and onSearchResult writes into it, so
     * prefix results rely on that page having been created.
     */
    public QualeBexTextView prefixView;
    public BottomSearchSheetDialog prefixDialog;

    public UserController userController;
    public PremiumUserCtrl premiumUserCtrl;

    /**
     * Null when the fragment had no activity at view creation.
     */
    public KeyboardUtil keyboardUtil;
    public QualeBexSession session;
    public QualeBexAnalytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_in_with_email, container, false);
        CNToolbar toolbar = CNToolbar.build(getActivity(), rootView);
        if (toolbar != null) {
            toolbar.setTitle(R.string.sign_in_toolbar_title, CNToolbar.GRAVITY_CENTER);
        }

        progressContainer = rootView.findViewById(R.id.progress_container);
        // The sheet is anchored to views of this layout and reports the picked value back through
        // this fragment's onSearchResult.
        prefixDialog = new BottomSearchSheetDialog(getActivity(), (LinearLayout) rootView.findViewById(R.id.bottom_sheet_dialog_container), R.string.search_prefix, rootView.findViewById(R.id.container), this);
        if (getContext() != null) {
            // A failed prefix list read leaves the sheet without data instead of aborting view
            // creation. Without a context nothing is loaded at all.
            try {
                ArrayList<String> prefixList = CityHelper.getPrefixList(getContext());
                prefixDialog.setData(prefixList);
            } catch (IOException ignored) { }
        }
        ((LinearLayout) rootView.findViewById(R.id.toolbar_skip_btn)).setOnClickListener(new DialogActionClickListener(this, 4));

        ViewPager emailPager = (ViewPager) rootView.findViewById(R.id.signup_with_email_pager);
        emailPager.setAdapter(new SignInWithEmailAdapter());
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.signup_with_email_tabs);
        // Passing true makes the tabs refresh their titles from the adapter if it changes.
        tabLayout.setupWithViewPager(emailPager, true);

        // Session and analytics are read inside instantiateItem, so these must be set before the
        // pager creates its pages.
        userController = new UserController(this);
        premiumUserCtrl = new PremiumUserCtrl(this);
        session = QualeBexSession.getInstance(getContext());
        analytics = QualeBexAnalytics.getInstance(getContext());
        if(getActivity()!=null) {
            keyboardUtil = new KeyboardUtil(getActivity());
        }

        return rootView;
    }

    /* Attach Listener Events */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The cast throws when the host does not implement the interface. Catching it leaves
            // listener null rather than failing the attach.
            listener = (SignEventListener) context;
        } catch (Exception e) {
            listener = null;
        }
    }

    //Sign In with email and password
    public static void signInWithEmail(SignInWithEmailFragment signInWithEmailFragment, String email, String password) {
        signInWithEmailFragment.progressContainer.setVisibility(View.VISIBLE);
        signInWithEmailFragment.keyboardUtil.hideKeyboard();
        signInWithEmailFragment.userController.signInWithEmailAndPassword(signInWithEmailFragment.userController.getSignUpType(SignActivity.SignUpType.EMAIL), email, password, new SignInResponseHandler(signInWithEmailFragment));
    }

    @Override
    public void onSearchResult(String value) {
        // Puts the value picked in the prefix sheet into the phone page's prefix view.
        prefixView.setText(value);
    }

    /**
     * Position 0 builds the email and password page. Every other position builds the phone page.
     */
    public class SignInWithEmailAdapter extends PagerAdapter {
        public final SignInWithEmailFragment fragment = SignInWithEmailFragment.this;
        /**
         * Titles are resolved once, when the adapter is created. The first labels the email page
         * and the second the phone page. getCount follows this array's length, so an extra title
         * would add a page that falls into the phone branch.
         */
        public final String[] titles = {getString(R.string.sign_up_email_tab_2), getString(R.string.sign_up_email_tab_1)};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;
            if(position == 0) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_in_email, null);
                LinearLayout buttonContainer = (LinearLayout) view.findViewById(R.id.sign_in_email_confirm_btn_container);
                QualeBexTextView confirmButton = (QualeBexTextView) view.findViewById(R.id.sign_in_email_confirm_btn);
                AppCompatEditText signEmail = (AppCompatEditText) view.findViewById(R.id.sign_in_email);
                AppCompatEditText signPassword = (AppCompatEditText) view.findViewById(R.id.sign_in_password);

                ((QualeBexTextView) view.findViewById(R.id.sign_in_forgot_password_btn)).setOnClickListener(new FragmentNavClickListener(this, 3));

                //Set valid or invalid button background
                signEmail.addTextChangedListener(new EmailFieldWatcher(signPassword, confirmButton, view, buttonContainer));
                // Each field's watcher also reads the other field, so the button look updates
                // whichever of the two is edited.
                signPassword.addTextChangedListener(new PasswordFieldWatcher(signEmail, confirmButton, view, buttonContainer));

                // The password field's keyboard action starts sign-in with both fields, just like
                // the confirm button.
                signPassword.setOnEditorActionListener(new SignInEditorActionListener(this, signEmail, signPassword));

                if (getContext() != null) {
                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Medium.otf");
                    signEmail.setTypeface(myTypeface);
                    signEmail.setTypeface(myTypeface);
                    signPassword.setTypeface(myTypeface);
                }

                if(getActivity()!=null) {
                    // The screen view is logged every time this page is instantiated, which can
                    // happen again after the pager destroys it.
                    analytics.trackScreen(getActivity(), "Login - UserPass");
                }

                //If Last Sign In Type is equal, set last username to be remembered
                if (session.getLastType(signEmail.getContext()).equalsIgnoreCase("e_mail")) {
                    // Runs after the watchers are attached, so prefilling the email also refreshes
                    // the button. With an empty password it still ends up deactivated.
                    signEmail.setText(session.getLastUser(getContext()));
                }
                // The click listener receives both fields and reads them when clicked.
                confirmButton.setOnClickListener(new SignInClickListener(this, signEmail, signPassword));

            } else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_in_phone_number, null);
                final View root = view;
                final QualeBexTextView phoneConfirmButton = root.findViewById(R.id.sign_in_phone_confirm_btn);
                phoneConfirmButton.setOnClickListener(new ProfileActionClickListener(this, 6));
                prefixView = (QualeBexTextView) view.findViewById(R.id.sign_in_prefix);
                final AppCompatEditText phoneNumber = root.findViewById(R.id.sign_in_phone_number);
                if (session.getLastType(phoneNumber.getContext()).equalsIgnoreCase("msisdn")) {
                    // This prefill happens before the watcher below is added. The restored number
                    // therefore does not set phoneNumber or activate the button until the user
                    // edits it.
                    phoneNumber.setText(session.getLastUser(phoneNumber.getContext()));
                }
                
                final LinearLayout phoneConfirmContainer = root.findViewById(R.id.sign_in_phone_confirm_btn_container);

                // Default prefix shown until a value is picked from the sheet opened by clicking
                // the prefix.
                prefixView.setText("+39");
                prefixView.setOnClickListener(new ContentHolderClickListener(this, 3));
                phoneNumber.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // One check decides both the stored number and the look. For example, "333
                        // 123 4567", if accepted, is stored as "3331234567". Any rejected text
                        // clears the stored number.
                        if (RegexUtil.isValidPhoneNumber(s.toString())) {
                            SignInWithEmailFragment.this.phoneNumber = s.toString().replace(" ", "");
                            TextColors.setTextColor(root, R.color.buttonActiveTextColor, phoneConfirmButton);
                            phoneConfirmContainer.setBackground(ContextCompat.getDrawable(root.getContext(), R.drawable.button_active));
                        } else {
                            SignInWithEmailFragment.this.phoneNumber = null;
                            TextColors.setTextColor(root, R.color.buttonDeactivatedTextColor, phoneConfirmButton);
                            phoneConfirmContainer.setBackground(ContextCompat.getDrawable(root.getContext(), R.drawable.button_deactivated));
                        }
                    }
                });
            }
            // The page must be added to the container here. destroyItem removes the same view when
            // the pager drops the page.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // Drops the page view that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
