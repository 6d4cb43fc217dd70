/*
 * Turns a content's JSON into an ordered list of body items and reports the result through a
 * callback. The constructor builds ContentDetails, parses the "content" HTML with Jsoup and looks
 * for an encrypted script. If it finds one, it asks PremiumUserCtrl for the user's premium key
 * and, in that asynchronous answer, builds from either the document AESUtil decrypts or the
 * original document with unsupported parts stripped. Otherwise it builds from the original
 * document at once. elaborate swaps special blocks for id placeholders mapped to prebuilt items,
 * walks every element in document order, then adds attachment videos and images before calling the
 * callback.
 */
package it.qualebex.qualebex.core.models.content;

import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.R;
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
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataControllers.PremiumUserCtrl;
import it.qualebex.qualebex.dataModels.PayWall;
import it.qualebex.qualebex.utils.AESUtil;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/*
    Builds the list of body items of a content from its JSON.
    Encrypted contents are decrypted with the user's premium key before the items are built.
*/
public class ContentBody {

    /**
     * Passed to every BodyItem built from this content.
     */
    public final String contentId;

    /**
     * Kept so getJsonContent can serialize the original JSON back.
     */
    public final JSONObject contentJson;

    // Notified once the body items are built
    public final CoreController.ParsedResponse<ContentBody> callback;

    /**
     * Set true only when the premium key decrypts into a document, and false when the key request
     * fails.
     */
    public boolean decrypted;
    /**
     * True when the original HTML held an encrypted script, whether or not decryption later
     * succeeds.
     */
    public boolean encrypted;

    /**
     * Built first; elaborate later reads its attachments, model and image.
     */
    public ContentDetails details;

    /**
     * Set by the constructor's scan, and set again by elaborate if the document it walks still
     * holds an encrypted script.
     */
    public EncryptedItem encryptedItem;
    /**
     * Stays null if ContentDetails or the HTML parse fails. Otherwise elaborate fills it, with
     * attachment media added at the head or the end.
     */
    public ArrayList<BodyItem> items;
    /**
     * Nothing in the parsing touches the paywall state; only the setters below change it.
     */
    public boolean onPaywall;
    public PayWall payWall;

