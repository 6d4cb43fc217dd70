/*
 * Builds the settings menu and keeps it in step with the sign-in state held by QualeBexSession.
 * onCreateView finds the rows and gives each a click listener constructed with this fragment and a
 * number. onResume then calls refreshUi, which shows or hides views by their tag and fills in the
 * zone rows, the avatar or initials and the name; it also hands the premium rows to
 * PremiumBillingViewUpdater. cityHelper is set in onAttach, and session and rootView in
 * onCreateView, so refreshUi, findRow and updateAfterLogout work only after the view exists.
 * onSignOutClick opens a dialog built by showSettingsDialog, and updateAfterLogout re-applies the
 * guest layout.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import handlers.SavedContentsClickListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.dataControllers.PremiumUserCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.MultiActionClickListener;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreFragment;

import app.listeners.SettingsAvatarLoadListener;
import app.listeners.PremiumBillingViewUpdater;

import app.events2.DismissDialogListener;
import app.events2.DispatchClickListener;
import app.events2.SupportClickListener;

import app.listeners2.MultiDataClickListener;
import app.listeners2.ProfileActionDispatcher;
import app.listeners2.CommentActionDispatcher;
import app.listeners2.ToolbarClickListener;
import app.listeners2.UserListActionDispatcher;
import app.listeners2.MixedClickListener;
import app.listeners2.TypedClickListener;
import app.listeners2.ProductDialogClickListener;
import app.listeners2.NavigationClickListener2;
import app.listeners2.SwitchClickListener;
import app.listeners2.ToolbarClickListener2;
import app.listeners2.ContentActionDispatcher;
import app.listeners2.ItemClickDispatcher;
import app.listeners2.FormActionDispatcher;
import app.listeners2.SwitchClickListener2;

public class SettingsFragment extends CoreFragment {

    public static final int SIGN_OUT_ACTION_RESULT = 1023;
    /**
     * Fetched in onCreateView; every method that reads it must run after the view has been
     * created.
     */
    public QualeBexSession session;

    /**
     * Rows looked up either through findRow or directly. accountRow, changePasswordRow and
     * followUsersRow also have their visibility set by tag in refreshUi.
     */
    public UserRowView accountRow,
                        usersFromRow,
                        newsFromRow,
                        premiumAccountRow,
                        followUsersRow,
                        changePasswordRow;

    public AppCompatImageView avatarImage;
    public QualeBexTextView usernameText, placeholderNameText;
    /**
     * Containers whose visibility refreshUi and updateAfterLogout switch; loggedSection holds the
     * zone rows.
     */
    public View progressContainer,
                 loggedInView,
                 loggedOutView,
                 followSection,
                 loggedSection,
                 logoutSection;

    public View rootView;
    public GuestSessionCtrl guestSessionCtrl;

    /**
     * Created in onAttach from the context; refreshUi uses it to compare provinces.
     */
    public CityHelper cityHelper;

    public PremiumUserCtrl premiumUserCtrl;

    /**
     * Re-applies the sign-in state to the views. It is called from onResume and from
     * updateAfterLogout, so it can run many times, and each run only sets visibility, texts and
     * images.
     */
    public final void refreshUi() {

        // update the UI based on the session status
        boolean isLoggedIn = session.isLoggedIn();
        // Views tagged LOGGED, ACCOUNT, CHANGE_PASSWORD or EDIT_FOLLOW_USER are visible only when
        // logged in. Any other tag makes a view visible only when logged out, and an untagged view
        // keeps its visibility. The cast requires every tag here to be a String.
        for (View v : new View[]{accountRow, changePasswordRow, followSection, followUsersRow, loggedInView, loggedOutView, logoutSection}) {
            String tag = (String) v.getTag();
            Log.d("UserProfile", String.valueOf(tag));
            if(tag != null)
                v.setVisibility((tag.equals("LOGGED") || tag.equals("ACCOUNT") || tag.equals("CHANGE_PASSWORD") || tag.equals("EDIT_FOLLOW_USER")) ? isLoggedIn ? View.VISIBLE : View.GONE : !isLoggedIn ? View.VISIBLE : View.GONE);
        }

        if (session.isLoggedIn()) {
            UserModel user = session.getUser();
            // The zone section is hidden only when the user has no city and the province looked up
            // for it differs from Milano's. Otherwise a non-null zone is appended directly to both
            // row titles, so zone "Navigli" gives the users_from text followed by "Navigli" with
            // no space added. If neither case applies, the section keeps its current visibility.
            if(!cityHelper.getProvinceForCity("MILANO").equalsIgnoreCase(cityHelper.getProvinceForCity(user.getCity())) && (user.getCity() == null || user.getCity().isEmpty())){
                loggedSection.setVisibility(View.GONE);
            } else if(user.getZone() != null){
                newsFromRow.setTitle(getString(R.string.new_from_area) + user.getZone());
                usersFromRow.setTitle(getString(R.string.users_from) + user.getZone());
                loggedSection.setVisibility(View.VISIBLE);
            }

            if(session != null){
                // A user with an image gets it loaded into the masked avatar, which requires
                // avatarImage to be an ImageViewWithMask. Other users get a placeholder built from
                // their display name, and the avatar is hidden.
                if (session.getUser() != null && session.getUser().isHasImage()) {
                    ImageLoader.loadUrlWithMask(session.getUser().getImage(),
                                                R.drawable.placeholder_mask_50,
                                                (ImageViewWithMask) avatarImage,
                                                new SettingsAvatarLoadListener(SettingsFragment.this));

                } else {
                    UserModel u = session.getUser();
                    if (u != null) {
                        final String firstName = u.getDisplayName();
                        String author = UserUtils.getAuthorPlaceholder(firstName);
                        placeholderNameText.setText(author);
                        placeholderNameText.setVisibility(View.VISIBLE);
                    }

                    avatarImage.setVisibility(View.GONE);
                }

                usernameText.setText(session.getUser().getDisplayName());
                avatarImage.setImageURI(null);
            }
        }
    }

    /**
     * The dialog is shown before its window content is replaced, because an AlertDialog installs
     * its own layout when first shown and would overwrite content set earlier. The dismiss button
     * gets a DismissDialogListener and the confirm button a MultiDataClickListener, and both hold
     * the dialog.
     */
    public static void showSettingsDialog(SettingsFragment fragment) {
        Dialog mDialog = new AlertDialog.Builder(fragment.getContext()).create();
        mDialog.show();
        View dialogView = fragment.getLayoutInflater().inflate(R.layout.view_profile_dialog, null);
        mDialog.getWindow().setContentView(dialogView);

        LinearLayout refuseBtn = dialogView.findViewById(R.id.user_dialog_dismiss_btn);
        refuseBtn.setOnClickListener(new DismissDialogListener(mDialog, 3));

        LinearLayout acceptBtn = dialogView.findViewById(R.id.user_dialog_confirm_btn);
        acceptBtn.setOnClickListener(new MultiDataClickListener(fragment, mDialog, 4));
    }

    public static SettingsFragment getInstance() {
        return new SettingsFragment();
    }

    /**
     * The type parameter T is not used. The method returns rootView's view for resId as a
     * UserRowView, so rootView must already be set, which happens in onCreateView.
     */
    public final <T extends View> UserRowView findRow(@IdRes final int resId) {
        return rootView.findViewById(resId);
    }

    /**
     * Opens the public profile for the signed-in user's id, so it needs a signed-in user in the
     * session.
     */
    public final void openProfile(){
        PublicProfileActivity.startActivity(getContext(), session.getUser().getId());
    }

    /**
     * A tap on the avatar: asks whether to sign out (the settings dialog).
     */
    public final void onSignOutClick() {
        showSettingsDialog(this);
    }

    /**
     * "Show profile": the signed-in user's public profile.
     */
    public final void onSettingClick() {
        openProfile();
    }

    /**
     * Once signed out: the rows of a guest, without the zone's rows, and the premium rows again.
     */
    public final void updateAfterLogout() {
        // refreshUi runs first and may show loggedSection, which is then hidden regardless. The
        // disactivation row is reset to the guest title and icon it gets in onCreateView when
        // logged out.
        refreshUi();
        loggedSection.setVisibility(View.GONE);
        UserRowView disactivationRow = findRow(R.id.row_disabled);
        disactivationRow.setTitle(getString(R.string.manage_disactivations));
        disactivationRow.setIcon(R.drawable.slash_gray);
        // Runs the updater directly here, while onResume posts the same updater through
        // runOnUiThread.
        new PremiumBillingViewUpdater(this).run();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Created on attach, which comes before onCreateView and onResume, so refreshUi finds it
        // set.
        this.cityHelper = CityHelper.newInstance(context);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);


        QualeBexTextView toolbarTV = rootView.findViewById(R.id.toolbar_title);
        toolbarTV.setText(R.string.menu);

        // The session is taken here rather than in onAttach, so it is only available once the view
        // is being built.
        session = QualeBexSession.getInstance(getContext());

        placeholderNameText  = rootView.findViewById(R.id.user_placeholder_name);

        accountRow           = findRow(R.id.row_account);
        premiumAccountRow    = findRow(R.id.row_premium_account);
        loggedInView         = rootView.findViewById(R.id.user_logged);
        changePasswordRow    = findRow(R.id.row_change_password);

        loggedOutView        = rootView.findViewById(R.id.user_logged_out);
        followSection        = rootView.findViewById(R.id.section_user_follow);
        loggedSection        = rootView.findViewById(R.id.section_logged);
        logoutSection        = rootView.findViewById(R.id.section_logout);
        usernameText         = rootView.findViewById(R.id.username);
        avatarImage          = rootView.findViewById(R.id.user_avatar);
        newsFromRow          = rootView.findViewById(R.id.news_from);

        usersFromRow         = rootView.findViewById(R.id.users_from);
        followUsersRow       = findRow(R.id.row_follow_users);

        progressContainer    = rootView.findViewById(R.id.progress_container);

        guestSessionCtrl     = new GuestSessionCtrl(this);
        premiumUserCtrl      = new PremiumUserCtrl(this);

        RelativeLayout btnSignIn = rootView.findViewById(R.id.signIn_button);

        QualeBexTextView showProfile  = rootView.findViewById(R.id.show_profile);

        QualeBexTextView appVersionTv = rootView.findViewById(R.id.app_version);

        UserRowView disactivationRow = findRow(R.id.row_disabled);
        UserRowView notificationRow  = findRow(R.id.row_notification);
        UserRowView uiOptionsRow     = findRow(R.id.row_ui_options);
        UserRowView myArticlesRow    = findRow(R.id.row_saved_contents);
        UserRowView privacyRow       = findRow(R.id.row_privacy_row);
        UserRowView contactUsRow     = findRow(R.id.row_contact_us);
        UserRowView citiesRow        = findRow(R.id.row_cities);
        UserRowView supportRow       = findRow(R.id.row_support);
        UserRowView logoutRow        = findRow(R.id.row_logout);

        // Title and icon reflect the sign-in state at view creation only; updateAfterLogout
        // changes them on sign-out, but refreshUi does not.
        disactivationRow.setTitle(getString(session.isLoggedIn() ? R.string.edit_contents : R.string.manage_disactivations));
        disactivationRow.setIcon(session.isLoggedIn() ? R.drawable.tag : R.drawable.slash_gray);

        // Renders as "ExampleNews v7.0.5".
        appVersionTv.setText(String.format("%s v%s",
                "ExampleNews",
                "7.0.5"));

        // Each listener receives this fragment and a fixed number; what the number selects is
        // decided inside the listener.
        logoutRow.setOnSectionClickListener(new DispatchClickListener(this, 3));
        avatarImage.setOnClickListener(new CommentActionDispatcher(this, 4));
        usernameText.setOnClickListener(new ToolbarClickListener(this, 5));
        usersFromRow.setOnSectionClickListener(new UserListActionDispatcher(this, 4));
        newsFromRow.setOnSectionClickListener(new ProfileActionDispatcher(this, 4));

        btnSignIn.setOnClickListener(new MultiActionClickListener(this, 3));
        myArticlesRow.setOnSectionClickListener(new SavedContentsClickListener(this, 4));

        uiOptionsRow.setOnSectionClickListener(new MixedClickListener(this, 4));
        contactUsRow.setOnSectionClickListener(new TypedClickListener(this, 2));

        // Fully qualified because MultiActionClickListener already names the imported
        // ui.activities class used for the sign-in button.
        privacyRow.setOnSectionClickListener(new app.listeners2.MultiActionClickListener(this, 3));

        supportRow.setOnSectionClickListener(new SupportClickListener(this, 4));
        disactivationRow.setOnSectionClickListener(new ProductDialogClickListener(this, 5));

        followUsersRow.setOnSectionClickListener(new NavigationClickListener2(this, 3));
        accountRow.setOnSectionClickListener(new SwitchClickListener(this, 2));
        premiumAccountRow.setOnSectionClickListener(new ToolbarClickListener2(this, 7));
        changePasswordRow.setOnSectionClickListener(new ContentActionDispatcher(this, 6));
        notificationRow.setOnSectionClickListener(new ItemClickDispatcher(this, 4));
        citiesRow.setOnSectionClickListener(new FormActionDispatcher(this, 6));
        showProfile.setOnClickListener(new SwitchClickListener2(this, 9));

        // Casting the application context requires the app's Application class to be
        // MainAppLauncher. The screen is tracked as SETTINGS once per view creation.
        MainAppLauncher mAppLauncher = (MainAppLauncher) (rootView.getContext().getApplicationContext());

        mAppLauncher.getAnalytics().trackScreen("SETTINGS");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on every resume so a sign-in or sign-out made elsewhere shows when the user
        // returns.
        refreshUi();

        if (getActivity() != null) {
            // onResume runs on the main thread, where runOnUiThread runs the updater at once. The
            // updater and the screen tracking are skipped when the fragment has no activity.
            getActivity().runOnUiThread(new PremiumBillingViewUpdater(this));

            QualeBexAnalytics.getInstance(getContext()).trackScreen(getActivity(), "Private profile");
        }
    }
}
