/*
 * Wraps the JSON of one plan set. The constructor parses the "products" array into PremiumProduct
 * objects and keeps the "parameters" object, which the text getters read again on every call. The
 * whole original JSON is kept so that writeToParcel can send it as one string. CREATOR rebuilds
 * the set through fromParcel, which runs the constructor again on the parsed text. A parcel string
 * that does not parse yields an empty set instead of an error: a null product list and empty
 * parameters.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A set of premium plans with the texts of its paywall (an entry of premium/product/list, or the
 * bundled raw premium_product_list). Parceled as its JSON.
 * keys: id, products[] ({@link PremiumProduct}; absent: no plans), parameters{title, description,
 * content (HTML), layout ("v2": scrolling, "v3": background image, else the default),
 * whats_inside{title, image_url, bullet_points[]}, paywall ({@link PayWall})}.
 */
public class ProductParameters implements Parcelable {

    /**
     * What the subscription includes.
     */
    public static class ProductInside {

        public final String title;
        public final String image;
        public final List<String> bulletPoints = new ArrayList<>();

        public ProductInside(final JSONObject json) {
            title = json.optString("title");
            // The null fallback makes a missing image URL null rather than "", so callers can test
            // for its absence.
            image = json.optString("image_url", null);
            final JSONArray points = json.optJSONArray("bullet_points");
            // optString(i) turns non-string entries into text. A missing array adds no points.
            for (int i = 0; points != null && i < points.length(); i++) bulletPoints.add(points.optString(i));
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public List<String> getBulletPoints() {
            return bulletPoints;
        }
    }

    /**
     * Kept as it arrived, because it is the parcel payload; productList and parameters are derived
     * from it.
     */
    public final JSONObject json;
    public final List<PremiumProduct> productList;
    public final JSONObject parameters;

    public ProductParameters(final JSONObject json) {
        this.json = json;
        final JSONArray products = json.optJSONArray("products");
        // A missing array stays distinct as null. An array with no object entries gives an empty
        // list.
        if (products == null) {
            productList = null;
        } else {
            productList = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                // Entries that are not objects are skipped, so list positions can differ from
                // array positions; e.g. [plan, 5, plan] gives two plans at indexes 0 and 1.
                if (products.optJSONObject(i) != null) productList.add(new PremiumProduct(products.optJSONObject(i)));
            }
        }
        final JSONObject params = json.optJSONObject("parameters");
        // Defaulting to an empty object lets the getters below run without null checks; each then
        // returns "".
        parameters = params == null ? new JSONObject() : params;
    }

    public static ProductParameters fromParcel(final Parcel in) {
        try {
            // Parses the single string that writeToParcel wrote, so every restore builds fresh
            // product objects.
            return new ProductParameters(new JSONObject(in.readString()));
        } catch (final JSONException e) {
            Log.d("ProductParameters", "Failed to restore products " + e.getLocalizedMessage());
            // On a parse failure the set has a null product list and "" for every text.
            return new ProductParameters(new JSONObject());
        }
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(json.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductParameters> CREATOR = new Creator<ProductParameters>() {
        @Override
        public ProductParameters createFromParcel(final Parcel source) {
            return fromParcel(source);
        }

        @Override
        public ProductParameters[] newArray(final int size) {
            return new ProductParameters[size];
        }
    };

    /**
     * Null when the set has no "products".
     */
    public List<PremiumProduct> getProductList() {
        return productList;
    }

    public String getTitle() {
        return parameters.optString("title");
    }

    public String getDescription() {
        return parameters.optString("description");
    }

    public String getContent() {
        return parameters.optString("content");
    }

    /**
     * "" when absent, which falls to the default layout.
     */
    public String getLayout() {
        return parameters.optString("layout");
    }

    /**
     * Never null: without "whats_inside" it returns a title of "", a null image and no bullet
     * points. Each call builds a new object.
     */
    public ProductInside getProductInside() {
        final JSONObject inside = parameters.optJSONObject("whats_inside");
        return new ProductInside(inside == null ? new JSONObject() : inside);
    }

    public PayWall getPayWall() {
        final JSONObject payWall = parameters.optJSONObject("paywall");
        // Unlike getProductInside, a missing paywall gives null here.
        return payWall == null ? null : new PayWall(payWall);
    }
}
