/*
 * Renders a block's raw HTML inside a WebView. bind configures the settings (JavaScript, DOM
 * storage, multiple windows, no cache, single-column layout) and installs a chrome client and a
 * page-load client. It also exposes the fragment to page script under the name "MyApp" and loads
 * the HTML against the portal base URL. The static showPage switches between the progress bar and
 * the page, fading the page in once loaded; PageLoadWebViewClient is given the same fragment,
 * WebView and ProgressBar that showPage takes.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;

import blockhelpers.CustomWebChromeClient;
import blockhelpers.PageLoadWebViewClient;

public class CustomWebViewFragment extends BlockFragment {

    @Override
    public void bind(Block block) {
        if (getView() != null) {
            final WebView wvMap = getView().findViewById(R.id.web_view);
            final ProgressBar progressBar = getView().findViewById(R.id.progress);

            // Enable Javascript
            WebSettings webSettings = wvMap.getSettings();

            CustomWebChromeClient customWebChromeClient = new CustomWebChromeClient();

            webSettings.setJavaScriptEnabled(true);
            // Keeps the default user agent and passes it through AdWebViewCtrl.appendUserAgent, so
            // the page still sees the platform's browser identity.
            webSettings.setUserAgentString(AdWebViewCtrl.appendUserAgent(webSettings
                    .getUserAgentString()));
            webSettings.setLoadWithOverviewMode(true);

            webSettings.setSupportMultipleWindows(true);
            webSettings.setLoadsImagesAutomatically(true);

            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setDomStorageEnabled(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // LOAD_NO_CACHE makes every resource request go to the network instead of using cached
            // copies.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            wvMap.setWebChromeClient(customWebChromeClient);

            // Add javascript interface
            wvMap.addJavascriptInterface(this, "MyApp");
            webSettings.setMediaPlaybackRequiresUserGesture(false);

            wvMap.setWebViewClient(new PageLoadWebViewClient(this, wvMap, progressBar));

            ((WebView) getView().findViewById(R.id.web_view)).loadDataWithBaseURL("https://www.portal.example", block.getHtml(), "text/html", "UTF-8", null);
        }
    }


    public static void showPage(CustomWebViewFragment fragment, boolean loaded, WebView view, ProgressBar progressBar) {

        // While loading, the WebView is INVISIBLE rather than GONE, so it keeps its place in the
        // layout under the progress bar.
        progressBar.setVisibility(loaded ? View.GONE : View.VISIBLE);
        view.setVisibility(loaded ? View.VISIBLE : View.INVISIBLE);

        if (loaded) {
            // Fades from fully transparent to opaque over 200 ms.
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(200);
            view.startAnimation(anim);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_custom;
    }

    @Override
    public void onShow() {
        super.onShow();
    }
}
