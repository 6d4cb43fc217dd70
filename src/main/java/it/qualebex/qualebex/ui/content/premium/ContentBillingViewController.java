package it.qualebex.qualebex.ui.content.premium;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.listeners2.MultiActionClickListener2;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.ui.activities.PayBillingActivity;
import it.qualebex.qualebex.utils.QualeBexSession;

/**
 * The paywall box at the end of a premium content's preview: shown when the body is encrypted and
 * could not be decrypted (no entitlement key), with the paywall's texts; it leads to the purchase
 * and, for a signed-out reader, to signing in (a subscriber's entitlement comes with the account).
 */
public class ContentBillingViewController {

    public final Activity activity;
    public final View box;
    public final TextView title;
    public final TextView text;

    public ContentBillingViewController(Activity activity, View box) {
        this.activity = activity;
        this.box = box;
        title = box.findViewById(R.id.content_paywall_title);
        text = box.findViewById(R.id.content_paywall_text);
    }

    public void show(ContentBody body) {
        if (!body.isEncryptedItem() || body.isDecryptedItem()) {
            box.setVisibility(View.GONE);
            return;
        }
        if (body.getPayWall() != null) {
            title.setText(body.getPayWall().title);
            text.setText(body.getPayWall().text);
        }
        box.findViewById(R.id.content_paywall_subscribe).setOnClickListener(v ->
                PayBillingActivity.open(activity, body.contentId, body.getDetails().getTitle(), body.isOnPaywall()));
        View signIn = box.findViewById(R.id.content_paywall_sign_in);
        signIn.setVisibility(QualeBexSession.getInstance(activity).isLoggedIn() ? View.GONE : View.VISIBLE);
        signIn.setOnClickListener(new MultiActionClickListener2(this, 2));
        box.setVisibility(View.VISIBLE);
    }
}
