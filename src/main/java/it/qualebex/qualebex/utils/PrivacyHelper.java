/*
 * Turns parts of string resources into tappable links inside a TextView. Each method finds the
 * text to link, either by searching a fixed phrase in the resource or by its position after a
 * prefix. It attaches a ClickableSpan that opens a URL with an ACTION_VIEW intent and installs
 * LinkMovementMethod so the spans receive taps. If no app can open the URL, a short toast with the
 * server_error string is shown instead.
 */
package it.qualebex.qualebex.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;

public class PrivacyHelper
{
    /**
     * Read each time a link is tapped, so reassigning this public static field changes where
     * already built links open.
     */
    public static String PRIVACY_CONDITION_APP_URL = "https://portal.example/condizioni-particolari";

    public static void setPremiumAppleLink(TextView textView)
    {
        String text = textView.getContext().getString(R.string.premium_newsletter_info_apple);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The resource must contain "Clicca qui"; if it does not, indexOf gives -1 and setSpan
        // throws. lastWord is a length, so the end is firstWord plus 10. Example: in "Info. Clicca
        // qui" the span covers 6 to 16.
        int firstWord = text.indexOf("Clicca qui");
        int lastWord = "Clicca qui".length();
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick( View view) {
                try {

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(PRIVACY_CONDITION_APP_URL));
                    textView.getContext().startActivity(i);
                }
                catch (ActivityNotFoundException e)
                {
                    Toast.makeText(textView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            // Only calls super, so the span keeps ClickableSpan's default look of link colour and
            // underline.
            @Override
            public void updateDrawState(TextPaint textPaint)
            {
                super.updateDrawState(textPaint);
            }
        }, firstWord, firstWord + lastWord, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
        // Without this movement method the TextView does not dispatch taps to ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setPremiumPrivacyLink(TextView textView)
    {
        String premiumPrivacyPolicy1 = textView.getContext().getString(R.string.premium_privacy_policy_1);
        String premiumPrivacyPolicy2 = textView.getContext().getString(R.string.premium_privacy_policy_2);

        // The font file is read from assets on every call and applied only to the second string.
        Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/AktivGrotesk-Bold.otf");
        SpannableString typefaceSpan = new SpannableString(premiumPrivacyPolicy2);
        // SPAN_EXCLUSIVE_EXCLUSIVE over 0 to length styles the whole second string, and text
        // inserted at its edges does not take the font.
        typefaceSpan.setSpan(new CustomTypefaceSpan(typeface), 0, typefaceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder(premiumPrivacyPolicy1);
        builder.append(" ");
        builder.append(typefaceSpan);

        // skip the separating space so the link covers exactly the second part
        int firstWord = premiumPrivacyPolicy1.length() + 1;
        // Example: if the first string has 10 characters, the second starts at 11 and the link
        // spans 11 to 11 plus its length, matching the styled part.
        int lastWord = premiumPrivacyPolicy2.length();

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick( View view) {
                try {

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(PRIVACY_CONDITION_APP_URL));
                    textView.getContext().startActivity(i);
                }
                catch (ActivityNotFoundException e)
                {
                    Toast.makeText(textView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint)
            {
                super.updateDrawState(textPaint);
            }
        }, firstWord, firstWord + lastWord, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setPremiumWebLink(TextView textView)
    {
        String text = textView.getContext().getString(R.string.premium_newsletter_info_web);
        // Only "$dominio " with its trailing space is replaced, by the fixed name with one space
        // on each side. The indexes below come from the replaced text, where indexOf finds the
        // first occurrence of that name. The name must be present or setSpan throws.
        text = text.replace("$dominio ", String.format(" %s ", "RegionDaily"));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int firstWord = text.indexOf("RegionDaily");
        int lastWord = "RegionDaily".length();

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick( View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);

                    i.setData(Uri.parse(PRIVACY_CONDITION_APP_URL));
                    textView.getContext().startActivity(i);
                }
                catch (ActivityNotFoundException e)
                {
                    Toast.makeText(textView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint)
            {
                super.updateDrawState(textPaint);
            }
        }, firstWord, firstWord + lastWord, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setSignPrivacyLink(TextView textView)
    {
        String text = textView.getContext().getString(R.string.sign_up_privacy);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int firstWord = text.indexOf("Termini di Servizio");
        int lastWord = "Termini di Servizio".length();
        // Both spans in this method open this local URL, not PRIVACY_CONDITION_APP_URL.
        String url = "https://portal.example/privacy-applicazioni";
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick( View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);

                    i.setData(Uri.parse(url));
                    textView.getContext().startActivity(i);
                }
                catch (ActivityNotFoundException e)
                {
                    Toast.makeText(textView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint)
            {
                super.updateDrawState(textPaint);
            }
        }, firstWord, firstWord + lastWord, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each phrase is located on its own and must be present. The two spans are independent, so
        // their order in the text does not matter.
        int firstWord1 = text.indexOf("Informativa sulla Privacy");
        int lastWord1 = "Informativa sulla Privacy".length();

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick( View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);

                    i.setData(Uri.parse(url));
                    textView.getContext().startActivity(i);
                }
                catch (ActivityNotFoundException e)
                {
                    Toast.makeText(textView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint)
            {
                super.updateDrawState(textPaint);
            }
        }, firstWord1, firstWord1 + lastWord1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableStringBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
