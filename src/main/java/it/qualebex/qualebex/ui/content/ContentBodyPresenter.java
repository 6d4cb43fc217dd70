/*
 * Turns a ContentBody's items into reader rows and hands them to
 * ScrollContentAndCommentsAdapter.setBody. show() builds the ContentBody with the premium
 * controller and an encrypted-content response wrapping ContentLoadCallbacks, which also receives
 * this presenter. The presenter is itself a ParsedResponse<ContentBody>: onSuccess walks the items
 * in order and maps each kind to its row type. Videos and galleries already among the content's
 * attachments are skipped, and a lock notice is appended when an encrypted item stays closed.
 */
package it.qualebex.qualebex.ui.content;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.QuoteSpan;
import android.text.style.StyleSpan;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentLoadCallbacks;
import it.qualebex.qualebex.core.controllers.EncryptedContentResponse;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.body.BlockQuote;
import it.qualebex.qualebex.core.models.content.body.BodyItem;
import it.qualebex.qualebex.core.models.content.body.BulletList;
import it.qualebex.qualebex.core.models.content.body.Details;
import it.qualebex.qualebex.core.models.content.body.EncryptedItem;
import it.qualebex.qualebex.core.models.content.body.Gallery;
import it.qualebex.qualebex.core.models.content.body.Heading;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.body.Paragraph;
import it.qualebex.qualebex.core.models.content.body.Table;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataControllers.PremiumUserCtrl;
import it.qualebex.qualebex.ui.content.scroll.DetailsHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmCoverHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder;
import it.qualebex.qualebex.ui.content.scroll.GalleryRowHolder;
import it.qualebex.qualebex.ui.content.scroll.ImageHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsAdapter;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.content.scroll.TableHolder;
import it.qualebex.qualebex.ui.content.scroll.WebContentHolder;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Shows a content's body (ContentBody) as the reader's rows: paragraphs, headings, pictures, lists,
 * quotes, details, tables, galleries, videos and web content. A premium body that the user's premium key does not open shows its preview and a notice that the
 * rest is for subscribers.
 */
public class ContentBodyPresenter implements CoreController.ParsedResponse<ContentBody> {

    public final PremiumUserCtrl premiumCtrl;
    public final Context context;
    public final ScrollContentAndCommentsAdapter adapter;
    /**
     * Filled in item order by onSuccess and addText, then handed to adapter.setBody.
     */
    public final List<ScrollPresenter.ScrollItem> rows = new ArrayList<>();
    public ContentBody body;

    public ContentBodyPresenter(VolleyUi ui, ScrollContentAndCommentsAdapter adapter) {
        premiumCtrl = new PremiumUserCtrl(ui);
        context = ui.getContext();
        this.adapter = adapter;
    }

    /**
     * json: the content as item/show gives it, its body HTML under "content".
     */
    public void show(String id, JSONObject json) {
        // Only builds the body; rows appear when a ContentBody arrives in onSuccess.
        body = new ContentBody(id, json, premiumCtrl, new EncryptedContentResponse(new ContentLoadCallbacks(this, premiumCtrl)));
    }

    @Override
    public void onSuccess(ContentBody body) {
        // Stays false unless an EncryptedItem is met; each one sets it from
        // body.isDecryptedItem().
        boolean locked = false;
        for (BodyItem item : body.getItems()) {
            if (item instanceof Paragraph) {
                // Compact mode separates block elements with single newlines instead of blank
                // lines.
                addText(Html.fromHtml(((Paragraph) item).html, Html.FROM_HTML_MODE_COMPACT), false);
            } else if (item instanceof BlockQuote) {
                SpannableString quote = new SpannableString(((BlockQuote) item).text);
                // Both spans cover the whole quote, from 0 to its length, with no flags.
                quote.setSpan(new QuoteSpan(), 0, quote.length(), 0);
                quote.setSpan(new StyleSpan(Typeface.ITALIC), 0, quote.length(), 0);
                rows.add(new ScrollContentAndCommentsAdapter.TextItem(quote));
            } else if (item instanceof Details) {
                Details details = (Details) item;
                Document text = Jsoup.parseBodyFragment(details.html);
                // The summary element is dropped from the HTML because the title is passed
                // separately as details.title.
                text.select("summary").remove();
                rows.add(new DetailsHolder.DetailsItem(details.title, Html.fromHtml(text.body().html(), Html.FROM_HTML_MODE_COMPACT), details.open));
            } else if (item instanceof Table) {
                rows.add(new TableHolder.TableItem(((Table) item).rows));
            } else if (item instanceof Gallery) {
                Gallery gallery = (Gallery) item;
                // A gallery shows only if none of its images is an attachment; a single matching
                // image hides the whole gallery row.
                if (gallery.images.stream().noneMatch(image -> attached(body, image))) rows.add(new GalleryRowHolder.GalleryItem(gallery.images));
            } else if (item instanceof Video) {
                Video video = (Video) item;
                // An attached video is skipped. Otherwise a cover picks the cover row, which
                // carries the video too; with no cover, a trailer row plays the HD URL.
                if (!attached(body, video.video)) rows.add(video.cover != null ? new FilmCoverHolder.FilmCoverItem(video.cover, video.video)
                        : new FilmTrailerHolder.FilmTrailerItem(video.video.getUrl(ContentVideo.Quality.HD)));
            } else if (item instanceof WebContent) {
                rows.add(new WebContentHolder.WebContentItem(((WebContent) item).html));
            } else if (item instanceof Heading) {
                addText(((Heading) item).text, true);
            } else if (item instanceof BulletList) {
                BulletList list = (BulletList) item;
                for (int i = 0; i < list.items.size(); i++) {
                    // Each list entry becomes its own row: numbered lists prefix "1. ", "2. " and
                    // so on from i + 1, and other lists prefix a bullet and a space.
                    addText(TextUtils.concat(list.numbered ? (i + 1) + ". " : "• ", Html.fromHtml(list.items.get(i), Html.FROM_HTML_MODE_COMPACT)), false);
                }
            } else if (item instanceof Image) {
                rows.add(new ImageHolder.ImageItem(((Image) item).image));
            } else if (item instanceof EncryptedItem) {
                // The encrypted item adds no row of its own; it only decides whether the locked
                // notice follows.
                locked = !body.isDecryptedItem();
            }
        }
        // The notice goes after every other row, in bold, so it follows the preview text.
        if (locked) addText(context.getString(R.string.content_premium_locked), true);
        // The adapter gets the rows only after the whole body has been walked.
        adapter.setBody(rows);
    }

    /**
     * ContentBody also makes the content's attachments into videos and a gallery; the reader already
     * shows the attachments as their own rows (ScrollContentAndCommentsFragment.rows).
     */
    public static boolean attached(ContentBody body, ContentMedia media) {
        // Linear scan by URL string equality; a gallery of n images checked against m attachments
        // costs up to n × m comparisons.
        for (ContentMedia attachment : body.getDetails().getAttachments()) {
            if (attachment.url.equals(media.url)) return true;
        }
        return false;
    }

    /**
     * Errors leave rows empty and never call the adapter.
     */
    @Override
    public void onError(String error) {
    }

    public void addText(CharSequence text, boolean bold) {
        // Wrapping in SpannableString lets the bold span be added even when the input is a plain
        // String, as a heading's text is.
        SpannableString row = new SpannableString(text);
        // Bold covers the whole row, from 0 to its length.
        if (bold) row.setSpan(new StyleSpan(Typeface.BOLD), 0, row.length(), 0);
        rows.add(new ScrollContentAndCommentsAdapter.TextItem(row));
    }
}
