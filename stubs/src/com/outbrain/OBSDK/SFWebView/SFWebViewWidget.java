package com.outbrain.OBSDK.SFWebView;

import android.content.Context;
import android.webkit.WebView;

/** Stand-in for the Outbrain SDK's smart-feed web view (see com.outbrain.OBSDK.Outbrain). */
public class SFWebViewWidget extends WebView {

    /** Whether the widget is loading more of the feed. */
    public boolean f;

    public SFWebViewWidget(Context context) {
        super(context);
    }
}
