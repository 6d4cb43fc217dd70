package it.qualebex.qualebex.core.models.homeitems;

import android.os.Parcel;

import it.qualebex.qualebex.core.models.Block;

import org.json.JSONObject;

/**
 * An item of a {@link it.qualebex.qualebex.core.models.Block}: a news item or an Outbrain ad slot.
 * keys: an item whose "type" is "native-ad" is an ad slot, any other item is news.
 */
public abstract class BlockItem {

    public static final int KIND_NEWS = 0;
    public static final int KIND_AD = 1;

    public static BlockItem parse(final String baseUrl, final JSONObject json) {
        if (Block.TYPE_ADVERT_OB.equals(json.optString("type"))) {
            return new BlockItemAd(json);
        }
        return new BlockItemNews(baseUrl, json);
    }

    /**
     * Reads an item written by {@link #write}: its kind first, then its fields.
     */
    public static BlockItem parse(final Parcel in) {
        return in.readInt() == KIND_AD ? new BlockItemAd(in) : new BlockItemNews(in);
    }

    public final void write(final Parcel out, final int flags) {
        out.writeInt(this instanceof BlockItemAd ? KIND_AD : KIND_NEWS);
        writeFields(out, flags);
    }

    public abstract void writeFields(Parcel out, int flags);
}
