package com.outbrain.OBSDK.Entities;

/** Stand-in for the Outbrain SDK's recommendation image (see com.outbrain.OBSDK.Outbrain). */
public class OBThumbnail {

    private final String url;

    public OBThumbnail(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
