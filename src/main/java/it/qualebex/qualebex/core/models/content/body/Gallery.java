package it.qualebex.qualebex.core.models.content.body;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gallery of images: a "gallery" widget of the body or the attached images.
 * keys of the widget object: images (array of image URLs, required).
 */
public class Gallery extends BodyItem {

    public final List<ContentImage> images = new ArrayList<>();

    public Gallery(final String contentId, final JSONObject widget) throws JSONException {
        super(contentId);
        final JSONArray urls = widget.getJSONArray("images");
        for (int i = 0; i < urls.length(); i++) images.add(new ContentImage(urls.getString(i)));
    }

    public Gallery(final String contentId, final List<String> urls) {
        super(contentId);
        for (final String url : urls) images.add(new ContentImage(url));
    }
}
