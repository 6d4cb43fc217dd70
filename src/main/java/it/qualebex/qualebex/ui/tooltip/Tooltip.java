/*
 * Builds a padded text view in the app's colours and puts it in a wrap-content PopupWindow. show
 * places the popup under an anchor view, and dismiss closes it. Taps on the text go to a
 * DispatchClickListener given this tooltip.
 */
package it.qualebex.qualebex.ui.tooltip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;

import app.events2.DispatchClickListener;

/**
 * A short hint in a bubble under a view; a tap on it, or outside it, closes it.
 */
public class Tooltip {

    public final PopupWindow popup;

    public Tooltip(Context context, String text) {
        TextView view = new TextView(context);
        // Converts 12 dp to pixels: at density 3 the padding is 36 px.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(ContextCompat.getColor(context, R.color.white));
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        view.setOnClickListener(new DispatchClickListener(this, 7));

        popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        // The popup opens below the anchor, lined up with its bottom-left corner.
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
