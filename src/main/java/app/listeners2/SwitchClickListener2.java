/*
 * Sends a view click to one of twelve branches, chosen by the integer code given when the listener
 * is built, and casts the stored target to the type that branch expects. The branches cover
 * discussion-form and product-map edits, channel selection, opening a privacy page, saving premium
 * newsletter settings, replying, editing follows, resetting filters, choosing an event option row,
 * a settings action and sign-up submission, and every other code opens account deletion. The
 * caller must pair each code with a matching target, because a mismatch throws ClassCastException
 * only when the user clicks.
 */
package app.listeners2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataHolder.ChannelListHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.PremiumProfileActivity;
import it.qualebex.qualebex.ui.activities.PremiumProfileCloseListener;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.KeyboardUtil;

import app.events.SwitchRunnable;

import java.util.ArrayList;
import java.util.HashMap;

import app.listeners.SignUpLoginResponse;
import app.listeners.FacebookSignUpCompletionResponse;
import app.listeners.FacebookSignUpResponse;
import app.listeners.FacebookUploadResponse;
import app.listeners.GoogleUploadResponse;
import app.listeners.SignUpUploadResponse;

public final class SwitchClickListener2 implements View.OnClickListener {
    /**
     * Picks the branch in onClick: values 0 to 10 have their own cases, and every other value,
     * including negatives, falls through to the account-deletion branch.
     */
    public final int action;
    /**
     * Kept untyped so one listener class can serve many screens; each branch casts it to its own
     * type.
     */
    public final Object target;

