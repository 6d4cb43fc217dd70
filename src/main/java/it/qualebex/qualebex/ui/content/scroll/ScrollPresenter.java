package it.qualebex.qualebex.ui.content.scroll;

import it.qualebex.qualebex.core.models.AdResponse;

import java.util.ArrayList;

/**
 * The rows of a content's scrolling reader.
 */
public class ScrollPresenter {

    /**
     * One row of the reader. Each kind of row (an ad, an event's details, ...) extends it.
     */
    public static class ScrollItem {
    }

    /**
     * The reader's rows in order. The body's rows lie between getBodyStartsIndex and
     * getBodyEndsIndex; ads are placed among them.
     */
    public static class ScrollItems extends ArrayList<ScrollItem> {

        public int bodyStartsIndex;
        public int bodyEndsIndex;

        public int getBodyStartsIndex() {
            return bodyStartsIndex;
        }

        public int getBodyEndsIndex() {
            return bodyEndsIndex;
        }

        /**
         * Inserts an ad row at index; the body then ends one row later.
         */
        public void addAd(int index, AdResponse ad) {
            add(index, new AdvHolder.AdvItem(ad));
            bodyEndsIndex++;
        }
    }
}
