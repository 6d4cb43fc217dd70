/*
 * Holds the texts and image of one intro page, and builds the fixed pages in display order.
 * getOnBoardingItemList returns two pages. The welcome page comes first and has no image. The
 * notification page follows, and its image is loaded from resources through the given context.
 */
package it.qualebex.qualebex.dataModels;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the intro: the welcome page, then the page that asks to turn notifications on.
 */
public class OnBoarding {

    public final String title;
    public final String description;
    public final String confirmBtnText;
    public final String skipBtnText;
    /**
     * Null on the welcome page, so a view showing it must accept a null drawable.
     */
    public final Drawable image;

    public OnBoarding(final String title, final String description, final String confirmBtnText,
                      final String skipBtnText, final Drawable image) {
        this.title = title;
        this.description = description;
        this.confirmBtnText = confirmBtnText;
        this.skipBtnText = skipBtnText;
        this.image = image;
    }

    /**
     * Builds a new list on each call: index 0 is the welcome page and index 1 the notification
     * page. The texts are fixed Italian strings, not resources, so they do not follow the device
     * language.
     */
    public static List<OnBoarding> getOnBoardingItemList(final Context context) {
        final List<OnBoarding> items = new ArrayList<>();
        items.add(new OnBoarding("Benvenuto", "Le notizie della tua città, sempre con te.",
                "Continua", "Salta", null));
        items.add(new OnBoarding("Attiva le notifiche",
                "Ricevi le notizie più importanti della tua zona appena escono.",
                "Attiva le notifiche", "Non ora",
                ContextCompat.getDrawable(context, R.drawable.tab_selector_notification)));
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getConfirmBtnText() {
        return confirmBtnText;
    }

    public String getSkipBtnText() {
        return skipBtnText;
    }

    public Drawable getImage() {
        return image;
    }
}
