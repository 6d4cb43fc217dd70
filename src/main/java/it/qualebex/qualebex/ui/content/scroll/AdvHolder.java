/*
 * Holds one ad row of the scroll list: it gives the item's AdResponse to an AdWebViewCtrl that
 * drives the row's web view and progress view.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;

/**
 * The reader's ad rows: the ad's page in a web view.
 */
public class AdvHolder extends ItemHolder {

    /**
     * Set once, when the class is initialised, from newType().
     */
    public static final int ADV_TYPE = newType();

    /**
     * An ad placed among a content's rows.
     */
    public static class AdvItem extends ScrollPresenter.ScrollItem {

        /**
         * The ad server's response, handed unchanged to the web view controller when the row is
         * bound.
         */
        public final AdResponse adResponse;

        public AdvItem(AdResponse adResponse) {
            this.adResponse = adResponse;
        }

        public AdResponse getAdResponse() {
            return adResponse;
        }
    }

    public final AdWebViewCtrl adWebViewCtrl;

    public AdvHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_adv);
        adWebViewCtrl = new AdWebViewCtrl(itemView.findViewById(R.id.scroll_adv_web), itemView.findViewById(R.id.scroll_adv_progress));
    }

    public void bind(AdvItem item) {
        // setAd comes first so loadAd loads this row's ad. A reused holder gets the new ad on each
        // bind.
        adWebViewCtrl.setAd(item.getAdResponse());
        adWebViewCtrl.loadAd();
    }
}
