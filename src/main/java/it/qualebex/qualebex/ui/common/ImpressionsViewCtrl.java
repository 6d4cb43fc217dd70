/*
 * Strips non-rendered adverts from block, page or scroll-item lists and keeps every advert's
 * impression HTML in a map keyed by position in the stripped list. Each impression is attached to
 * the last kept item: the advert itself if rendered, else the item before it. loadImpression later
 * builds a fresh WebView in the container for each piece of HTML, provided consent purpose 5 is
 * enabled.
 */
package it.qualebex.qualebex.ui.common;

import android.os.Build;
import android.util.SparseArray;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.gartetro.iab.GartetroCMP;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.content.scroll.AdvHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;

import java.util.ArrayList;
import java.util.List;

import webclients.ImpressionWebViewClient;

public class ImpressionsViewCtrl
{
    public static String baseUrl = "https://www.localnews.example";
    public final FrameLayout container;
    /**
     * Key is the position in the cleaned list and the value is concatenated impression HTML; the
     * key can be -1 when an unrendered advert comes first.
     */
    public final SparseArray<String> impressions = new SparseArray<>();

    static
    {
        if (baseUrl.contains("http:")) baseUrl = baseUrl.replace("http:", "https:");
    }

    public ImpressionsViewCtrl(FrameLayout container)
    {
        this.container = container;
    }

    public void loadImpressionAll()
    {
        for (int i = 0; i < impressions.size(); i++)
        {
            // SparseArray keeps keys sorted, so impressions load in list order.
            loadImpression(impressions.valueAt(i));
        }
    }

    public void loadImpression(int index)
    {
        // A missing index gives "", which loadImpression skips.
        String html = impressions.get(index, "");
        loadImpression(html);
    }

    public void loadImpression(String html)
    {
        // Returns early when purpose 5 is off or the html is empty. Every other case loads.
        if (!GartetroCMP.isPurposeEnabled(5) || html.isEmpty()) return;

        // Each call adds another WebView to the container, sized to wrap its content.
        final WebView webview = new WebView(container.getContext().getApplicationContext());
        webview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        container.addView(webview);

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUserAgentString(AdWebViewCtrl.appendUserAgent(webSettings.getUserAgentString()));
        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            webview.getSettings().setOffscreenPreRaster(true);
        }

        webview.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        webview.setWebViewClient(new ImpressionWebViewClient(this, webview));
    }

    public List<Block> readAndCleanBlocksImpressions(List<Block> blocks, int absolutePosition)
    {
        List<Block> noAdvertsBlocks = new ArrayList<>();

        // Position 0 means a fresh list, so old impressions are dropped; later pages add to them
        // with an offset.
        if (absolutePosition == 0) impressions.clear();

        for (Block block : blocks)
        {
            if (block.getType().equals("ADVERT"))
            {
                if (block.getAdvertData().isRender())
                {
                    noAdvertsBlocks.add(block);
                }

                // Example: absolutePosition 10 and blocks [TEXT, ADVERT rendered, ADVERT not
                // rendered] keep two blocks, and both impressions go to key 2+10-1 = 11.
                appendImpression(noAdvertsBlocks.size() + absolutePosition - 1, block.getAdvertData().getImpression());
            }
            else
            {
                noAdvertsBlocks.add(block);
            }
        }

        return noAdvertsBlocks;
    }

    public List<Object> readAndCleanPagesImpressions(List<Object> pages)
    {
        // Pages are always a complete list, so the map starts empty every time.
        impressions.clear();

        List<Object> noAdvertsPages = new ArrayList<>();

        for (Object row : pages)
        {
            if (row instanceof AdResponse)
            {
                AdResponse ad = (AdResponse) row;

                if (ad.isRender())
                {
                    noAdvertsPages.add(row);
                }

                // Example: [unrendered ad, page] stores the ad's impression at key -1 and returns
                // only the page.
                appendImpression(noAdvertsPages.size() - 1, ad.getImpression());
            }
            else
            {
                noAdvertsPages.add(row);
            }
        }

        return noAdvertsPages;
    }

    public ScrollPresenter.ScrollItems readAndCleanScrollItemsImpressions(ScrollPresenter.ScrollItems items)
    {
        impressions.clear();

        ScrollPresenter.ScrollItems noAdvertsItems = new ScrollPresenter.ScrollItems();

        for (ScrollPresenter.ScrollItem item : items)
        {
            if (item instanceof AdvHolder.AdvItem)
            {
                AdResponse ad = ((AdvHolder.AdvItem) item).getAdResponse();

                if (ad.isRender())
                {
                    noAdvertsItems.add(item);
                }

                // Same rule as for pages: an unrendered ad attaches to the previous kept item's
                // index.
                appendImpression(noAdvertsItems.size() - 1, ad.getImpression());
            }
            else
            {
                noAdvertsItems.add(item);
            }
        }

        return noAdvertsItems;
    }

    public final void appendImpression(int index, String html)
    {
        String original = impressions.get(index, "");
        // Appends instead of replacing, so two ads on one index give "<a>" + "<b>" and both load
        // in one WebView.
        impressions.put(index, original + html);
    }

}