    public SwitchClickListener2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                NewDiscussionAdapter.NewDiscussionFormListener newDiscussionFormListener = (NewDiscussionAdapter.NewDiscussionFormListener) this.target;
                int mapViewType = NewDiscussionAdapter.ContentMapHolder.VIEW_TYPE;
                // The clicked view is not used; the form listener is simply told to add a GPS
                // content item.
                newDiscussionFormListener.onItemSelected(NewContent.ContentType.GPS);
                return;
            case 1:
                NewProductAdapter.ContentMapHolder contentMapHolder = (NewProductAdapter.ContentMapHolder) this.target;
                // The add and edit location views show
                // and the current location hides.
                contentMapHolder.addLocationView.setVisibility(View.VISIBLE);
                contentMapHolder.locationView.setVisibility(View.GONE);
                contentMapHolder.editLocationView.setVisibility(View.VISIBLE);
                // Clears the stored content value and empties the form fields, so the old location
                // is dropped while the user enters a new one.
                contentMapHolder.content.setValue("");
                contentMapHolder.setFormEdit("", "", null);
                return;
            case 2:
                ChannelListHolder channelListHolder = (ChannelListHolder) this.target;
                int channelViewType = ChannelListHolder.viewType;
                // The channel is read from the row view's tag, so the binder must have set a
                // Channel tag before any click; any other tag type throws ClassCastException here.
                Channel channel = (Channel) channelListHolder.itemView.getTag();
                channelListHolder.listener.onChannelClick(channel);
                return;
            case 3: {
                Context privacyActivity = (CookiesPrivacyActivity) this.target;
                String privacyAppUrl = CookiesPrivacyActivity.PRIVACY_APP_URL;
                // An implicit ACTION_VIEW intent lets the system choose an app that can show the
                // page; if no app can handle it, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://news.example/privacy-applicazioni"));
                privacyActivity.startActivity(intent);
                return;
            }
            case 4: {
                PremiumProfileActivity premiumProfileActivity = (PremiumProfileActivity) this.target;
                // If the email input is null or empty, nothing is sent and the click is silently
                // ignored.
                if (premiumProfileActivity.emailField.getText() != null
                        && !premiumProfileActivity.emailField.getText().toString().isEmpty()) {
                    String previousEmail = premiumProfileActivity.previousEmail;
                    // An unchanged address is sent as empty
                    if (previousEmail != null && !previousEmail.isEmpty()
                            && premiumProfileActivity.previousEmail.equalsIgnoreCase(premiumProfileActivity.email)) {
                        premiumProfileActivity.email = "";
                    }
                    // The emptiness check above reads the input's text, but the value sent is the
                    // activity's email field, which this code never copies from the input.
                    // Example: if the previous and current values differ only in letter case, the
                    // empty string is sent together with the switch state.
                    premiumProfileActivity.productsCtrl.onEditNewsletter(premiumProfileActivity.email,
                            premiumProfileActivity.newsletterSwitch.isChecked(),
                            new PremiumProfileCloseListener(premiumProfileActivity));
                }
                return;
            }
            case 5: {
                ScrollContentAndCommentsFragment scrollFragment = (ScrollContentAndCommentsFragment) this.target;
                int scrollRequestCode = ScrollContentAndCommentsFragment.REQUEST_CODE;
                scrollFragment.onReplyClick(null);
                return;
            }
            case 6:
                ((SettingsFollowFragment) this.target).listener.showEditFollow(FeedModel.FeedType.CHANNEL);
                return;
            case 7: {
                FilterChoiceActivity filterChoiceActivity = (FilterChoiceActivity) this.target;
                int filterRequestCode = FilterChoiceActivity.REQUEST_CODE;
                (filterChoiceActivity.selectedFilters = new ArrayList<>()).add(filterChoiceActivity.defaultFilter);
                filterChoiceActivity.adapter.clearSelected(filterChoiceActivity.defaultFilter);
                View filtersView = filterChoiceActivity.filtersView;
                FiltersTypeAdapter filtersAdapter = filterChoiceActivity.adapter;
                // The adapter follow-up is posted to the filters view's message queue, so it runs
                // after this click handler returns rather than during it.
                filtersView.post(new SwitchRunnable(filtersAdapter, 2));
                return;
            }
            case 8: {
                NewEventUploadFragment newEventUploadFragment = (NewEventUploadFragment) this.target;
                // Records index 1, the second option, as the chosen row before the radios are
                // updated.
                newEventUploadFragment.selectedUserRow.set(1);
                UserRowView secondRow = newEventUploadFragment.secondOptionRow;
                // Both rows are unchecked and then the second is checked again, which leaves
                // exactly one radio on whatever the earlier state was.
                newEventUploadFragment.firstOptionRow.setRadioChecked(false);
                newEventUploadFragment.secondOptionRow.setRadioChecked(false);
                secondRow.setRadioChecked(true);
                return;
            }
            case 9: {
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                int signOutActionResult = SettingsFragment.SIGN_OUT_ACTION_RESULT;
                settingsFragment.onSettingClick();
                return;
            }
            case 10: {
                SignUpProfileFragment signUpFragment = (SignUpProfileFragment) this.target;
                Toast toast;
                // Inputs are checked in the order name, surname, city text, and only the first
                // missing one is reported.
                if (signUpFragment.firstNameInput.getText() == null
                        || signUpFragment.firstNameInput.getText().toString().isEmpty()) {
                    toast = Toast.makeText(signUpFragment.getContext(), R.string.name_empty, Toast.LENGTH_SHORT);
                } else if (signUpFragment.lastNameInput.getText() == null
                        || signUpFragment.lastNameInput.getText().toString().isEmpty()) {
                    toast = Toast.makeText(signUpFragment.getContext(), R.string.surname_empty, Toast.LENGTH_SHORT);
                } else if (signUpFragment.cityInput.getText() == null
                        || signUpFragment.cityInput.getText().toString().isEmpty()) {
                    toast = Toast.makeText(signUpFragment.getContext(),
                            signUpFragment.getString(R.string.new_content_location_missing), Toast.LENGTH_SHORT);
                } else {
                    // With all three inputs filled, sign-up still needs the separately stored
                    // city, birth date and gender; if any of them is null or empty, the click
                    // returns without a message.
                    String city = signUpFragment.city;
                    String birthDate = signUpFragment.birthDate;
                    String gender = signUpFragment.gender;
                    if (city == null || city.isEmpty() || birthDate == null || birthDate.isEmpty()
                            || gender == null || gender.isEmpty()) {
                        return;
                    }
                    // The keyboard is hidden only once the form has passed every check and is
                    // about to be submitted.
                    KeyboardUtil keyboardUtil = signUpFragment.keyboardUtil;
                    if (keyboardUtil != null) {
                        keyboardUtil.hideKeyboard();
                    }
                    // The sign-up method picks one of three request paths: Facebook, Google, or a
                    // login-and-pin default. Each path has an upload variant that is used when a
                    // profile image is set.
                    SignActivity.SignUpType signUpType = signUpFragment.signUpMethod;
                    if (signUpType == SignActivity.SignUpType.FACEBOOK) {
                        if (signUpFragment.profileImage != null) {
                            // With a profile image, the prepared parameters go out with the
                            // upload, and the response object is handed a one-element array as a
                            // mutable slot.
                            HashMap<String, String> params = signUpFragment.buildSignUpParams();
                            String[] responseHolder = new String[1];
                            AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
                            // Without a current Facebook access token nothing is sent and no
                            // progress is shown, so the click ends without any feedback.
                            if (currentAccessToken != null) {
                                params.put("value", currentAccessToken.getToken());
                                signUpFragment.signUpHelper.signUpAndUpload(signUpFragment, params,
                                        new FacebookUploadResponse(signUpFragment, responseHolder));
                            }
                            return;
                        }
                        signUpFragment.showProgress(true);
                        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
                        if (currentAccessToken != null) {
                            // The province is looked up from the stored city, while first and last
                            // name are read again from the inputs at the moment of sending.
                            signUpFragment.signUpHelper.signupWithFacebook(currentAccessToken.getToken(),
                                    signUpFragment.username, signUpFragment.firstNameInput.getText().toString(),
                                    signUpFragment.lastNameInput.getText().toString(),
                                    signUpFragment.cityRepository.getProvinceForCity(signUpFragment.city),
                                    signUpFragment.city, signUpFragment.birthDate, signUpFragment.gender,
                                    signUpFragment.newsletter, new FacebookSignUpResponse(signUpFragment));
                        }
                        return;
                    }
                    if (signUpType == SignActivity.SignUpType.GOOGLE) {
                        if (signUpFragment.profileImage != null) {
                            HashMap<String, String> params = signUpFragment.buildSignUpParams();
                            String[] responseHolder = new String[1];
                            // The Google paths take their token from providerToken() and put it
                            // under the same "value" key that the Facebook upload uses.
                            params.put("value", signUpFragment.providerToken());
                            signUpFragment.signUpHelper.signUpAndUpload(signUpFragment, params,
                                    new GoogleUploadResponse(signUpFragment, responseHolder));
                            return;
                        }
                        signUpFragment.showProgress(true);
                        signUpFragment.signUpHelper.signupWithGoogle(signUpFragment.providerToken(),
                                signUpFragment.username, signUpFragment.firstNameInput.getText().toString(),
                                signUpFragment.lastNameInput.getText().toString(),
                                signUpFragment.cityRepository.getProvinceForCity(signUpFragment.city),
                                signUpFragment.city, signUpFragment.birthDate, signUpFragment.gender,
                                signUpFragment.newsletter, new FacebookSignUpCompletionResponse(signUpFragment));
                        return;
                    }
                    // Any other sign-up method sends the login and pin; with an image they go into
                    // the parameters under "value" and "pin".
                    if (signUpFragment.profileImage != null) {
                        HashMap<String, String> params = signUpFragment.buildSignUpParams();
                        params.put("pin", signUpFragment.pin);
                        params.put("value", signUpFragment.login);
                        String[] responseHolder = new String[1];
                        signUpFragment.signUpHelper.signUpAndUpload(signUpFragment, params,
                                new SignUpUploadResponse(signUpFragment, responseHolder));
                        return;
                    }
                    signUpFragment.showProgress(true);
                    UserController userController = signUpFragment.signUpHelper;
                    // The fragment's sign-up method is passed through getSignUpType before the
                    // call, so the controller receives its own form of the type.
                    userController.signUp(userController.getSignUpType(signUpFragment.signUpMethod),
                            signUpFragment.login, signUpFragment.pin,
                            signUpFragment.firstNameInput.getText().toString(),
                            signUpFragment.lastNameInput.getText().toString(),
                            signUpFragment.cityRepository.getProvinceForCity(signUpFragment.city),
                            signUpFragment.city, signUpFragment.birthDate, signUpFragment.gender,
                            signUpFragment.username, signUpFragment.newsletter,
                            new SignUpLoginResponse(signUpFragment));
                    return;
                }
                // Reached only from the three input checks above; every submission path returns
                // before this line, so a toast appears only for a missing name, surname or city.
                toast.show();
                return;
            }
            default: {
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.target;
                int profileRequestCode = UserProfileFragment.REQUEST_CODE;
                // An explicit intent opens account deletion; this branch handles every code that
                // is not 0 to 10.
                userProfileFragment.startActivity(new Intent(userProfileFragment.getContext(), DeleteAccountActivity.class));
                return;
            }
        }
    }
}
