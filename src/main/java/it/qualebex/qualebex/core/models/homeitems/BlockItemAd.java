package it.qualebex.qualebex.core.models.homeitems;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * An Outbrain ad slot inside a block, filled at display time from the widget it names.
 * keys: widget_id.
 */
public class BlockItemAd extends BlockItem {

    public final String widgetId;

    public BlockItemAd(final String widgetId) {
        this.widgetId = widgetId;
    }

    public BlockItemAd(final JSONObject json) {
        this(json.optString("widget_id"));
    }

    public BlockItemAd(final Parcel in) {
        this(in.readString());
    }

    @Override
    public void writeFields(final Parcel out, final int flags) {
        out.writeString(widgetId);
    }

    public String getWidgetId() {
        return widgetId;
    }
}
