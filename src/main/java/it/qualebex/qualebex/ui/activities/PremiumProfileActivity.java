/*
 * Screen for editing the newsletter e-mail tied to one premium product, opened through
 * editPremiumProfile with the product id. onCreate closes at once when no id arrives. Otherwise it
 * builds the product and billing controllers and makes the confirm button look active only while
 * the field holds a valid address. It then loads the premium purchase and the newsletter state as
 * one batch of two requests. NewsletterRequestCallback gets the activity, and onShowProductInfo
 * picks the description for the purchase channel.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import callbacks.NewsletterRequestCallback;
import app.listeners2.SwitchClickListener2;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.PayBillingCtrl;
import it.qualebex.qualebex.core.controllers.ProductsCtrl;
import it.qualebex.qualebex.dataModels.PremiumBought;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.PrivacyHelper;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

public class PremiumProfileActivity extends CoreActivity {
    public static final int ZERO_VALUE = 0x0;
    /**
     * Starts empty. After any edit it holds the text if RegexUtil accepts it and null otherwise,
     * so code reading it must handle null.
     */
    public String email = "";
    /** The newsletter's address as loaded (NewsletterRequestCallback); an unchanged one is sent empty. */
    public String previousEmail;
    /**
     * Filled from the PRODUCT_ID extra. An empty value makes onCreate finish before anything else
     * is built.
     */
    public String productId = "";
    public View progressContainer;
    public ProgressBar progressBar;
    public QualeBexTextView descriptionText;
    public ProductsCtrl productsCtrl;
    public EditText emailField;
    public SwitchCompat newsletterSwitch;
    public PayBillingCtrl billingCtrl;

    /**
     * Writes the only extra onCreate reads. Passing an empty id closes the screen as soon as it
     * opens.
     */
    public static void editPremiumProfile(Context context, String productId) {
        Intent intent = new Intent(context, PremiumProfileActivity.class);
        intent.putExtra("PRODUCT_ID", productId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_profile);

        CNToolbar.build(this)
                .showBack()
                .setTitle(R.string.premium_newsletter, CNToolbar.GRAVITY_CENTER);

        progressContainer = findViewById(R.id.progress_container);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressContainer.setOnTouchListener(new PremiumProfileTouchListener(this));

        descriptionText = (QualeBexTextView) findViewById(R.id.premium_profile_desc);
        // Kept hidden until onShowProductInfo sets a text for a known channel.
        descriptionText.setVisibility(View.GONE);

        newsletterSwitch = (SwitchCompat) findViewById(R.id.premium_profile_switch);

        Bundle arguments = getIntent().getExtras();
        // No extras, or no PRODUCT_ID key, gives an empty id and takes the finish branch.
        productId = arguments != null && arguments.containsKey("PRODUCT_ID") ? arguments.getString("PRODUCT_ID") : "";
        if (productId.isEmpty()) {
            // Returning here leaves productsCtrl and billingCtrl null, which is why onDestroy
            // checks billingCtrl.
            finish();
            return;
        }

        productsCtrl = new ProductsCtrl(this);
        billingCtrl = new PayBillingCtrl(this, productId, null);

        emailField = (EditText) findViewById(R.id.premium_profile_email);

        final LinearLayout btnContainer = (LinearLayout) findViewById(R.id.premium_profile_btn_container);
        final QualeBexTextView confirmBtn = (QualeBexTextView) findViewById(R.id.premium_profile_confirm_btn);
        // The click is handled outside this class, and the listener gets the activity itself.
        confirmBtn.setOnClickListener(new SwitchClickListener2(this, 4));
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Runs after every edit. The color and background change together, so the button's
                // look always matches whether email is set or null.
                if (RegexUtil.isValidEmail(editable.toString())) {
                    email = editable.toString();
                    confirmBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.buttonActiveTextColor));
                    btnContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_active));
                } else {
                    email = null;
                    confirmBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.buttonDeactivatedTextColor));
                    btnContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_deactivated));
                }
            }
        });
        // Called last, once the progress views, controllers and text listener exist.
        onFetchNewsletter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // billingCtrl is null when onCreate finished early for a missing product id.
        if (billingCtrl != null) {
            billingCtrl.onDestroy();
        }
    }

    public void onFetchNewsletter() {
        // This method only shows the progress views and never hides them.
        progressContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // Each request pairs productsCtrl with a method named by a string, so the compiler does
        // not tie these names to ProductsCtrl methods.
        MultipleCoreRequests.CtrlRequest premiumRequest = new MultipleCoreRequests.CtrlRequest(productsCtrl, "getPremiumBought");
        MultipleCoreRequests.CtrlRequest newsletterShowRequest = new MultipleCoreRequests.CtrlRequest(productsCtrl, "getNewsletterShow");

        new MultipleCoreRequests(premiumRequest, newsletterShowRequest)
                .start(new NewsletterRequestCallback(this, premiumRequest, newsletterShowRequest));
    }

    public void onShowProductInfo(PremiumBought premium) {
        // The channel must not be null, since switching on a null enum throws
        // NullPointerException.
        switch (premium.getChannel()) {
            case ANDROID:
                descriptionText.setText(R.string.premium_newsletter_desc);
                break;
            case IOS:
                PrivacyHelper.setPremiumAppleLink(descriptionText);
                break;
            case WEB:
                PrivacyHelper.setPremiumWebLink(descriptionText);
                break;
            // Any channel not listed above hides the text and returns, skipping the VISIBLE call
            // below.
            default:
                descriptionText.setVisibility(View.GONE);
                return;
        }

        descriptionText.setVisibility(View.VISIBLE);
    }

}