    /**
     * Returns before elaborate runs, and so before the callback is called, in three cases: details
     * fail to build, the JSON has no "content", or the content is encrypted.
     */
    public ContentBody(final String contentId, final JSONObject json, final PremiumUserCtrl premiumUserCtrl,
                       final CoreController.ParsedResponse<ContentBody> callback) {
        this.contentId = contentId;
        contentJson = json;
        this.callback = callback;

        // On failure the constructor returns here with items still null, and the callback is never
        // called.
        try {
            details = new ContentDetails(contentId, json);
        } catch (final Exception e) {
            return;
        }

        items = new ArrayList<>();

        // An array so the anonymous key callback can read and store documents. Slot 0 holds the
        // original parse and slot 1 the decrypted one.
        final Document[] parsed = new Document[2];
        try {
            parsed[0] = Jsoup.parse(json.getString("content"));
        } catch (final Exception e) {
            return;
        }

        // Avoid processing the body if encrypted content must be decrypted
        boolean isEncrypted = false;
        // Only the first encrypted script counts, because the loop breaks on a match.
        for (final Element script : parsed[0].getElementsByTag("script")) {
            if ("text/blackstone+encrypted".equals(script.attr("type"))) {
                // The variable content holds the iv attribute, and message holds the preview
                // selector.
                final String content = script.attr("data-encrypted--iv");
                final String hash = script.attr("data-encrypted--hash");
                final String message = script.attr("data-encrypted--preview-selector");

                encryptedItem = new EncryptedItem(contentId, parsed[0].body().childNode(0), message, content, hash,
                        script.childNodes().get(0));

                isEncrypted = true;
                break;
            }
        }
        encrypted = isEncrypted;

        if (isEncrypted) {
            // The answer may arrive later, so elaborate runs inside this callback instead of in
            // the constructor.
            premiumUserCtrl.getUserPremiumKey(new CoreController.ParsedResponse<String>() {
                @Override
                public void onError(final String message) {
                    // Without a key, the original document is used after the elements marked
                    // unsupported are removed.
                    decrypted = false;
                    // If this block elaborate in error, i just remove the not supported
                    if (!parsed[0].getElementsByAttribute("data-encrypted--unsupported").isEmpty()) {
                        parsed[0].getElementsByAttribute("data-encrypted--unsupported").remove();
                    }
                    elaborate(parsed[0]);
                }

                @Override
                public void onSuccess(final String premiumKey) {
                    // With a null or empty key neither branch runs, so elaborate and the content
                    // callback are not called.
                    if (null != premiumKey && !premiumKey.isEmpty()) {
                        final AESUtil crypto = new AESUtil(encryptedItem.getEncrypt(), encryptedItem.getIvKey(),
                                encryptedItem.getHashKey(), premiumKey);

                        // A null document from AESUtil means decryption gave nothing usable.
                        if (null != crypto.getDocument()) {
                            parsed[1] = crypto.getDocument();
                            decrypted = true;
                            elaborate(parsed[1]);
                        } else {
                            // On failed decryption the premium controller is finished and a retry
                            // toast is shown, and no items are built.
                            premiumUserCtrl.finish();
                            Toast.makeText(premiumUserCtrl.getView().getContext(), R.string.all_failed_try_again_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Stops the unencrypted path below from also building items from the undecrypted
            // document.
            return;
        }

        // If this block elaborate in error, i just remove the not supported
        if (!parsed[0].getElementsByAttribute("data-encrypted--unsupported").isEmpty()) {
            parsed[0].getElementsByAttribute("data-encrypted--unsupported").remove();
        }
        elaborate(parsed[0]);
    }

    /***
     * Build the body items from the parsed HTML document
     * @param document parsed content
     */
    public final void elaborate(final Document document) {
        // Maps a "#id" selector to its prebuilt item. The map size numbers every placeholder
        // across all block kinds, so ids stay unique: a first web content gets "web_content_0" and
        // a later blockquote gets "blockquote_1".
        final HashMap<String, BodyItem> specialItems = new HashMap<>();

        // Manage WebContent elements
        for (final Element element : document.getAllElements()) {
            if (WebContent.isWebContent(element)) {
                final String className = "web_content_" + specialItems.size();
                specialItems.put("#" + className, new WebContent(contentId, element));
                // Children are removed so the final walk makes no separate items from inside the
                // block, and the id lets the walk find it.
                element.children().remove();
                element.attr("id", className);
                // Marks the element so the blockquote, table and details loops skip it if it also
                // carries one of those tags.
                element.attr("body_elaborated", "true");
            }
        }

        // Manage BlockQuotes
        for (final Element element : document.getElementsByTag("blockquote")) {
            if(isElaborated(element)) {
                continue;
            }
            final String className = "blockquote_" + specialItems.size();
            specialItems.put("#" + className, new BlockQuote(contentId, element));
            element.children().remove();
            element.attr("id", className);
        }

        // Manage tables
        for (final Element element : document.getElementsByTag("table")) {
            if(isElaborated(element)) {
                continue;
            }
            final String className = "table_" + specialItems.size();
            // Rows are taken before the children are removed, since the Table needs them.
            final Elements rows = element.getElementsByTag("tr");
            specialItems.put("#" + className, new Table(contentId, rows));
            element.children().remove();
            element.attr("id", className);
        }

        // Details block
        for (final Element element : document.getElementsByTag("details")) {
            if(isElaborated(element)) {
                continue;
            }
            final String className = "details_" + specialItems.size();

            // Uses the first summary as the title. It is null if the block has none.
            final Element title = element.getElementsByTag("summary").first();

            // open is true only when the element's attributes, rendered as text and trimmed, are
            // exactly "open". Any other attribute makes it false.
            final boolean open = !(element.attributes() == null || element.attributes().isEmpty() ||
                    !"open".equals(String.valueOf(element.attributes()).trim()));

            final Document details = Jsoup.parse(element.children().outerHtml());
            for (int i = 1; i < element.childNodes().size(); i++) {
                details.append(element.childNodes().get(i).outerHtml());
            }

            specialItems.put("#" + className, new Details(contentId, title, details, open));
            element.children().remove();
            element.attr("id", className);
        }

        // Custom elements
        for (final Element element : document.getElementsByTag("script")) {
            // A widget script's data-selector, such as "#gallery1", keys its item, so the
            // placeholder with id "gallery1" later yields it. Types other than gallery and video
            // add nothing.
            if ("blackstone/widget+json".equals(element.attr("type"))) {
                final String target = element.attr("data-selector");
                try {
                    final JSONObject content = new JSONObject(element.data());
                    final String type = content.getString("type");

                    final JSONObject customObj = content.getJSONObject("object");
                    if (type.equals("gallery")) {
                        specialItems.put(target, new Gallery(contentId, customObj));
                    } else if (type.equals("video")) {
                        specialItems.put(target, new Video(contentId, customObj));
                    }
                } catch (final JSONException e) {
                    // Malformed widget JSON is only logged; the target placeholder is still
                    // emptied below.
                    Log.e("ContentItem", "Failed to parse JSON " + e.getLocalizedMessage());
                }
                if (target != null && target.length() >= 1) {
                    // substring(1) drops the leading "#" of the selector to get the bare id.
                    if (document.getElementById(target.substring(1)) != null)
                        document.getElementById(target.substring(1)).children().remove();
                }
            } else if ("text/blackstone+encrypted".equals(element.attr("type"))) {
                final String content = element.attr("data-encrypted--iv");
                final String hash = element.attr("data-encrypted--hash");
                final String message = element.attr("data-encrypted--preview-selector");

                encryptedItem = new EncryptedItem(contentId, document.body().childNode(0), message, content, hash,
                        element.childNodes().get(0));
                specialItems.put("#" + message, encryptedItem);
                document.attr("id", message);
            }
            // Every script is dropped once handled. The parent check guards remove(), which needs
            // a parent, for scripts already detached when a widget target's children were cleared.
            if (element.parent() != null) {
                element.remove();
            }
        }

        // I remove all the style tags from document
        for (final Element element : document.getElementsByTag("style")) {
            if (element.parent() != null) {
                element.remove();
            }
        }

        // Collect the items in document order
        for (final Element element : document.getAllElements()) {

            // Placeholders are added where they stand in the document, which keeps body order.
            final String key = "#" + element.attr("id");
            if (specialItems.containsKey(key)) {
                items.add(specialItems.get(key));
                continue;
            }

            // Elements matching no kind add nothing, but getAllElements still visits their
            // descendants.
            if (element.tag().getName().equals("img")) {
                items.add(new Image(contentId, element));
            } else if (Heading.isHeading(element)) {
                items.add(new Heading(contentId, element));
            } else if (BulletList.isBulletList(element)) {
                items.add(new BulletList(contentId, element));
            } else if (BulletList.isNumberedList(element)) {
                items.add(new BulletList(contentId, element, true));
            } else if (Paragraph.isParagraph(element)) {
                items.add(new Paragraph(contentId, element));
            }

        }

        // Add the attachments
        final List<ContentMedia> attachments = details.getAttachments();
        if (null == attachments || attachments.size() == 0) {
            if (null != callback) {
                callback.onSuccess(this);
            }
            return;
        }

        final ArrayList<String> images = new ArrayList<>();
        final ArrayList<Video> videos = new ArrayList<>();

        // Models outside the six listed in isFeedContent also get their lead image, placed ahead
        // of the attachment images.
        if (isFeedContent(details.getModel()) && details.getImage() != null)
            images.add(details.getImage().getFormatFromServer());

        for (final ContentMedia media : attachments) {
            if (media instanceof ContentImage) {
                images.add(((ContentImage) media).getFormatFromServer());
            } else if (media instanceof ContentVideo) {
                videos.add(new Video(contentId, (ContentVideo) media));
            }
        }

        // If we have a video put it in the head of list
        if (videos.size() != 0)
            items.addAll(0, videos);

        // if only one photo, put it on the head of list
        if (images.size() == 1) {
            items.add(0, new Image(contentId, new ContentImage(images.get(0))));
        } else if (images.size() != 0) {
            // A gallery that throws while being built is left out, and the callback still fires.
            try {
                items.add(new Gallery(contentId, images));
            } catch (final Exception e) {
                // A gallery that can't be built is skipped
            }
        }

        if (null != callback) {
            callback.onSuccess(this);
        }
    }

    /***
     * Check if this document is already elaborated
     * @param element document
     * @return True if the document is already elaborated else False
     */
    public final boolean isElaborated(final Element element) {
        // Only the exact value "true" marks an element as handled.
        return element.hasAttr("body_elaborated") && "true".equals(element.attr("body_elaborated"));
    }

    public ContentDetails getDetails() {
        return details;
    }

    public ArrayList<BodyItem> getItems() {
        return items;
    }

    public String getJsonContent() {
        return contentJson.toString();
    }

    /**
     * Returns a new list on each call, keeping the order of items.
     */
    public ArrayList<BodyItem> getMultimediaItems() {
        final ArrayList<BodyItem> images = new ArrayList<>();
        for (final BodyItem body : items) {
            if (body instanceof Image || body instanceof Video || body instanceof Gallery) {
                images.add(body);
            }
        }
        return images;
    }

    public PayWall getPayWall() {
        return payWall;
    }

    /**
     * Filters items into a new list, keeping document order.
     */
    public List<WebContent> getWebContents() {
        final List<WebContent> webContents = new ArrayList<>();
        for (final BodyItem bodyItem : items) {
            if (bodyItem instanceof WebContent) {
                webContents.add((WebContent) bodyItem);
            }
        }
        return webContents;
    }

    public boolean isDecryptedItem() {
        return decrypted;
    }

    public boolean isEncryptedItem() {
        return encrypted;
    }

    /**
     * Any model other than the six named counts as feed content. A null model throws
     * NullPointerException from equals.
     */
    public boolean isFeedContent(final ContentDetails.Model model) {
        return !model.equals(ContentDetails.Model.ARTICLE) && !model.equals(ContentDetails.Model.BLOG) &&
                !model.equals(ContentDetails.Model.EVENT) && !model.equals(ContentDetails.Model.REPORTS) &&
                !model.equals(ContentDetails.Model.FILM) && !model.equals(ContentDetails.Model.VIDEO);
    }

    public boolean isOnPaywall() {
        return onPaywall;
    }

    /**
     * The paywall flag is set only from outside the parsing.
     */
    public void setOnPaywall(final boolean paywall) {
        onPaywall = paywall;
    }

    public void setPayWall(final PayWall payWall) {
        this.payWall = payWall;
    }
}
