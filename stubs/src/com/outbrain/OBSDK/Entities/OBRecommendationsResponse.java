package com.outbrain.OBSDK.Entities;

import java.util.ArrayList;

/** Stand-in for the Outbrain SDK's fetch result (see com.outbrain.OBSDK.Outbrain). */
public class OBRecommendationsResponse {

    private final ArrayList<OBRecommendation> all;

    public OBRecommendationsResponse(ArrayList<OBRecommendation> all) {
        this.all = all;
    }

    public ArrayList<OBRecommendation> getAll() {
        return all;
    }
}
