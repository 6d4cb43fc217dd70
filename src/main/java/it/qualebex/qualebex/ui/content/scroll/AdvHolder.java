package it.qualebex.qualebex.ui.content.scroll;

import it.qualebex.qualebex.core.models.AdResponse;

/**
 * The reader's ad rows.
 */
public class AdvHolder {

    /**
     * An ad placed among a content's rows.
     */
    public static class AdvItem extends ScrollPresenter.ScrollItem {

        public final AdResponse adResponse;

        public AdvItem(AdResponse adResponse) {
            this.adResponse = adResponse;
        }

        public AdResponse getAdResponse() {
            return adResponse;
        }
    }
}
