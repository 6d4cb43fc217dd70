/*
 * Builds a sign-up screen where the user gives either an email or a phone number, on two swipeable
 * pages tied to tabs. onCreateView inflates the layout, sets up the toolbar and a bottom search
 * sheet filled with prefixes from CityHelper, then attaches a pager adapter whose instantiateItem
 * builds each page. On every edit, each page's text watcher checks the input with RegexUtil,
 * stores the accepted value in email or phoneNumber (or null), and restyles that page's confirm
 * button. A prefix picked in the search sheet comes back through onSearchResult into prefixView,
 * which the phone page creates.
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.events2.DialogActionClickListener;
import app.events2.ViewActionClickListener;
import app.listeners2.ContentClickListener;
import app.listeners2.FragmentNavClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.PrivacyHelper;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.ArrayList;

public class SignUpWithEmailFragment extends CoreFragment implements BottomSearchSheetListener {

    /**
     * Holds the last email text that passed validation, or null once the text stops being valid.
     */
    public String email;
    /**
     * Assigned only when the phone page is instantiated, so onSearchResult relies on that page
     * having been built first.
     */
    public QualeBexTextView prefixView;
    /**
     * Holds the last valid phone text with its spaces removed, or null while the text is invalid.
     */
    public String phoneNumber;

    public BottomSearchSheetDialog searchSheetDialog;
    public SignEventListener signEventListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sign_up_with_email, container, false);

        CNToolbar cntoolbar = CNToolbar.build(getActivity(), view);
        if (cntoolbar != null)
            cntoolbar.setTitle(R.string.sign_up_toolbar_title, CNToolbar.GRAVITY_CENTER);

        // Passing this as the listener routes the sheet's chosen result to onSearchResult.
        searchSheetDialog = new BottomSearchSheetDialog(getActivity(), view.findViewById(R.id.bottom_sheet_dialog_container), R.string.search_prefix, view.findViewById(R.id.container), this);

        // The prefix list is loaded only when a context is available; if reading it throws
        // IOException, the sheet keeps no data.
        if (getContext() != null) {
            try {
                ArrayList<String> prefixList = CityHelper.getPrefixList(getContext());
                searchSheetDialog.setData(prefixList);
            }
            catch (IOException ignored) { }
        }

        // Skip leaves the sign-up through the host's skip.
        view.findViewById(R.id.toolbar_skip_btn).setOnClickListener(new ContentClickListener(this, 4));

        ViewPager viewPager = view.findViewById(R.id.signup_with_email_pager);
        viewPager.setAdapter(new SignUpWithEmailAdapter());

        TabLayout tabLayout = view.findViewById(R.id.signup_with_email_tabs);
        // With autoRefresh true, the tabs are rebuilt from getPageTitle whenever the adapter's
        // data changes.
        tabLayout.setupWithViewPager(viewPager, true);

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement SignEventListener makes this cast throw, and the
            // catch below leaves the listener null.
            signEventListener = (SignEventListener) context;
        }
        catch (Exception e) {
            signEventListener = null;
        }
    }

    @Override
    public void onSearchResult(String result) {
        // Writes the chosen prefix over the default shown by the phone page.
        prefixView.setText(result);
    }

    public class SignUpWithEmailAdapter extends PagerAdapter {
        public final SignUpWithEmailFragment fragment = SignUpWithEmailFragment.this;


        /**
         * Titles are listed in page order: index 0 titles the email page and index 1 the phone
         * page. The getString calls need an attached fragment, which holds because the adapter is
         * built in onCreateView.
         */
        public final String[] tabTitles = new String[] { getString(R.string.sign_up_email_tab_2), getString(R.string.sign_up_email_tab_1) };

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            View view;

            // Position 0 builds the email page, and every other position builds the phone page.
            if (position == 0) {

                // Inflated with no parent, so the view is attached by hand through
                // container.addView below.
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_up_email, null);

                final LinearLayout confirmBtnContainer = view.findViewById(R.id.sign_up_email_confirm_btn_container);
                final QualeBexTextView confirmButton = (QualeBexTextView) view.findViewById(R.id.sign_up_email_confirm_btn);

                confirmButton.setOnClickListener(new ViewActionClickListener(this, 9));

                AppCompatEditText emailView = view.findViewById(R.id.sign_up_email);
                emailView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Re-checks the whole text after each edit, so email is non-null exactly
                        // while the current text is valid. Only the button's colour and background
                        // change; its click listener stays set in both states.
                        if (RegexUtil.isValidEmail(s.toString())) {
                            email = s.toString();
                            confirmButton.setTextColor(ContextCompat.getColor(view.getContext(), R.color.buttonActiveTextColor));
                            confirmBtnContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_active));
                        }
                        else {
                            email = null;
                            confirmButton.setTextColor(ContextCompat.getColor(view.getContext(), R.color.buttonDeactivatedTextColor));
                            confirmBtnContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_deactivated));
                        }
                    }
                });

                QualeBexTextView sign_up_privacy = view.findViewById(R.id.sign_up_email_privacy);

                PrivacyHelper.setSignPrivacyLink(sign_up_privacy);
            }
            else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_up_phone_number, null);

                final LinearLayout confirmBtnContainer = view.findViewById(R.id.sign_up_phone_confirm_btn_container);
                final QualeBexTextView confirmButton = (QualeBexTextView) view.findViewById(R.id.sign_up_phone_confirm_btn);

                confirmButton.setOnClickListener(new DialogActionClickListener(this, 5));

                prefixView = view.findViewById(R.id.sign_up_prefix);
                // The phone page starts with this fixed prefix until a search result replaces it.
                prefixView.setText("+39");
                prefixView.setOnClickListener(new FragmentNavClickListener(this, 4));


                AppCompatEditText phoneView = view.findViewById(R.id.sign_up_phone_number);
                phoneView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (RegexUtil.isValidPhoneNumber(s.toString())) {
                            // Spaces are dropped after validation: if the validator accepts "333
                            // 1234567", the stored value is "3331234567".
                            phoneNumber = s.toString().replace(" ", "");
                            confirmButton.setTextColor(ContextCompat.getColor(view.getContext(), R.color.buttonActiveTextColor));
                            confirmBtnContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_active));
                        }
                        else {
                            phoneNumber = null;
                            confirmButton.setTextColor(ContextCompat.getColor(view.getContext(), R.color.buttonDeactivatedTextColor));
                            confirmBtnContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_deactivated));
                        }
                    }
                });

                QualeBexTextView sign_up_privacy = view.findViewById(R.id.sign_up_phone_privacy);

                PrivacyHelper.setSignPrivacyLink(sign_up_privacy);
            }
            // The returned view doubles as the page key, which isViewFromObject and destroyItem
            // depend on.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view object that instantiateItem added and returned.
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Matches by identity, because instantiateItem returns the page view itself as its
            // key.
            return view == object;
        }

        @Override
        public int getCount() {
            // The page count comes from the number of titles, so adding a page means adding a
            // title and a branch in instantiateItem.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
