package it.qualebex.qualebex.ui.content;

import android.graphics.Typeface;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentLoadCallbacks;
import it.qualebex.qualebex.core.controllers.EncryptedContentResponse;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.body.BodyItem;
import it.qualebex.qualebex.core.models.content.body.BulletList;
import it.qualebex.qualebex.core.models.content.body.EncryptedItem;
import it.qualebex.qualebex.core.models.content.body.Heading;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.body.Paragraph;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataControllers.PremiumUserCtrl;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import org.json.JSONObject;

/**
 * Shows a content's body (ContentBody) in a container: paragraphs, headings, pictures and lists. A
 * premium body that the user's premium key does not open shows its preview and a notice that the
 * rest is for subscribers.
 */
public class ContentBodyPresenter implements CoreController.ParsedResponse<ContentBody> {

    public final PremiumUserCtrl premiumCtrl;
    public final ViewGroup container;
    public ContentBody body;

    public ContentBodyPresenter(VolleyUi ui, ViewGroup container) {
        premiumCtrl = new PremiumUserCtrl(ui);
        this.container = container;
    }

    /**
     * json: the content as item/show gives it, its body HTML under "content".
     */
    public void show(String id, JSONObject json) {
        container.removeAllViews();
        body = new ContentBody(id, json, premiumCtrl, new EncryptedContentResponse(new ContentLoadCallbacks(this, premiumCtrl)));
    }

    @Override
    public void onSuccess(ContentBody body) {
        boolean locked = false;
        for (BodyItem item : body.getItems()) {
            if (item instanceof Paragraph) {
                addText(Html.fromHtml(((Paragraph) item).html, Html.FROM_HTML_MODE_COMPACT), false);
            } else if (item instanceof Heading) {
                addText(((Heading) item).text, true);
            } else if (item instanceof BulletList) {
                BulletList list = (BulletList) item;
                for (int i = 0; i < list.items.size(); i++) {
                    addText((list.numbered ? (i + 1) + ". " : "• ") + Html.fromHtml(list.items.get(i), Html.FROM_HTML_MODE_COMPACT), false);
                }
            } else if (item instanceof Image) {
                ImageView image = new ImageView(container.getContext());
                image.setAdjustViewBounds(true);
                container.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageLoader.load(((Image) item).image.getLandscape(ContentImage.Quality.MID), image);
            } else if (item instanceof EncryptedItem) {
                locked = !body.isDecryptedItem();
            }
        }
        if (locked) addText(container.getContext().getString(R.string.content_premium_locked), true);
    }

    @Override
    public void onError(String error) {
    }

    public void addText(CharSequence text, boolean bold) {
        TextView view = new TextView(container.getContext());
        view.setText(text);
        view.setTextSize(bold ? 18 : 16);
        if (bold) view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setPadding(0, 12, 0, 12);
        container.addView(view);
    }
}
