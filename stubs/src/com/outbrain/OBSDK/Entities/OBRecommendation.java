/*
 * Holds one recommendation's values, all fixed by the constructor; url is a public field, the rest
 * are read through getters.
 */
package com.outbrain.OBSDK.Entities;

/** Stand-in for the Outbrain SDK's recommendation (see com.outbrain.OBSDK.Outbrain). */
public class OBRecommendation {

    public final String url;
    private final String content;
    private final String sourceName;
    private final OBThumbnail thumbnail;
    private final boolean paid;
    private final boolean sameSource;

    public OBRecommendation(String url, String content, String sourceName, OBThumbnail thumbnail, boolean paid, boolean sameSource) {
        this.url = url;
        this.content = content;
        this.sourceName = sourceName;
        this.thumbnail = thumbnail;
        this.paid = paid;
        this.sameSource = sameSource;
    }

    public String getContent() {
        return content;
    }

    public String getSourceName() {
        return sourceName;
    }

    public OBThumbnail getThumbnail() {
        return thumbnail;
    }

    public boolean isPaid() {
        return paid;
    }

    /** Whether it leads to the publisher's own site. */
    public boolean isSameSource() {
        return sameSource;
    }
}
