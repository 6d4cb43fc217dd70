package com.outbrain.OBSDK.Viewability;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.outbrain.OBSDK.FetchRecommendations.OBRequest;

/** Stand-in for the Outbrain SDK's label view, whose viewability the SDK tracks (see com.outbrain.OBSDK.Outbrain). */
public class OBTextView extends TextView {

    /** The widget the view was registered for, or null. */
    public OBRequest request;

    public OBTextView(Context context) {
        super(context);
    }

    public OBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
