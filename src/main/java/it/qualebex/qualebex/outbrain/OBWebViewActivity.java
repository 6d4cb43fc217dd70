/*
 * Shows a recommendation or any URL in a WebView with JavaScript enabled. Callers build the launch
 * Intent with openRaccomandation or openUrl, which store the address under the "articleUrl" extra.
 * onCreate reads that extra back and appends to the WebView's user agent through AdWebViewCtrl. It
 * then exposes WebAppInterface to the page as "Android" and installs CloseOnWhatIsWebViewClient,
 * which binds the first link of "what-is" pages to closeActivity on that bridge.
 */
package it.qualebex.qualebex.outbrain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Outbrain;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.network.uielements.CoreActivity;

import java.util.HashMap;

public class OBWebViewActivity extends CoreActivity {

    /**
     * Resolves the recommendation's address with Outbrain.getUrl, then builds the same Intent as
     * openUrl.
     */
    public static Intent openRaccomandation(Context context, OBRecommendation recommendation) {
        return OBWebViewActivity.openUrl(context, Outbrain.getUrl(recommendation));
    }

    public static Intent openUrl(Context context, String url) {
        Intent intent = new Intent(context, OBWebViewActivity.class);
        intent.putExtra("articleUrl", url);
        return intent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ob_web_view);

        // The action bar can be absent depending on the theme, so the up button is enabled only
        // when there is one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Bundle extras = getIntent().getExtras();
        // The activity expects the Intent built by openUrl; the extras and the "articleUrl" key
        // must be present.
        String articleUrl = extras.getString("articleUrl");


        WebView myWebView = findViewById(R.id.ob_web_view);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        final String ua = webSettings.getUserAgentString();

        webSettings.setUserAgentString(AdWebViewCtrl.appendUserAgent(ua));

        // The name "Android" must match the object that the script injected by
        // CloseOnWhatIsWebViewClient calls.
        myWebView.addJavascriptInterface(new WebAppInterface(this), "Android");
        myWebView.setWebViewClient(new CloseOnWhatIsWebViewClient());

        myWebView.loadUrl(articleUrl, new HashMap<String, String>());

    }

    public static class WebAppInterface {
        public final Context context;

        public WebAppInterface(Context c) {
            this.context = c;
        }

        @JavascriptInterface
        public void closeActivity() {
            ((Activity) context).finish();
        }

        /**
         * Show a toast from the web page
         */
        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }
}
