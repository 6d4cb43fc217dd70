/*
 * Shows one advertisement inside a WebView, driven by AdWebViewCtrl, as one page among the block
 * pages. The ad comes either from the "AD_KEY" argument set by getInstance or, for an "ADVERT"
 * block, from the block passed to bind. bind wires the controller and a JavaScript bridge, then
 * loads right away only ads that need preloading; onShow loads the others and gives focus, and
 * onHide blurs. The hidden flag, flipped by onShow and onHide, decides whether page scripts may
 * lock swiping, and while the page is shown the host toolbar is hidden.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.DmpActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.utils.QualeBexSession;

import actions.ContextRunnable;

public class AdvertFragment extends BlockFragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Starts true so scripts cannot change swiping before the first onShow; setSwipeLock reads it
     * from the bridge thread.
     */
    public boolean hidden = true;

    public static AdvertFragment getInstance(AdResponse ad) {
        AdvertFragment fragment = new AdvertFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("AD_KEY", ad);
        fragment.setArguments(bundle);
        return fragment;
    }

    public AdResponse adResponse;
    public WebView webView;
    public AdWebViewCtrl adWebViewCtrl;

    /**
     * Methods exposed to the page's JavaScript under the name registered in bind; the WebView
     * calls them on its own background thread, not on the UI thread.
     */
    public class AdvertJSInterface {

        @JavascriptInterface
        public void postMessage(String out) {
            Log.d("AdvertFragment", out);
            // Hands the raw message to the session together with the WebView's context.
            QualeBexSession
                .getInstance(getContext())
                .saveDmp(out, webView.getContext());
        }

        @JavascriptInterface
        public boolean getSwipeLock() {
            // Without the home activity the swipe counts as locked
            if (!(getContext() instanceof MainActivity)) return true;
            MainActivity mainActivity = (MainActivity) getContext();
            // Locked is the inverse of home scrolling, so scroll enabled reports false.
            return !mainActivity.getHomeScrollEnabled();
        }

        @JavascriptInterface
        public void setSwipeLock(boolean lock) {
            // Ignored while the page is hidden, so an off-screen ad cannot freeze scrolling; lock
            // true disables scrolling in whichever host activity applies.
            if (getContext() != null && !hidden) {
                if (getContext() instanceof MainActivity) {
                    MainActivity mainActivity = ((MainActivity) getContext());
                    mainActivity.setHomeScrollEnabled(!lock);
                }
                if (getContext() instanceof ChannelActivity) {
                    ChannelActivity channelActivity = ((ChannelActivity) getContext());
                    channelActivity.setScrollEnabled(!lock);
                }
            }
        }

        @JavascriptInterface
        public void showAlert(String alertObj) {
            Context context = getContext();
            if(context != null) {
                // Creo la pagina dove voglio mostrare l'alert
                Intent intent = new Intent(context, DmpActivity.class);
                // Aggiungo al bundle l'alert dmp
                intent.putExtra(DMPJSInterface.ALERT_OBJECT_EXTRA, alertObj);
                // Android requires this flag when the context used to start an activity is not
                // itself an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void context(String lon, String lat, String nick_prof) {
            Log.d("DMPcontext", lon);
            Log.d("DMPcontext", lat);
            if (getActivity() != null) {
                // Posted to the UI thread because bridge calls arrive off it; nick_prof is not
                // passed on.
                getActivity().runOnUiThread(new ContextRunnable(this, lon, lat));
            }
        }
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void bind(Block data) {
        // Without a view there is nothing to bind, and the ad controller stays unset.
        if (getView() == null) {return;}

        webView = getView().findViewById(R.id.advert_webview);
        adWebViewCtrl = new AdWebViewCtrl(webView, getView().findViewById(R.id.progress));

        // Only an "ADVERT" block replaces the ad; any other block keeps the one read from the
        // arguments in onCreate.
        if (data != null && data.getType().equals("ADVERT")) {
            adResponse = data.getAdvertData();
        }

        // Registered before loadAd, since a WebView exposes an added interface only to pages
        // loaded after it.
        webView.addJavascriptInterface(new AdvertJSInterface(), "__cn__web_app__");

        adWebViewCtrl.setAd(adResponse);
        // Preloaded ads start loading now, while the page may still be off screen; the others wait
        // for onShow.
        if(adResponse.needsPreload()) {
            adWebViewCtrl.loadAd();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_advert;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments built by BlockFragment.createForType carry no "AD_KEY" and get their ad in
        // bind instead.
        if (getArguments() != null && getArguments().containsKey("AD_KEY")) {
            adResponse = getArguments().getParcelable("AD_KEY");
        }
    }

    @Override
    public void onHide() {
        hidden = true;
        // Blurs the ad and restores the toolbar that onShow hid.
        adWebViewCtrl.onBlur();
        if (getActivity() instanceof ToolbarActivity) {
            ((ToolbarActivity) getActivity())
                .setToolbarVisibility(true);
        }
    }

    @Override
    public void onShow() {
        // Mirrors bind: an ad that needs preloading is already loaded, and any other is loaded
        // again on each show.
        if (!adResponse.needsPreload()) {
            adWebViewCtrl.loadAd();
        }
        adWebViewCtrl.onFocus();
        hidden = false;
        // A locked ad turns off home scrolling on show; since isLocked is true here,
        // setHomeScrollEnabled receives false.
        if (adResponse.isLocked()) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setHomeScrollEnabled(!adResponse.isLocked());
            }
        }
        if (getActivity() instanceof ToolbarActivity) {
            ((ToolbarActivity) getActivity())
                .setToolbarVisibility(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fallback for when bind did not create the controller; super.onViewCreated has already
        // called bind.
        if (adWebViewCtrl == null && getView() != null) {
            webView = getView().findViewById(R.id.advert_webview);
            adWebViewCtrl = new AdWebViewCtrl(webView, getView().findViewById(R.id.progress));
            adWebViewCtrl.setAd(adResponse);
        }

        Button buttonUnlock = view.findViewById(R.id.buttonUnlockScroll);
        adResponse.isLocked();
    }
}
